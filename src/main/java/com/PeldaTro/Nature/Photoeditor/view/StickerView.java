package com.PeldaTro.Nature.Photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** Holds the cut-out that CutActivityDialog1 hands back. */
public class StickerView extends AppCompatImageView {
    /**
     * Takes attributes so layouts can inflate it; a null set is also accepted.
     */
    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
