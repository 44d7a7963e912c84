/*
 * Stand-in for Google Mobile Ads, which no registry here serves: only what the app calls.
 * Loads succeed a moment later on the main looper; show() reports each step on the main looper.
 */
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedInterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        post(() -> callback.onAdLoaded(new RewardedInterstitialAd()));
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // Always rewards 1, unlike real ads' configured amount.
        showing(() -> listener.onUserEarnedReward(() -> 1));
    }
}
