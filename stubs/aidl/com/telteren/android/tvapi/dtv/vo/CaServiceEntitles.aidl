// Stand-in for the TV device framework's CaServiceEntitles (only the device has it): a CA
// operator's service entitlements; no members are read.
package com.telteren.android.tvapi.dtv.vo;

parcelable CaServiceEntitles {}
