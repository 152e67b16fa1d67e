// Stand-in for the TV device framework's TestPattern (only the device has it): a test pattern's
// settings; no members are read.
package com.telteren.android.tvapi.common.vo;

parcelable TestPattern {}
