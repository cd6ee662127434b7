package com.arcsoft.closeli.utils;

/**
 * Rules for a new account password: 6 to 20 characters, with at least one letter and one digit.
 */
public class PasswordUtils {
    public static int getMinLength() {
        return 6;
    }

    public static int getMaxLength() {
        return 20;
    }

    public static boolean isComplex(String password) {
        boolean letter = false;
        boolean digit = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            letter |= Character.isLetter(c);
            digit |= Character.isDigit(c);
        }
        return letter && digit;
    }
}
