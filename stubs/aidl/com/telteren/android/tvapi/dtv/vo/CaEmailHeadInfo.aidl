// Stand-in for the TV device framework's CaEmailHeadInfo (only the device has it): a CA e-mail's
// head; no members are read.
package com.telteren.android.tvapi.dtv.vo;

parcelable CaEmailHeadInfo {}
