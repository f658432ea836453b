package com.fenbevan.android;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.fenbevan.android.translator.enes.a";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "enes_a";
    public static final int VERSION_CODE = 1262;
    public static final String VERSION_NAME = "6.6.2";
    public static final int DEFAULT_TAB_INDEX = -1;
    public static final boolean debug = false;
}
