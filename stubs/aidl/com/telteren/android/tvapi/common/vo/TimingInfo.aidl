// Stand-in for the TV device framework's TimingInfo (only the device has it): a supported screen
// timing; no members are read.
package com.telteren.android.tvapi.common.vo;

parcelable TimingInfo {}
