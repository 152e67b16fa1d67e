/*
 * Carries eleven integer hotel-mode settings across Android Parcel boundaries. writeToParcel
 * writes them in a fixed order. The private Parcel constructor, reached through CREATOR, reads
 * them back in that same order. The public constructor starts every setting at zero.
 */
package com.telteren.android.tvapi.factory.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class TLHotelModeData implements Parcelable {

	@Override
	public int describeContents() {
		// Zero, because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// This write order must match the reads in the Parcel constructor exactly; adding or
		// reordering a field means changing both places.
		parcel.writeInt(tlHotelOnOff);
		parcel.writeInt(tlHotelCHLock);
		parcel.writeInt(tlHotelMaxVol);
		parcel.writeInt(tlHotelAutoSet);
		parcel.writeInt(tlHotelPictureMode);
		parcel.writeInt(tlHotelSoundMode);
		parcel.writeInt(tlHotelPowerVol);
		parcel.writeInt(tlHotelPowerSignal);
		parcel.writeInt(tlHotelPowerCH);
		parcel.writeInt(tlHotelPowerLogo);
		parcel.writeInt(tlHotelKeyLock);
	}

	/**
	 * Android locates this factory by the public static field name CREATOR, so it must keep that
	 * name.
	 */
	public static final Parcelable.Creator<TLHotelModeData> CREATOR = new Parcelable.Creator<TLHotelModeData>() {
		@Override
		public TLHotelModeData createFromParcel(Parcel source) {
			return new TLHotelModeData(source);
		}

		@Override
		public TLHotelModeData[] newArray(int size) {
			return new TLHotelModeData[size];
		}
	};
	/**
	 * Every field is set to zero, the same value Java already gives int fields.
	 */
	public TLHotelModeData() {
		tlHotelOnOff=0;
		tlHotelCHLock=0;
        tlHotelMaxVol=0;
        tlHotelAutoSet=0;
        tlHotelPictureMode=0;
        tlHotelSoundMode=0;
        tlHotelPowerVol=0;
		tlHotelPowerSignal=0;
        tlHotelPowerCH=0;
        tlHotelPowerLogo=0;
        tlHotelKeyLock=0;
	}
	
    private TLHotelModeData(Parcel in) {
		tlHotelOnOff = in.readInt();
		tlHotelCHLock = in.readInt();
        tlHotelMaxVol = in.readInt();
        tlHotelAutoSet = in.readInt();
        tlHotelPictureMode = in.readInt();
        tlHotelSoundMode = in.readInt();
        tlHotelPowerVol = in.readInt();
		tlHotelPowerSignal = in.readInt();
        tlHotelPowerCH = in.readInt();
        tlHotelPowerLogo = in.readInt();
        tlHotelKeyLock = in.readInt();
    }
	public int tlHotelOnOff;
	public int tlHotelCHLock;
	public int tlHotelMaxVol;
	public int tlHotelAutoSet;
	public int tlHotelPictureMode;
	public int tlHotelSoundMode;
	public int tlHotelPowerVol;
	public int tlHotelPowerSignal;
	public int tlHotelPowerCH;
	public int tlHotelPowerLogo;
	public int tlHotelKeyLock;
}
