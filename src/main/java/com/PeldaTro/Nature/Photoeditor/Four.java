/*
 * Collage screen with camera col 8 and textval 3. Its background is the static bgbit, redrawn on
 * every resume, and vg and mViews expose its canvas and bubbles statically.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Collage screen 3. */
public class Four extends Collage {
    public static List<View> mViews = new ArrayList<>();
    public static ViewGroup vg;
    public static Bitmap bgbit;

    public Four() {
        super(8, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vg = canvas;
        // Replaced on each create, so bubbles from an earlier screen are not kept in mViews.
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
