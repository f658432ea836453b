/*
 * Holds one fixed integer, assigned once at class load, to be used as a layout resource ID.
 */
package com.fenbevan.utils;

public abstract class DialogIdHolder {
    public static final int dialogLayoutRes;
    static {
        dialogLayoutRes = 2131492906;
    }
}
