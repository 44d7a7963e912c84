/*
 * Stand-in for Google Mobile Ads, which no registry here serves: only what the app calls.
 * Loads succeed a moment later on the main looper; show() reports each step on the main looper.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** What the interstitial and the rewarded interstitial share: the callback and the steps of a show. */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    protected static void post(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shown, then the reward (if any), then dismissed: each posted, so a callback set after show() hears them. */
    protected void showing(Runnable reward) {
        post(() -> {
            if (callback != null) callback.onAdShowedFullScreenContent();
        });
        if (reward != null) post(reward);
        // Dismissed at once with no user action, unlike a real ad.
        post(() -> {
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
