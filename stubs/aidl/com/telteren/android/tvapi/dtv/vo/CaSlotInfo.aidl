// Stand-in for the TV device framework's CaSlotInfo (only the device has it): a CA wallet slot; no
// members are read.
package com.telteren.android.tvapi.dtv.vo;

parcelable CaSlotInfo {}
