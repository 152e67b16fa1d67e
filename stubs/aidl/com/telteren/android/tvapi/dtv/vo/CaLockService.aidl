// Stand-in for the TV device framework's CaLockService (only the device has it): a CA service lock
// (an event payload); no members are read.
package com.telteren.android.tvapi.dtv.vo;

parcelable CaLockService {}
