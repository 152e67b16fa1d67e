// Stand-in for the TV device framework's TV service interface (only the device has it):
// hands out its picture, CA and OAD parts.
package com.telteren.android.tv;

import com.telteren.android.tv.ITvCa;
import com.telteren.android.tv.ITvOad;
import com.telteren.android.tv.ITvPicture;

interface ITvService {
    ITvPicture getTvPicture();
    ITvCa getTvCa();
    ITvOad getTvOad();
}
