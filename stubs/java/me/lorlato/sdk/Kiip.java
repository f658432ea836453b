// Stand-in for the Kiip rewards SDK (here under me.lorlato.sdk). Saving a moment answers at once
// (on the main thread) with a reward (Poptart); showing that reward grants one unit to the content
// listener. No network is used.
package me.lorlato.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class Kiip {
    private static Kiip instance;

    private final String appKey;
    private boolean testMode;
    OnContentListener contentListener;
    private int transactions;

    private Kiip(String appKey) {
        this.appKey = appKey;
    }

    public static Kiip init(Application application, String appKey, String appSecret) {
        instance = new Kiip(appKey);
        return instance;
    }

    public static Kiip getInstance() {
        return instance;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void setOnContentListener(OnContentListener listener) {
        contentListener = listener;
    }

    public void saveMoment(String momentId, Callback callback) {
        // Always answers with a reward and never calls onFailed, unlike the real SDK, which asks
        // its server and may find no reward.
        new Handler(Looper.getMainLooper()).post(() -> callback.onFinished(this, new Poptart(this, momentId)));
    }

    void redeem(String momentId) {
        if (contentListener != null) {
            transactions++;
            contentListener.onContent(this, momentId, 1, "stand-in-" + transactions, "");
        }
    }

    /** Told of the virtual currency a redeemed reward gives. */
    public interface OnContentListener {
        void onContent(Kiip kiip, String content, int quantity, String transactionId, String signature);
    }

    /** The answer to saveMoment: a reward to show, or null when there is none. */
    public interface Callback {
        void onFinished(Kiip kiip, Poptart poptart);

        void onFailed(Kiip kiip, Exception exception);
    }
}
