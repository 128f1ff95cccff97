/*
 * Callback that hands a list of AddressBean entries to setEditAddress.
 */
package com.caldevo.mobile.interfaces;

import com.caldevo.mobile.Bean.AddressBean;

import java.util.List;

public interface EditAddress {

   public void setEditAddress(List<AddressBean> addressList);
}
