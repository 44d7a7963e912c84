/*
 * Stand-in for Google Mobile Ads, which no registry here serves: only what the app calls.
 * Loads succeed a moment later on the main looper; show() reports each step on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner's place: a plain view that shows nothing. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
