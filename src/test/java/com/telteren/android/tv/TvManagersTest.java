/*
 * Robolectric tests of the TvPictureManager, TvCaManager and TvOadManager singletons against the
 * TvService returned by TvServiceBinder. The test casts it to TvService to reach test hooks: put
 * sets a canned answer per method, lastCall gives recorded arguments, sendEvent pushes a Message
 * as if from the named interface, and failing makes calls fail. Events sent from any thread reach
 * listeners only once the main looper is idled. The managers and the service are shared across
 * tests, so each test unregisters its listeners, and the @After clears failing.
 */
package com.telteren.android.tv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;

import com.telteren.android.tvapi.common.vo.EnumPictureMode;
import com.telteren.android.tvapi.common.vo.EnumVideoItem;
import com.telteren.android.tvapi.dtv.common.CaManager;
import com.telteren.android.tvapi.dtv.vo.CaLockService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TvManagersTest {
    /**
     * The cast shows getTvService is typed more broadly; every test depends on it being this
     * TvService, so canned answers and the failing flag reach the managers.
     */
    private final TvService service = (TvService) TvServiceBinder.getTvService();

    @After
    public void serviceAnswersAgain() {
        // Two tests set failing; JUnit gives no test order, so clearing it after each test keeps
        // later tests getting answers.
        service.failing = false;
    }

    @Test
    public void pictureSettingsAreSetAndReadBack() {
        TvPictureManager picture = TvPictureManager.getInstance();
        // The mode set through the enum reads back both as the int constant and as the enum.
        // Sharpness set through EnumVideoItem reads back through the int PICTURE_SHARPNESS, while
        // contrast, never set, gives 0.
        assertTrue(picture.setPictureModeIdx(EnumPictureMode.PICTURE_MODE_GAME));
        assertEquals(TvPictureManager.PICTURE_MODE_GAME, picture.getPictureMode());
        assertEquals(EnumPictureMode.PICTURE_MODE_GAME, picture.getPictureModeIdx());
        assertTrue(picture.setBacklight(70));
        assertEquals(70, picture.getBacklight());
        assertTrue(picture.setVideoItem(EnumVideoItem.PICTURE_SHARPNESS, 40));
        assertEquals(40, picture.getVideoItem(TvPictureManager.PICTURE_SHARPNESS));
        assertEquals(0, picture.getVideoItem(TvPictureManager.PICTURE_CONTRAST));
    }

    @Test
    public void serviceEventReachesListenerOnMainLooper() throws Exception {
        TvPictureManager picture = TvPictureManager.getInstance();
        List<Object> seen = new ArrayList<>();
        TvPictureManager.OnVideoStatusEventListener listener = (what, arg1, arg2, obj) -> {
            seen.addAll(Arrays.asList(what, arg1, Thread.currentThread()));
            return true;
        };
        picture.registerOnVideoStatusEventListener(listener);
        Thread binderThread = new Thread(() -> {
            try {
                service.sendEvent(ITvPicture.class,
                        Message.obtain(null, TvPictureManager.TVPICTURE_EVENT_VIDEO_STATUS, 2, 0));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        binderThread.start();
        binderThread.join();
        // Still empty after join: the event was posted to the main looper, not run on the sending
        // thread. After idle the listener has run once, with what, arg1 2 and the main looper's
        // thread.
        assertTrue(seen.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistering before the assertion keeps a failing assertion from leaving this listener
        // on the shared singleton.
        picture.unregisterOnVideoStatusEventListener(listener);
        assertEquals(Arrays.asList(TvPictureManager.TVPICTURE_EVENT_VIDEO_STATUS, 2,
                Looper.getMainLooper().getThread()), seen);
    }

    @Test
    public void caCallPassesArgumentsAndReturnsServiceAnswer() {
        service.put("CaSetRating", 3);
        assertEquals(3, TvCaManager.getInstance().CaSetRating("1234", (short) 12));
        // 12 is boxed as an Integer here, and Short.equals(Integer) is false, so this passes only
        // if the recorded second argument is an Integer 12.
        assertArrayEquals(new Object[] {"1234", 12}, service.lastCall("CaSetRating"));
    }

    @Test
    public void caEventCarriesItsPayloadToListener() throws Exception {
        TvCaManager ca = TvCaManager.getInstance();
        List<Object> seen = new ArrayList<>();
        TvCaManager.OnLockEventListener listener = (what, arg1, arg2, obj) -> {
            seen.addAll(Arrays.asList(what, arg1, obj));
            return true;
        };
        ca.registerOnLockEventListener(listener);
        CaLockService lock = new CaLockService();
        Message msg = Message.obtain(null, TvCaManager.TVCA_LOCK_SERVICE, 7, 0);
        // The payload travels in the Message's Bundle under "messageObj" and must come back as
        // obj; assertSame requires the same CaLockService instance, arg1 7 included.
        msg.getData().putParcelable("messageObj", lock);
        service.sendEvent(ITvCa.class, msg);
        shadowOf(Looper.getMainLooper()).idle();
        ca.unregisterOnLockEventListener(listener);
        assertEquals(3, seen.size());
        assertEquals(TvCaManager.TVCA_LOCK_SERVICE, seen.get(0));
        assertEquals(7, seen.get(1));
        assertSame(lock, seen.get(2));
    }

    @Test
    public void osdTextReachesBothListenerKinds() throws Exception {
        TvCaManager ca = TvCaManager.getInstance();
        List<Object> seen = new ArrayList<>();
        TvCaManager.OnMessageEventListener typed = (what, arg1, arg2, obj) -> seen.add(obj);
        // A dynamic proxy stands in for the legacy listener: equals is answered by identity, and
        // every other call is recorded as its method name plus its last argument. That is how the
        // expected "onShowOSDMessage Insert your card" entry is formed, after the typed listener's
        // entry.
        CaManager.OnCaEventListener legacy = (CaManager.OnCaEventListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {CaManager.OnCaEventListener.class},
                (proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0]
                        : seen.add(method.getName() + " " + args[args.length - 1]));
        ca.registerOnMessageEventListener(typed);
        ca.registerOnCaEventListener(legacy);
        Message msg = Message.obtain(null, TvCaManager.TVCA_SHOW_OSD_MESSAGE, 0, 0);
        msg.getData().putString("messageObj", "Insert your card");
        service.sendEvent(ITvCa.class, msg);
        shadowOf(Looper.getMainLooper()).idle();
        ca.unregisterOnMessageEventListener(typed);
        assertEquals(Arrays.asList("Insert your card", "onShowOSDMessage Insert your card"), seen);
        ca.unregisterOnCaEventListener(legacy);
    }

    @Test
    public void listenerMayUnregisterItselfDuringDispatch() throws Exception {
        TvPictureManager picture = TvPictureManager.getInstance();
        TvCaManager ca = TvCaManager.getInstance();
        List<Integer> seen = new ArrayList<>();
        picture.registerOnVideoStatusEventListener(new TvPictureManager.OnVideoStatusEventListener() {
            @Override
            public boolean onVideoStatusEvent(int what, int arg1, int arg2, Object obj) {
                seen.add(what);
                return picture.unregisterOnVideoStatusEventListener(this);
            }
        });
        ca.registerOnEmailEventListener(new TvCaManager.OnEmailEventListener() {
            @Override
            public boolean onEmailEvent(int what, int arg1, int arg2, Object obj) {
                seen.add(what);
                return ca.unregisterOnEmailEventListener(this);
            }
        });
        // Two rounds of both events: each listener removes itself while being dispatched, so each
        // what is seen exactly once and the removal takes effect by the second round. The boolean
        // from unregister is returned as the handled flag.
        for (int i = 0; i < 2; i++) {
            service.sendEvent(ITvPicture.class, Message.obtain(null, TvPictureManager.TVPICTURE_EVENT_VIDEO_STATUS));
            service.sendEvent(ITvCa.class, Message.obtain(null, TvCaManager.TVCA_EMAIL_NOTIFY_ICON));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(TvPictureManager.TVPICTURE_EVENT_VIDEO_STATUS, TvCaManager.TVCA_EMAIL_NOTIFY_ICON),
                seen);
    }

    @Test
    public void failedLookupGivesNoManagerAndALaterCallRetries() throws Exception {
        // Clears the cached instances, and OadManager's cached service, so each getInstance must
        // look the service up again. The picture field is reached by reflection; the other fields
        // are set directly.
        clear(TvPictureManager.class, "mInstance");
        TvCaManager.mInstance = null;
        TvOadManager.mInstance = null;
        clear(TvOadManager.class, "mService");
        service.failing = true;
        assertNull(TvPictureManager.getInstance());
        assertNull(TvCaManager.getInstance());
        assertNull(TvOadManager.getInstance());
        service.failing = false;
        // Once failing is cleared a new call succeeds, so the earlier null was not cached. This
        // test leaves the picture and CA instances null for later getInstance calls to rebuild.
        assertNotNull(TvOadManager.getInstance());
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target is how Field.set writes a static field.
        field.set(null, null);
    }

    @Test
    public void oadSettingAndBroadcastWindow() {
        TvOadManager oad = TvOadManager.getInstance();
        oad.setOadTime(45);
        assertEquals(45, oad.getOadTime());
        service.put("OadBroadcastStartTime", 1_700_000_000_000L);
        service.put("OadBroadcastEndTime", 1_700_003_600_000L);
        // The canned start and end times are epoch milliseconds 3,600,000 apart (1_700_003_600_000
        // − 1_700_000_000_000), one hour. The getters must carry them through unchanged to
        // toMillis(false).
        assertEquals(1_700_000_000_000L, oad.getOadBroadcastStartTime().toMillis(false));
        assertEquals(1_700_003_600_000L, oad.getOadBroadcastEndTime().toMillis(false));
    }

    @Test
    public void managersReturnTheirDefaultsWhenServiceFails() {
        TvPictureManager picture = TvPictureManager.getInstance();
        TvOadManager oad = TvOadManager.getInstance();
        service.failing = true;
        // With the service failing, getBacklight falls back to -1 and getOadBroadcastStartTime to
        // null, instead of throwing.
        assertEquals(-1, picture.getBacklight());
        assertNull(oad.getOadBroadcastStartTime());
    }
}
