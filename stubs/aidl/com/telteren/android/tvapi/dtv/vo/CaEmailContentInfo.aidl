// Stand-in for the TV device framework's CaEmailContentInfo (only the device has it): a CA e-mail's
// content; no members are read.
package com.telteren.android.tvapi.dtv.vo;

parcelable CaEmailContentInfo {}
