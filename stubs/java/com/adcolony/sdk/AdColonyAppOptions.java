// Stand-in for the AdColony SDK (com.adcolony.sdk): app-wide options, including privacy consent.
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

public class AdColonyAppOptions {
    public static final String GDPR = "GDPR";

    String originStore;
    final Map<String, Boolean> frameworkRequired = new HashMap<>();
    final Map<String, String> consentStrings = new HashMap<>();

    public AdColonyAppOptions setOriginStore(String store) {
        originStore = store;
        return this;
    }

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        frameworkRequired.put(framework, required);
        return this;
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consent) {
        consentStrings.put(framework, consent);
        return this;
    }
}
