/*
 * Drives the app from its launcher activity to the main page under Robolectric, acting as a TV
 * user, and saves what each screen shows. start() builds one activity at a time from the intent
 * the previous one started, and grants any permission the activity requested. It then waits
 * through run() until the screen shows a result or starts another activity, and save() writes a
 * PNG and the visible texts. A notice screen is accepted with a DPAD center press. The loop ends
 * at MainPageActivity or when no activity is started, and the server is stopped in the finally
 * block.
 */
package cn.elmetra.oversea.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.elmetra.oversea.tv.model.DataProVider;
import cn.elmetra.oversea.tv.ui.MainPageActivity;
import cn.elmetra.tecon.vstoresubclient.R;
import stubs.server.StoreServer;

/**
 * The start command (README "Start the app"), not part of the test suite: starts the store
 * stand-in, launches the launcher activity under Robolectric on a TV-sized screen, answers the
 * storage permission and the notice as a user would, follows the screens to the main page and
 * leaves a PNG and the visible texts of each screen under target/screens/.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=NATIVE
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class StartApp {
    private final File dir = new File("target/screens");
    private int screens;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        StoreServer server = TestStore.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false);   // a TV has a remote
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launcher component's class name is loaded to build the first activity; later
            // activities come from the intents that earlier ones start.
            Class<? extends Activity> next = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            while (next != null) {
                // setup runs create, start, resume and visible. Window focus is given so that
                // views depending on focus behave as on a device.
                Activity activity = Robolectric.buildActivity(next, launch).setup().windowFocusChanged(true).get();
                ShadowActivity shadow = shadowOf(activity);
                ShadowActivity.PermissionsRequest ask = shadow.getLastRequestedPermission();
                if (ask != null) {   // the user allows the storage permission
                    // The permission dialog is recorded as a started activity. It is consumed here
                    // so the loop doesn't take it for the next screen.
                    shadow.getNextStartedActivity();   // the system's permission dialog
                    shadowOf(app).grantPermissions(ask.requestedPermissions);
                    activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                            new int[]{PackageManager.PERMISSION_GRANTED});
                }
                boolean main = activity instanceof MainPageActivity;
                // Waits up to 15 s on the main page for its data, and up to 8 s elsewhere for the
                // notice, the error prompt or the next activity.
                run(main ? 15000 : 8000, () -> shadow.peekNextStartedActivity() != null
                        || (main ? DataProVider.homeModel != null : shown(activity, R.id.ll_notice) || shown(activity, R.id.tv_abnormal_prompt)));
                // A supplier that never holds just advances the looper for the given time.
                run(main ? 3000 : 500, () -> false);   // icons and animations settle
                save(activity);
                if (main) {
                    break;
                }
                // The key is sent only when the notice is shown and no next activity is already
                // queued.
                if (shown(activity, R.id.ll_notice) && shadow.peekNextStartedActivity() == null) {
                    activity.getWindow().getDecorView().getViewRootImpl()   // OK on the remote
                            .dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
                    // The up event completes the press; a view clicks on the up of DPAD center.
                    activity.getWindow().getDecorView().getViewRootImpl()
                            .dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
                    run(8000, () -> shadow.peekNextStartedActivity() != null);
                }
                // getNextStartedActivity consumes the intent. Null means the screen started
                // nothing, and the loop ends.
                launch = shadow.getNextStartedActivity();
                next = launch == null ? null : Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            }
            System.out.println("Screens saved in " + dir.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static boolean shown(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.isShown();
    }

    /** Runs the main looper with its clock following the real one, until done holds or ms pass. */
    private static void run(long ms, BooleanSupplier done) throws InterruptedException {
        // Each pass idles the looper for 20 ms of its clock and sleeps 20 ms of real time, keeping
        // the two together. done is checked first, so a condition that already holds returns at
        // once.
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private void save(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Screens are numbered in order, such as 3-MainPageActivity.
        String name = ++screens + "-" + activity.getClass().getSimpleName();
        // Draws the decor view into an ARGB_8888 bitmap of its laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        texts(decor, texts);
        Files.write(new File(dir, name + ".txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println(name + ":\n" + texts);
    }

    private static void texts(View v, StringBuilder out) {
        // A view that isn't VISIBLE is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and each text takes one line.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
