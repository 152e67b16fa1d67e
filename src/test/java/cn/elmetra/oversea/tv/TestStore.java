package cn.elmetra.oversea.tv;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import cn.elmetra.tecon.vstoresubclient.R;
import stubs.server.StoreServer;

/**
 * Test support: the store stand-in at the address that the app's server_type setting names, and a
 * wait for answers that reach the main looper from the network threads.
 */
public final class TestStore {

    private TestStore() {
    }

    public static StoreServer start() {
        String address = RuntimeEnvironment.getApplication().getString(R.string.server_type);
        return StoreServer.start(Uri.parse(address).getPort());
    }

    /** Runs the main looper until done holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
