// Stand-in for the Fyber SDK (com.fyber.requesters): asks for the coins earned with a video.
package com.fyber.requesters;

public class VirtualCurrencyRequester {
    final VirtualCurrencyCallback callback;
    boolean notifyUser;
    String currencyId;

    private VirtualCurrencyRequester(VirtualCurrencyCallback callback) {
        this.callback = callback;
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
        return new VirtualCurrencyRequester(callback);
    }

    public VirtualCurrencyRequester notifyUserOnReward(boolean notify) {
        notifyUser = notify;
        return this;
    }

    public VirtualCurrencyRequester forCurrencyId(String id) {
        currencyId = id;
        return this;
    }
}
