package com.telteren.android.tv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;

import com.telteren.android.tvapi.common.vo.EnumPictureMode;
import com.telteren.android.tvapi.common.vo.EnumVideoItem;
import com.telteren.android.tvapi.dtv.vo.CaLockService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TvManagersTest {
    private final TvService service = (TvService) TvServiceBinder.getTvService();

    @After
    public void serviceAnswersAgain() {
        service.failing = false;
    }

    @Test
    public void pictureSettingsAreSetAndReadBack() {
        TvPictureManager picture = TvPictureManager.getInstance();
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
        assertTrue(seen.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        picture.unregisterOnVideoStatusEventListener(listener);
        assertEquals(Arrays.asList(TvPictureManager.TVPICTURE_EVENT_VIDEO_STATUS, 2,
                Looper.getMainLooper().getThread()), seen);
    }

    @Test
    public void caCallPassesArgumentsAndReturnsServiceAnswer() {
        service.put("CaSetRating", 3);
        assertEquals(3, TvCaManager.getInstance().CaSetRating("1234", (short) 12));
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
    public void oadSettingAndBroadcastWindow() {
        TvOadManager oad = TvOadManager.getInstance();
        oad.setOadTime(45);
        assertEquals(45, oad.getOadTime());
        service.put("OadBroadcastStartTime", 1_700_000_000_000L);
        service.put("OadBroadcastEndTime", 1_700_003_600_000L);
        assertEquals(1_700_000_000_000L, oad.getOadBroadcastStartTime().toMillis(false));
        assertEquals(1_700_003_600_000L, oad.getOadBroadcastEndTime().toMillis(false));
    }

    @Test
    public void managersReturnTheirDefaultsWhenServiceFails() {
        TvPictureManager picture = TvPictureManager.getInstance();
        TvOadManager oad = TvOadManager.getInstance();
        service.failing = true;
        assertEquals(-1, picture.getBacklight());
        assertNull(oad.getOadBroadcastStartTime());
    }
}
