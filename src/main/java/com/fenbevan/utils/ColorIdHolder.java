/*
 * Holds one fixed integer, assigned once at class load, to be used as a color resource ID.
 */
package com.fenbevan.utils;

public abstract class ColorIdHolder {
    public static final int themeColorRes;
    static {
        themeColorRes = 2131099706;
    }
}
