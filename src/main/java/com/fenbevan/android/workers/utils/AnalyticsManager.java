/*
 * Sends analytics events to Flurry, or in debug mode writes them to the app log instead. init
 * copies the debug flag and, outside debug, starts the Flurry agent; every log method then
 * branches on that flag, so calls made before init go to Flurry. Callers across the app share the
 * public flurryMap: they clear it, fill it and pass it to a log method, so two fills must not
 * interleave. In debug mode, passing a map of more than 11 entries throws an Error.
 */
package com.fenbevan.android.workers.utils;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.fenbevan.android.workers.GfContextManager;
import com.fenbevan.android.workers.Secrets;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager {
	/**
	 * Copied from Utilities.debug by init; false until then.
	 */
	private static boolean debug = false;
	public static final Map<String,String> flurryMap = new HashMap<String,String>();
	/**
	 * Length threshold used by textToMap; each full chunk it stores is MAX - 2 characters long.
	 */
	private static int MAX = 250;

	public static void init(){
		debug = Utilities.debug;
		if (!debug){
			FlurryAgent.Builder flurryBuilder = new FlurryAgent.Builder().withCaptureUncaughtExceptions(true);
			FlurryAgentListener flurryListener = new FlurryAgentListener() {
				@Override
				public void onSessionStarted() {
					// Runs on each Flurry session start, so every session is also recorded as a
					// SessionStart event.
					logEvent("SessionStart");
				}
			};
			flurryBuilder.withListener(flurryListener).build(GfContextManager.getAppContext(), Secrets.FLURRY_ID);
		}
	}

	public static void logEvent(String tag){
		if (debug){
			log(tag);
		} else {
			FlurryAgent.logEvent(tag);
		}
	}

	public static void logEvent(String tag, Map<String,String> flurryMap){
		if (debug){
			if (flurryMap != null && flurryMap.size() > 11){
				throw new Error("Flurry max param length exceeded");
			}
			log(tag+" "+flurryMap);
		} else {
			FlurryAgent.logEvent(tag, flurryMap);
		}
	}

	public static void logTimedEvent(String tag, Map<String,String> flurryMap){
		if (debug){
			if (flurryMap != null && flurryMap.size() > 11){
				throw new Error("Flurry max param length exceeded");
			}
			log(tag+"-timerStart-"+flurryMap);
		} else {
			FlurryAgent.logEvent(tag, flurryMap, true);
		}
	}

	/**
	 * A null map ends the event through the one-argument overload.
	 */
	public static void endTimedEvent(String tag, Map<String,String> map){
		if (debug){
			if (map != null && map.size() > 11){
				throw new Error("Flurry max param length exceeded");
			}
			log(tag+"-timerEnd-"+map);
		} else {
			if (map == null){
				FlurryAgent.endTimedEvent(tag);
			} else {
				FlurryAgent.endTimedEvent(tag, map);
			}
		}
	}

	@Deprecated
	public static void logException(String tag, String extra, Throwable t) {
		// Starts from an empty shared map, so any entries a caller added earlier are dropped.
		flurryMap.clear();
		if (!Utilities.isEmpty(extra)){
			// Example: a 600-character extra becomes trace1 and trace2 of 248 characters each,
			// then trace3 with the last 104.
			AnalyticsManager.textToMap(extra);
		}
		// Written under the keys trace and cause, which differ from the numbered keys above, so
		// both sets survive.
		AnalyticsManager.addStackTraceToMap(t);
		if (debug){
			log(tag+flurryMap);
		} else {
			FlurryAgent.logEvent( tag, flurryMap);
		}
	}

	public static void addStackTraceToMap(Throwable t){
		if (t!=null){
			flurryMap.put("trace",getCustomStackTrace(t, "green"));
			t = t.getCause();
			if (t!=null){
				// Only one level of cause is recorded.
				flurryMap.put("cause",getCustomStackTrace(t, "green"));
			}
		}
	}

	private static void textToMap(String text) {
		if (text == null){
			flurryMap.put("trace"+1, "Null");
		} else {
			int i = 1;
			while (text.length() > MAX){
				String chunk = text.substring(0, MAX - 2);
				flurryMap.put("trace"+i, chunk);
				text = text.substring(MAX - 2);
				i++;
			}
			flurryMap.put("trace"+i, text);
		}
	}

	private static String getCustomStackTrace(Throwable aThrowable, String containing) {
		String s = containing.toLowerCase();
		StringBuilder result = new StringBuilder();
		result.append(aThrowable.toString());
		String NEW_LINE = System.getProperty("line.separator");
		result.append(NEW_LINE);
		int count = 0;
		for (StackTraceElement element : aThrowable.getStackTrace()) {
			String trace = element.toString();
			// Keeps the first two frames whatever they contain, then only frames whose text
			// contains the given word, ignoring case; each kept frame is cut to its last 40
			// characters.
			if ((count <= 1) || trace.toLowerCase().contains(s)){
				trace = trace.substring(Math.max(trace.length()-40, 0));
				result.append(trace	);
				result.append(NEW_LINE);
				count++;
			}
		}
		return result.toString();
	}

	private static void log(String msg){
		Utilities.log("### AnalyticsManager: "+"log: "+msg);
	}

}
