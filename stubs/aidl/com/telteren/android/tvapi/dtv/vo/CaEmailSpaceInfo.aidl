// Stand-in for the TV device framework's CaEmailSpaceInfo (only the device has it): the CA e-mail
// box space; no members are read.
package com.telteren.android.tvapi.dtv.vo;

parcelable CaEmailSpaceInfo {}
