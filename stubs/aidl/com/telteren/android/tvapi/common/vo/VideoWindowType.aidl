// Stand-in for the TV device framework's VideoWindowType (only the device has it): a video window's
// place and size; only the fields the managers read.
package com.telteren.android.tvapi.common.vo;

parcelable VideoWindowType {
    int x;
    int y;
    int width;
    int height;
}
