// Stand-in for the TV device framework's SwdrLevel (only the device has it): the SWDR levels; no
// members are read.
package com.telteren.android.tvapi.common.vo;

parcelable SwdrLevel {}
