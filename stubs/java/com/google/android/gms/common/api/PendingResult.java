// Stand-in for Play services' PendingResult (not rebuilt): a result already worked out, handed to
// the callback on the main thread, as Play services delivers it.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    /**
     * This returns at once on any thread, whereas Play services refuses await on the main thread.
     */
    public R await() {
        return result;
    }
}
