/*
 * Stand-in for Google Mobile Ads, which no registry here serves: only what the app calls.
 * Loads succeed a moment later on the main looper; show() reports each step on the main looper.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
