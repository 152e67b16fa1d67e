/*
 * Checks that DVStreamInfo.setDVProfile accepts the DVHE_DTR profile constant with
 * DV_STATUS_SUCCESS and answers profile 3 with DV_ERR_UNSUPPORTED_PROFILE, on a fresh instance so
 * only the argument decides the result.
 */
package com.telteren.android.media;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The native library is the device's: instrumenting the package makes loading it a no-op. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.telteren.android.media")
public class DVStreamInfoTest {

    @Test
    public void profileCheckTakesOnlyKnownProfiles() {
        DVStreamInfo info = new DVStreamInfo();
        assertEquals(DVStreamInfo.DVStatusCodes.DV_STATUS_SUCCESS,
                info.setDVProfile(DVStreamInfo.DV_STREAM_PROFILE_ID_DVHE_DTR));
        assertEquals(DVStreamInfo.DVStatusCodes.DV_ERR_UNSUPPORTED_PROFILE, info.setDVProfile(3));
    }
}
