// Stand-in for the app updater library's update sources.
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    /**
     * The real enum also has GitHub, F-Droid, XML and JSON sources.
     */
    GOOGLE_PLAY, AMAZON
}
