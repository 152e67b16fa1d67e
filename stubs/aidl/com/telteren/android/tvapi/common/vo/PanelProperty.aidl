// Stand-in for the TV device framework's PanelProperty (only the device has it): the panel's size;
// only the fields the managers read.
package com.telteren.android.tvapi.common.vo;

parcelable PanelProperty {
    int width;
    int height;
}
