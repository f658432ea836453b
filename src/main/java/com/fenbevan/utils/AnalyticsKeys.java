/*
 * Holds the Flurry API key that AnalyticsManager.init passes to the agent builder.
 */
package com.fenbevan.utils;

public abstract class AnalyticsKeys {
    static String analyticsApiKey = "YOUR_FLURRY_API_KEY";
}
