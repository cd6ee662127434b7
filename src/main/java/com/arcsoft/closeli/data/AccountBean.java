package com.arcsoft.closeli.data;

/**
 * The signed-in account as the account pages show it: its name, which is an email address or a
 * phone number, and the stored password token.
 */
public class AccountBean {
    private final String account;
    private final String token;

    public AccountBean(String account, String token) {
        this.account = account;
        this.token = token;
    }

    /** The email address the account signs in with; "" when it signs in with a phone number. */
    public String getEmail() {
        return account != null && account.contains("@") ? account : "";
    }

    public boolean isEmailBound() {
        return getEmail().length() > 0;
    }

    /** The phone number the account signs in with; "" when it has none. */
    public String getPhoneNumber() {
        return account != null && account.matches("\\+?\\d{5,}") ? account : "";
    }

    public String getPhone() {
        return getPhoneNumber();
    }

    public String getToken() {
        return token;
    }
}
