// Stand-in for the TV device framework's CaFeedDataInfo (only the device has it): the CA
// parent-to-child feed data; no members are read.
package com.telteren.android.tvapi.dtv.vo;

parcelable CaFeedDataInfo {}
