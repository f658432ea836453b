/*
 * Builds a new map of four fixed partner parameters on every call, so callers can change their
 * copy without affecting later calls.
 */
package com.android.adsymp.core;

import java.util.HashMap;

/**
 * ASPartnerInfo: This class provides the partner information and shared secret to make REST calls
 */
public class ASPartnerInfo {
	private static final String TAG = "ASPartnerInfo";

	/**
	 * Keys are _pid, _psign, _aid and _sv, all with string values, though the declared return type
	 * is the raw HashMap.
	 */
	public static HashMap partnerInfo() {
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("_pid", "1000");
        info.put("_psign", "PARTNER_SIGNATURE_PLACEHOLDER");
        info.put("_aid", "XXXXX");
        info.put("_sv", "2");

        return info;
    }
}
