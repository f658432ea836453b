/*
 * Maps each app package name to its AdColony app id and zone id. The table is filled once in the
 * static initializer, and the getters look up the running app by Utilities.packageName. getAppId
 * takes element 0 of the stored pair and getZoneId takes element 1. For a package with no entry
 * the lookup returns null, so both getters throw NullPointerException.
 */
package com.fenbevan.ads;

import com.fenbevan.utils.Utilities;

import java.util.HashMap;
import java.util.Map;

abstract class AppAdIds {
    
    // Package name -> { AdColony app id, AdColony zone id }
    static Map<String, String[]> idsByPackage;

    static {
        // A plain HashMap keyed by package name; putting a key a second time would replace the
        // earlier pair.
        idsByPackage = new HashMap<>();
        // Each value is a two-element array ordered app id first, zone id second, and the getters
        // depend on that order.
        idsByPackage.put("com.fenbevan.android.translator.asian.a", new String[] {"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"});
        idsByPackage.put("com.fenbevan.android.translator.deen.a", new String[] {"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"});
        idsByPackage.put("com.fenbevan.android.translator.enar.a", new String[] {"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"});
        idsByPackage.put("com.fenbevan.android.translator.enes.a", new String[] {"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"});
        // Keys must match exactly, so packages that differ only in their last segment, such as the
        // .a and .c variants here, each need their own entry.
        idsByPackage.put("com.fenbevan.android.translator.enes.c", new String[] {"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"});
        idsByPackage.put("com.fenbevan.android.translator.enfr.c", new String[] {"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"});
        idsByPackage.put("com.fenbevan.android.translator.enhi.c", new String[] {"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"});
        idsByPackage.put("com.fenbevan.android.translator.enid.c", new String[] {"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"});
        idsByPackage.put("com.fenbevan.android.translator.enit.a", new String[] {"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"});
        idsByPackage.put("com.fenbevan.android.translator.eniw.a", new String[] {"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"});
        idsByPackage.put("com.fenbevan.android.translator.enja.c", new String[] {"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"});
        idsByPackage.put("com.fenbevan.android.translator.enkr.b", new String[] {"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"});
        idsByPackage.put("com.fenbevan.android.translator.ennl.a", new String[] {"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"});
        idsByPackage.put("com.fenbevan.android.translator.enpt.a", new String[] {"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"});
        idsByPackage.put("com.fenbevan.android.translator.enru.c", new String[] {"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"});
        idsByPackage.put("com.fenbevan.android.translator.enth.a", new String[] {"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"});
        idsByPackage.put("com.fenbevan.android.translator.entl.a", new String[] {"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"});
        idsByPackage.put("com.fenbevan.android.translator.entr.a", new String[] {"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"});
        idsByPackage.put("com.fenbevan.android.translator.enuk.a", new String[] {"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"});
        idsByPackage.put("com.fenbevan.android.translator.envi.b", new String[] {"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"});
        idsByPackage.put("com.fenbevan.android.translator.enzh.b", new String[] {"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"});
        idsByPackage.put("com.fenbevan.android.translator.euro.a", new String[] {"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"});
        idsByPackage.put("com.fenbevan.android.translator.ind.a", new String[] {"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID"});
    }

    /**
     * Returns the array stored in the map rather than a copy, so a caller that writes to it
     * changes the table.
     */
    static String[] getIdsForPackage() {
        return idsByPackage.get(Utilities.packageName);
    }

    /**
     * Index 0 of the pair holds the app id.
     */
    static String getAppId() {
        return getIdsForPackage()[0];
    }

    /**
     * Index 1 of the pair holds the zone id.
     */
    static String getZoneId() {
        return getIdsForPackage()[1];
    }
}
