// Stand-in for the AdColony SDK (com.adcolony.sdk): told when a video earns its reward.
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
