// Stand-in for the TV device framework's HdrAttribute (only the device has it): an HDR attribute's
// value; no members are read.
package com.telteren.android.tvapi.common.vo;

parcelable HdrAttribute {}
