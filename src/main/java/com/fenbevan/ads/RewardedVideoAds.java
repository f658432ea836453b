package com.fenbevan.ads;

import android.content.Context;

import app.currency.CurrencyListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Static holder for a rewarded video ad and the listener set for its rewards.
 */
public abstract class RewardedVideoAds {

    private static CurrencyListener rewardListener;
    private static RewardedVideoAd rewardedVideoAd;

    public static void setRewardListener(Context context, CurrencyListener rewardListener) {

        RewardedVideoAds.rewardListener = rewardListener;
    }

    public static void showRewardedVideo() {

        // Returns without showing unless an ad was created and reports it is loaded.
        if (rewardedVideoAd == null || !rewardedVideoAd.isLoaded()) return;
        rewardedVideoAd.show();
    }
}
