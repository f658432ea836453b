// Stand-in for the Fyber SDK (com.fyber): start-up with the app id and security token.
package com.fyber;

import android.app.Activity;

public final class Fyber {
    private final String appId;
    private String securityToken;

    private Fyber(String appId) {
        this.appId = appId;
    }

    public static Fyber with(String appId, Activity activity) {
        // Ignores the activity and starts nothing; start() only wraps the app id.
        return new Fyber(appId);
    }

    public Fyber withSecurityToken(String token) {
        securityToken = token;
        return this;
    }

    public Settings start() {
        return new Settings(appId);
    }

    /** What start() set up. */
    public static final class Settings {
        private final String appId;

        Settings(String appId) {
            this.appId = appId;
        }

        @Override
        public String toString() {
            return "Fyber.Settings(stand-in, app " + appId + ")";
        }
    }
}
