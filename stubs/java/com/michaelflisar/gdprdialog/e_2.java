// Stand-in for the GDPR consent-dialog library (com.michaelflisar.gdprdialog, an AAR, its
// obfuscated names kept): a plain consent store and dialog that lets the app run. The singleton: g(Context) opens the store, h() tells whether it is open, d() gives the
// state, j(...) shows the dialog, b(...) shows it only when the user is in the EEA and has not
// answered. The location comes from the system property "gdpr.location" (IN_EAA, NOT_IN_EAA or
// UNDEFINED; default NOT_IN_EAA), as the stand-in has no location service to ask.
package com.michaelflisar.gdprdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class e_2 {
    private static final e_2 INSTANCE = new e_2();
    private SharedPreferences store;

    public static e_2 e() {
        return INSTANCE;
    }

    public void g(Context context) {
        store = context.getApplicationContext().getSharedPreferences("gdpr_consent", Context.MODE_PRIVATE);
    }

    public boolean h() {
        return store != null;
    }

    public h d() {
        GDPRConsent consent = GDPRConsent.valueOf(store.getString("consent", GDPRConsent.UNKNOWN.name()));
        o location = o.valueOf(System.getProperty("gdpr.location", o.NOT_IN_EAA.name()));
        return new h(consent, location);
    }

    public void b(Activity activity, GDPRSetup setup) {
        h state = d();
        if (state.c() != o.NOT_IN_EAA && state.a() == GDPRConsent.UNKNOWN) {
            j(activity, setup, state.c());
        }
    }

    public void j(Activity activity, GDPRSetup setup, o location) {
        StringBuilder networks = new StringBuilder();
        for (GDPRNetwork network : setup.networks) {
            networks.append("\n- ").append(network.name).append(" (").append(network.type).append(")");
        }
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("Ads in this app are served by:" + networks
                        + "\n\nMay they use your data to show personalised ads?")
                .setPositiveButton("Yes", new Answer(GDPRConsent.PERSONAL_CONSENT))
                .setNegativeButton("Non-personalised ads", new Answer(GDPRConsent.NON_PERSONAL_CONSENT_ONLY))
                .show();
    }

    private class Answer implements DialogInterface.OnClickListener {
        private final GDPRConsent consent;

        Answer(GDPRConsent consent) {
            this.consent = consent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            store.edit().putString("consent", consent.name()).apply();
        }
    }
}
