package com.arcsoft.closeli;

import com.arcsoft.closeli.data.AccountBean;

/**
 * The logged-in account, as UserInfo hands it out.
 */
public class AccountInfo extends AccountBean {
    AccountInfo(String account, String token) {
        super(account, token);
    }
}
