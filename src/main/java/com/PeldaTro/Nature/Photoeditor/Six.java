/*
 * Collage screen that passes 10 and 5 to the Collage base class. Each creation publishes its
 * canvas as the static vg and starts a new static view list, which views() returns. show() paints
 * the static bgbit onto the background.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Collage screen 5. */
public class Six extends Collage {
    public static List<View> mViews = new ArrayList<>();
    public static ViewGroup vg;
    public static Bitmap bgbit;

    public Six() {
        super(10, 5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vg = canvas;
        // Replaced on every creation, so views from an earlier instance are not carried into the
        // new screen.
        mViews = new ArrayList<>();
    }

    @Override
    protected List<View> views() {
        return mViews;
    }

    @Override
    protected void show() {
        background.setImageBitmap(bgbit);
    }
}
