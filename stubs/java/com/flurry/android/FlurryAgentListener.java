// Stand-in for the Flurry analytics SDK (not rebuilt): told when a session starts.
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
