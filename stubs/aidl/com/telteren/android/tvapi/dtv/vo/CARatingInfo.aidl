// Stand-in for the TV device framework's CARatingInfo (only the device has it): the CA rating; no
// members are read.
package com.telteren.android.tvapi.dtv.vo;

parcelable CARatingInfo {}
