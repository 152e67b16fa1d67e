// Stand-in for the TV device framework's CaStopIPPVBuyDlgInfo (only the device has it): the answer
// to a CA IPPV buy dialog; no members are read.
package com.telteren.android.tvapi.dtv.vo;

parcelable CaStopIPPVBuyDlgInfo {}
