package com.telteren.android.tvapi;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import com.telteren.android.tvapi.factory.vo.TLHotelModeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParcelablesTest {

    @Test
    public void hotelModeDataSurvivesParcel() {
        TLHotelModeData data = new TLHotelModeData();
        data.tlHotelOnOff = 1;
        data.tlHotelMaxVol = 60;
        data.tlHotelKeyLock = 2;
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TLHotelModeData back = TLHotelModeData.CREATOR.createFromParcel(parcel);
        assertEquals(1, back.tlHotelOnOff);
        assertEquals(60, back.tlHotelMaxVol);
        assertEquals(2, back.tlHotelKeyLock);
        assertEquals(0, back.tlHotelPowerCH);
    }
}
