/*
 * Holds a fixed table that maps each application package name to its Tappx ad unit id, filled once
 * when the class is initialised. getAdUnitId looks up the running package from
 * Utilities.packageName, and TappxAds builds both its banner and its interstitial with that value.
 */
package com.fenbevan.ads;

import com.fenbevan.utils.Utilities;

import java.util.HashMap;
import java.util.Map;

abstract class AdUnitIds {

    /**
     * Static and mutable, shared by all callers; entries are keyed by the full package name
     * including its final letter suffix, so each variant of a language pair has its own id.
     */
    static Map<String, String> adUnitIds = new HashMap<>();

    static {

        adUnitIds.put("com.fenbevan.android.translator.asian.a", "YOUR_TAPPX_KEY_ASIAN_A");
        adUnitIds.put("com.fenbevan.android.translator.deen.a", "YOUR_TAPPX_KEY_DEEN_A");
        adUnitIds.put("com.fenbevan.android.translator.enar.a", "YOUR_TAPPX_KEY_ENAR_A");
        adUnitIds.put("com.fenbevan.android.translator.enes.a", "YOUR_TAPPX_KEY_ENES_A");
        adUnitIds.put("com.fenbevan.android.translator.enes.c", "YOUR_TAPPX_KEY_ENES_C");
        adUnitIds.put("com.fenbevan.android.translator.enfr.c", "YOUR_TAPPX_KEY_ENFR_C");
        adUnitIds.put("com.fenbevan.android.translator.enhi.c", "YOUR_TAPPX_KEY_ENHI_C");
        adUnitIds.put("com.fenbevan.android.translator.enid.c", "YOUR_TAPPX_KEY_ENID_C");
        adUnitIds.put("com.fenbevan.android.translator.enit.a", "YOUR_TAPPX_KEY_ENIT_A");
        adUnitIds.put("com.fenbevan.android.translator.eniw.a", "YOUR_TAPPX_KEY_ENIW_A");
        adUnitIds.put("com.fenbevan.android.translator.enja.c", "YOUR_TAPPX_KEY_ENJA_C");
        adUnitIds.put("com.fenbevan.android.translator.enkr.b", "YOUR_TAPPX_KEY_ENKR_B");
        adUnitIds.put("com.fenbevan.android.translator.ennl.a", "YOUR_TAPPX_KEY_ENNL_A");
        adUnitIds.put("com.fenbevan.android.translator.enpt.a", "YOUR_TAPPX_KEY_ENPT_A");
        adUnitIds.put("com.fenbevan.android.translator.enru.c", "YOUR_TAPPX_KEY_ENRU_C");
        adUnitIds.put("com.fenbevan.android.translator.enth.a", "YOUR_TAPPX_KEY_ENTH_A");
        adUnitIds.put("com.fenbevan.android.translator.entl.a", "YOUR_TAPPX_KEY_ENTL_A");
        adUnitIds.put("com.fenbevan.android.translator.entr.a", "YOUR_TAPPX_KEY_ENTR_A");
        adUnitIds.put("com.fenbevan.android.translator.enuk.a", "YOUR_TAPPX_KEY_ENUK_A");
        adUnitIds.put("com.fenbevan.android.translator.envi.b", "YOUR_TAPPX_KEY_ENVI_B");
        adUnitIds.put("com.fenbevan.android.translator.enzh.b", "YOUR_TAPPX_KEY_ENZH_B");
        adUnitIds.put("com.fenbevan.android.translator.euro.a", "YOUR_TAPPX_KEY_EURO_A");
        adUnitIds.put("com.fenbevan.android.translator.ind.a", "YOUR_TAPPX_KEY_IND_A");
    }

    static String getAdUnitId() {
        // Returns null for a package not in the table, since HashMap.get returns null for a
        // missing key; TappxAds passes that value straight to the Tappx constructors.
        return adUnitIds.get(Utilities.packageName);
    }
}
