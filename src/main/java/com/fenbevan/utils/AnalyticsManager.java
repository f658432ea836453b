/*
 * Sends named events to Flurry, Firebase Analytics and Crashlytics, with string parameters taken
 * from one shared map. Callers fill the public params map, directly or through the add helpers and
 * NetworkUtils.logNetworkState, and then call a log method. That method passes a HashMap copy of
 * the map to each backend. init must run before any event is logged: it decides from
 * Utilities.debugMode whether analytics are disabled and, when they are enabled, starts Flurry and
 * fetches the Firebase instance. While disabled, events reach only the debug log, and maps of more
 * than 11 entries throw an Error instead.
 */
package com.fenbevan.utils;

import android.content.Context;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AnalyticsManager {
    /**
     * Copied from Utilities.debugMode in init and false until init runs.
     */
    private static boolean analyticsDisabled;
    private static FirebaseAnalytics firebaseAnalytics;
    /**
     * Concurrent map, so it rejects null keys and values; a put with a null value throws
     * NullPointerException.
     */
    private static final Map<String, String> customParams = new ConcurrentHashMap<>(10);
    /**
     * Public alias of customParams; every log method sends a copy of whatever this field holds at
     * call time.
     */
    public static Map<String, String> params = customParams;

    /**
     * Stores a filtered trace under "trace" and, when there is one, the direct cause's trace under
     * "cause"; deeper causes are not added. Frames are filtered by the pattern "green".
     */
    public static void addThrowableParams(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        params.put("trace", formatStackTrace(throwable, "green"));
        Throwable cause = throwable.getCause();
        if (cause == null) {
            return;
        }
        params.put("cause", formatStackTrace(cause, "green"));
    }

    /**
     * Snapshots params so later changes to the shared map cannot touch what the backends were
     * given; returns null only if params was set to null.
     */
    private static Map<String, String> copyParams() {
        if (params == null) {
            return null;
        }
        return new HashMap<>(params);
    }

    /**
     * Ends the Flurry timed event that startTimedEvent began under the same name. With null
     * eventParams only Flurry is told; otherwise a copy of the shared params also goes to Firebase
     * and Crashlytics as a plain event. The disabled-mode size check counts params, not
     * eventParams.
     */
    public static void endTimedEvent(String name, Map<String, String> eventParams) {
        logDebug(name + "-timerEnd-" + params);
        if (analyticsDisabled) {
            if (params.size() > 11) {
                throw new Error("Flurry max param length exceeded");
            }
            return;
        }
        if (eventParams == null) {
            FlurryAgent.endTimedEvent(name);
        } else {
            Map<String, String> paramsCopy = copyParams();
            FlurryAgent.endTimedEvent(name, paramsCopy);
            logFirebaseEvent(name, toBundle(paramsCopy));
            logToCrashlytics(name, paramsCopy, null);
        }
    }

    /**
     * A null map gives an empty Bundle; otherwise each entry becomes a string extra.
     */
    private static Bundle toBundle(Map<String, String> map) {
        Bundle bundle = new Bundle();
        if (map == null) {
            return bundle;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    // Keeps the first two frames plus frames containing the pattern, each cut to its last 43 characters.
    private static String formatStackTrace(Throwable throwable, String pattern) {
        String lowerPattern = pattern.toLowerCase();
        StringBuilder builder = new StringBuilder();
        // The header line, throwable.toString(), is kept in full; only frame lines are cut.
        builder.append(throwable.toString());
        String lineSeparator = System.getProperty("line.separator");
        builder.append(lineSeparator);
        int lineCount = 0;
        for (StackTraceElement element : throwable.getStackTrace()) {
            String line = element.toString();
            // lineCount grows only when a frame is kept, so frames 0 and 1 always pass. For
            // example, a 60-character frame keeps its last 43 characters, starting at index 17.
            if (lineCount <= 1 || line.toLowerCase().contains(lowerPattern)) {
                builder.append(line.substring(Math.max(line.length() - 43, 0)));
                builder.append(lineSeparator);
                lineCount++;
            }
        }
        return builder.toString();
    }

    /**
     * Reads Utilities.debugMode once, so a later change takes effect only on another init call.
     * When analytics are enabled, Flurry is built with uncaught-exception capture turned on.
     */
    public static void init() {
        analyticsDisabled = Utilities.debugMode;
        if (!analyticsDisabled) {
            Context context = AppContext.getAppContext();
            new FlurryAgent.Builder().withCaptureUncaughtExceptions(true).build(context, AnalyticsKeys.analyticsApiKey);
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
    }

    private static void logDebug(String message) {
        Logger.log("### AnalyticsManager: log: " + message);
    }

    /**
     * An Exception from Crashlytics is caught and logged, not thrown to the caller. A null map is
     * stored as the text "null" under the key "map".
     */
    private static void logToCrashlytics(String name, Map<String, String> eventParams, Throwable e) {
        try {
            FirebaseCrashlytics.getInstance().setCustomKey("map", String.valueOf(eventParams));
            FirebaseCrashlytics.getInstance().log(name);
            if (e != null) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } catch (Exception e1) {
            Logger.logException(e1);
        }
    }

    /**
     * Sends the event with no parameters to all three backends; the shared params map is neither
     * read nor cleared.
     */
    public static void logEvent(String name) {
        logDebug(name);
        if (analyticsDisabled) {
            return;
        }
        FlurryAgent.logEvent(name);
        logFirebaseEvent(name, new Bundle());
        logToCrashlytics(name, null, null);
    }

    public static void logErrorText(String name, String text) {
        logErrorDetails(name, text, null, false);
    }

    /**
     * Sends a copy of the shared params map, whatever eventParams holds; eventParams is used only
     * in the debug line and in the disabled-mode size check.
     */
    public static void logEventWithParams(String name, Map<String, String> eventParams) {
        logDebug(name + " " + eventParams);
        if (analyticsDisabled) {
            if (eventParams != null && eventParams.size() > 11) {
                throw new Error("Flurry max param length exceeded");
            }
            return;
        }
        Map<String, String> paramsCopy = copyParams();
        FlurryAgent.logEvent(name, paramsCopy);
        logFirebaseEvent(name, toBundle(paramsCopy));
        logToCrashlytics(name, paramsCopy, null);
    }

    public static void logErrorWithException(String name, String message, Throwable cause) {
        logErrorDetails(name, message, cause, false);
    }

    /**
     * Unless keepParams is true, clears the shared map first so that params from earlier events
     * are not sent along. The debug line and Logger.logException run even while analytics are
     * disabled, and a non-null cause is also recorded in Crashlytics.
     */
    public static void logErrorDetails(String name, String message, Throwable cause, boolean keepParams) {
        if (!keepParams) {
            params.clear();
        }
        if (!Utilities.isBlank(message)) {
            addTextParams(message);
        }
        addThrowableParams(cause);
        logDebug(name + params);
        Logger.logException(cause);
        if (analyticsDisabled) {
            return;
        }
        Map<String, String> paramsCopy = copyParams();
        FlurryAgent.logEvent(name, paramsCopy);
        logFirebaseEvent(name, toBundle(paramsCopy));
        logToCrashlytics(name, paramsCopy, cause);
    }

    private static void logFirebaseEvent(String name, Bundle bundle) {
        // Firebase event names allow only letters, digits and underscores, so hyphens become
        // underscores: "timer-end" becomes "timer_end". Other characters pass through unchanged.
        firebaseAnalytics.logEvent(name.replace('-', '_'), bundle);
    }

    /**
     * Rebuilds the shared map from scratch: first the network state from NetworkUtils, then
     * "activity" as the name plus the usage stats, and finally logs it all as "onCreate".
     */
    public static void logActivityCreated(String name) {
        params.clear();
        NetworkUtils.logNetworkState();
        params.put("activity", name + " " + Utilities.getUsageStats());
        logEventWithParams("onCreate", params);
    }

    /**
     * Flurry's third argument, true, marks the event as timed, to be closed by endTimedEvent with
     * the same name. Firebase and Crashlytics get a plain event at the start.
     */
    public static void startTimedEvent(String name, Map<String, String> eventParams) {
        logDebug(name + "-timerStart-" + eventParams);
        if (analyticsDisabled) {
            if (eventParams != null && eventParams.size() > 11) {
                throw new Error("Flurry max param length exceeded");
            }
            return;
        }
        Map<String, String> paramsCopy = copyParams();
        FlurryAgent.logEvent(name, paramsCopy, true);
        logFirebaseEvent(name, toBundle(paramsCopy));
        logToCrashlytics(name, paramsCopy, null);
    }

    // Splits long text over several "textN" params.
    private static void addTextParams(String text) {
        if (text == null) {
            // Null text is stored under "text", not "text1".
            params.put("text", "Null");
            return;
        }
        int index = 1;
        // Pieces of 248 characters are cut while more than 250 remain. For example, 600 characters
        // give text1 (0-247), text2 (248-495) and text3 with the last 104; text of exactly 250
        // stays whole in text1.
        while (text.length() > 250) {
            params.put("text" + index, text.substring(0, 248));
            text = text.substring(248);
            index++;
        }
        params.put("text" + index, text);
    }
}
