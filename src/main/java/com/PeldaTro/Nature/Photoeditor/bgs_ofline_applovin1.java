/*
 * A subclass of the picture-grid adapter that overrides nothing; its constructor passes all three
 * arguments straight to the parent.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

/** The offline grid of built-in frames. */
public class bgs_ofline_applovin1 extends bgs_ofline_applovin {
    public bgs_ofline_applovin1(Context context, List<Object> items, List<NativeAd> nativeAds) {
        super(context, items, nativeAds);
    }
}
