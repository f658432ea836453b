// Stand-in for Firebase's options (not rebuilt).
package com.google.firebase;

import android.content.Context;

public final class FirebaseOptions {
    /**
     * This is never null, whereas Firebase gives null when the resources hold no app id.
     */
    public static FirebaseOptions fromResource(Context context) {
        return new FirebaseOptions();
    }
}
