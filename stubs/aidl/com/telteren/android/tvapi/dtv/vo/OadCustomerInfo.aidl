// Stand-in for the TV device framework's OadCustomerInfo (only the device has it): the OAD customer
// information; no members are read.
package com.telteren.android.tvapi.dtv.vo;

parcelable OadCustomerInfo {}
