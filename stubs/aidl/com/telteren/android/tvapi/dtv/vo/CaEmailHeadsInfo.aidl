// Stand-in for the TV device framework's CaEmailHeadsInfo (only the device has it): a list of CA
// e-mail heads; no members are read.
package com.telteren.android.tvapi.dtv.vo;

parcelable CaEmailHeadsInfo {}
