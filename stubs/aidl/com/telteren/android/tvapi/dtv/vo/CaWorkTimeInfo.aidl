// Stand-in for the TV device framework's CaWorkTimeInfo (only the device has it): the CA card's
// working hours; no members are read.
package com.telteren.android.tvapi.dtv.vo;

parcelable CaWorkTimeInfo {}
