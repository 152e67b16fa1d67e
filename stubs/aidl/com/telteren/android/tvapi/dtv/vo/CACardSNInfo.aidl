// Stand-in for the TV device framework's CACardSNInfo (only the device has it): the CA card's
// serial number; no members are read.
package com.telteren.android.tvapi.dtv.vo;

parcelable CACardSNInfo {}
