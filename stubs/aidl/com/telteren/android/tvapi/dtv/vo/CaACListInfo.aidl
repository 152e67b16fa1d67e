// Stand-in for the TV device framework's CaACListInfo (only the device has it): a CA operator's
// area code list; no members are read.
package com.telteren.android.tvapi.dtv.vo;

parcelable CaACListInfo {}
