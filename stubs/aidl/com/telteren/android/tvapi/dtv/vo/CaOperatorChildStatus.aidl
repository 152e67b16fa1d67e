// Stand-in for the TV device framework's CaOperatorChildStatus (only the device has it): a CA
// operator's child-card status; no members are read.
package com.telteren.android.tvapi.dtv.vo;

parcelable CaOperatorChildStatus {}
