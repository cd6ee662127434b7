package com.arcsoft.closeli.utils;

import java.util.Arrays;

public class ArrayUtils {
    /** "[a, b]" for logs; "null" for a null array. */
    public static String arrayToString(Object[] array) {
        return Arrays.toString(array);
    }
}
