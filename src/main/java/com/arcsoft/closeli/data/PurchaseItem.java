package com.arcsoft.closeli.data;

/**
 * A camera setting sent through the purchase service: the command with its two values.
 */
public class PurchaseItem {
    public final int value2;
    public final int command;
    public final int value1;

    public PurchaseItem(int value2, int command, int value1) {
        this.value2 = value2;
        this.command = command;
        this.value1 = value1;
    }
}
