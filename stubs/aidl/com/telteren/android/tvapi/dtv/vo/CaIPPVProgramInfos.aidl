// Stand-in for the TV device framework's CaIPPVProgramInfos (only the device has it): the CA IPPV
// programmes; no members are read.
package com.telteren.android.tvapi.dtv.vo;

parcelable CaIPPVProgramInfos {}
