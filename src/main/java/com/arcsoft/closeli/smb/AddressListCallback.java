/*
 * Receives the address list that AddressListTask hands over once its query ends.
 */
package com.arcsoft.closeli.smb;

import com.arcsoft.esd.Ret_AddressList;

public interface AddressListCallback
{
    public abstract void onAddressListResult(Ret_AddressList result);
}
