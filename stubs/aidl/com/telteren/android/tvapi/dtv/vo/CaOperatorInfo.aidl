// Stand-in for the TV device framework's CaOperatorInfo (only the device has it): a CA operator's
// information; no members are read.
package com.telteren.android.tvapi.dtv.vo;

parcelable CaOperatorInfo {}
