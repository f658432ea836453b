// Stand-in for the Fyber SDK (com.fyber.requesters): shared by the stand-in requesters. The
// stand-in has no offers or videos to give, so every request answers "not available" on the main
// thread, as the SDK does when there is no fill.
package com.fyber.requesters;

import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.AdFormat;

final class StandInRequest {
    private StandInRequest() {
    }

    static void answer(RequestCallback callback, AdFormat format) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdNotAvailable(format));
    }
}
