// Stand-in for the TV device framework's CaEntitleIDs (only the device has it): a CA operator's
// entitlement ids; no members are read.
package com.telteren.android.tvapi.dtv.vo;

parcelable CaEntitleIDs {}
