// Stand-in for the TV device framework's CaDetitleChkNums (only the device has it): the CA de-title
// check numbers; no members are read.
package com.telteren.android.tvapi.dtv.vo;

parcelable CaDetitleChkNums {}
