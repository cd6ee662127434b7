// Stand-in for the cloud SDK's address list result (provinces, cities or counties).
package com.arcsoft.esd;

public class Ret_AddressList {
    public int ret;
    public Address[] addressList;

    public static class Address {
        public int id, parentId, level;
        public String name;
    }
}
