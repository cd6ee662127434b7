package com.arcsoft.closeli.data;

/**
 * An emergency contact of a camera: who to call and the number.
 */
public class ContactInfo {
    public String name;
    public String phone;

    public ContactInfo(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }
}
