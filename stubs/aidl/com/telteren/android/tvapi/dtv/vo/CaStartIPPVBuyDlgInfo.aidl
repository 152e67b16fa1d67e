// Stand-in for the TV device framework's CaStartIPPVBuyDlgInfo (only the device has it): a CA IPPV
// buy dialog's content (an event payload); no members are read.
package com.telteren.android.tvapi.dtv.vo;

parcelable CaStartIPPVBuyDlgInfo {}
