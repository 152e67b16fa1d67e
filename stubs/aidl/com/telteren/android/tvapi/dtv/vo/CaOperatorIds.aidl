// Stand-in for the TV device framework's CaOperatorIds (only the device has it): the CA operator
// ids; no members are read.
package com.telteren.android.tvapi.dtv.vo;

parcelable CaOperatorIds {}
