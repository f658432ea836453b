/*
 * Store links for the free and pro editions, in web and market-scheme forms, plus the
 * rating-prompt interval and count. The fields are public and non-final, so any code can replace
 * them at run time.
 */
package com.fenbevan.utils;

public abstract class AppLinks {
    public static String freeAppPlayStoreUrl = "https://play.google.com/store/apps/details?id=com.fenbevan.android.translator.enes.a";
    public static String freeAppAmazonUrl = "http://www.amazon.com/gp/mas/dl/android?p=com.fenbevan.android.translator.enes.a";
    public static String proAppMarketUrl = "market://details?id=com.fenbevan.android.translator.enes.b";
    public static String proAppPlayStoreUrl = "https://play.google.com/store/apps/details?id=com.fenbevan.android.translator.enes.b";
    public static int ratingPromptInterval = 7;
    public static int ratingPromptCount = 3;
}
