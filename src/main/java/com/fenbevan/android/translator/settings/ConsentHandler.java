/*
 * Wraps a GDPR consent dialog library behind static calls used by the settings screen and the main
 * activity. Every method except initGdpr first runs initGdpr when e_2.e().h() returns false, so
 * callers need no setup order of their own. initGdpr registers the application context and builds
 * the shared GDPRSetup that both dialog methods pass on. consentStatus and isInEea read the state
 * object returned by e_2.e().d().
 */
package com.fenbevan.android.translator.settings;

import com.fenbevan.android.translator.MainActivity;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.Logger;
import com.michaelflisar.gdprdialog.GDPRNetwork;
import com.michaelflisar.gdprdialog.GDPRSetup;
import com.michaelflisar.gdprdialog.e_2;
import com.michaelflisar.gdprdialog.h;
import com.michaelflisar.gdprdialog.j;
import com.michaelflisar.gdprdialog.o;
import com.michaelflisar.gdprdialog.p;

public abstract class ConsentHandler {

	/**
	 * Built by initGdpr and reused by both dialog methods; each run of initGdpr replaces it.
	 */
	private static GDPRSetup gdprSetup;

	static o consentStatus() {
		if (!e_2.e().h()) {
			initGdpr();
		}
		h consent = e_2.e().d();
		return consent.c();
	}

	public static void initGdpr() {
		e_2.e().g(AppContext.getAppContext());
		GDPRNetwork adsNetwork = new GDPRNetwork("TAPPX", "https://www.tappx.com/privacy-policy/", "ads", true);
		gdprSetup = new GDPRSetup(j.b, j.a, adsNetwork);
		gdprSetup.x(p.e);
	}

	static boolean isInEea() {
		if (!e_2.e().h()) {
			initGdpr();
		}
		h consent = e_2.e().d();
		consent.a();
		// Any status other than NOT_IN_EAA counts as inside the area, so the settings screen keeps
		// its GDPR entry then.
		return consent.c() != o.NOT_IN_EAA;
	}

	public static void showGdprDialog(o consentState) {
		if (!e_2.e().h()) {
			initGdpr();
		}
        AnalyticsManager.logEvent("gdpr-shown");
		e_2.e().j(AppContext.getCurrentActivity(), gdprSetup, consentState);
	}

	public static void showGdprIfNecessary() {
		if (!e_2.e().h()) {
			initGdpr();
		}
		h consent = e_2.e().d();
		if (Logger.enabled) Logger.log("### ConsentHandler: showGDPRIfNecessary : consentState = " + consent.e());

		// The cast requires the current activity to be a MainActivity; any other activity makes
		// this throw ClassCastException.
		e_2.e().b((MainActivity)AppContext.getCurrentActivity(), gdprSetup);
	}
}
