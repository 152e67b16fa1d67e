// Stand-in for the TV device framework's CaSlotIDs (only the device has it): a CA operator's wallet
// slot ids; no members are read.
package com.telteren.android.tvapi.dtv.vo;

parcelable CaSlotIDs {}
