/*
 * Writes TLHotelModeData and DolbyDapParamter to a Parcel and reads them back through their
 * CREATORs. Set fields must return, unset fields must stay 0, and reading must consume exactly
 * what writing produced.
 */
package com.telteren.android.tvapi;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import com.telteren.android.tvapi.common.vo.DolbyDapParamter;
import com.telteren.android.tvapi.factory.vo.TLHotelModeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParcelablesTest {

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds to the start; otherwise reading would begin where writing ended.
        parcel.setDataPosition(0);
        T back = creator.createFromParcel(parcel);
        // Any byte left unread means writeToParcel and createFromParcel disagree on fields or
        // array sizes, even when the checked values happen to match.
        assertEquals("bytes left unread", 0, parcel.dataAvail());
        // Returns the Parcel to Android's pool; the reference must not be used after this.
        parcel.recycle();
        return back;
    }

    @Test
    public void hotelModeDataSurvivesParcel() {
        TLHotelModeData data = new TLHotelModeData();
        data.tlHotelOnOff = 1;
        data.tlHotelMaxVol = 60;
        data.tlHotelKeyLock = 2;
        TLHotelModeData back = roundTrip(data, TLHotelModeData.CREATOR);
        assertEquals(1, back.tlHotelOnOff);
        assertEquals(60, back.tlHotelMaxVol);
        assertEquals(2, back.tlHotelKeyLock);
        // tlHotelPowerCH is never set; reading 0 back shows no value shifted into a neighbouring
        // field.
        assertEquals(0, back.tlHotelPowerCH);
    }

    @Test
    public void dolbyParametersSurviveParcel() {
        DolbyDapParamter p = new DolbyDapParamter();
        // A negative gain checks the sign survives.
        p.preGain = -3;
        p.ieqNbBands = 10;
        // Values sit at both ends of arrays (index 0 and 19, and [5][19] in the two-level array),
        // so a write or read that covers a shorter span or another order would lose or move them.
        p.aIeqBandCenter[19] = 16000;
        p.aIeqBandTarget[0] = 5;
        p.aGeqBandTarget[7] = 8;
        p.aOptBandGain[5][19] = 9;
        p.aRegIsolatedBands[3] = 1;
        p.aRegHighThresholds[3] = 12;
        p.virtualBassSubgain[2] = 6;
        p.virtualBassEnable = 1;
        DolbyDapParamter back = roundTrip(p, DolbyDapParamter.CREATOR);
        assertEquals(-3, back.preGain);
        assertEquals(10, back.ieqNbBands);
        assertEquals(16000, back.aIeqBandCenter[19]);
        assertEquals(5, back.aIeqBandTarget[0]);
        // aIeqBandCenter[0] was never set and must stay 0, so index 19's value did not land at the
        // array's start.
        assertEquals(0, back.aIeqBandCenter[0]);
        assertEquals(8, back.aGeqBandTarget[7]);
        assertEquals(9, back.aOptBandGain[5][19]);
        assertEquals(1, back.aRegIsolatedBands[3]);
        assertEquals(12, back.aRegHighThresholds[3]);
        assertEquals(6, back.virtualBassSubgain[2]);
        assertEquals(1, back.virtualBassEnable);
    }
}
