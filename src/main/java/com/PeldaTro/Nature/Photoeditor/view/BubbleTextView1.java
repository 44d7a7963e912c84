package com.PeldaTro.Nature.Photoeditor.view;

import android.content.Context;
import android.graphics.Color;

import androidx.appcompat.widget.AppCompatTextView;

/** A text bubble on an editor; the text dialogs edit it. */
public class BubbleTextView1 extends AppCompatTextView {
    public BubbleTextView1(Context context) {
        super(context);
        // 26 is in scale-independent pixels, the default unit of setTextSize.
        setTextSize(26);
        setTextColor(Color.BLACK);
    }

    /**
     * Reads the view's current text; no separate copy is kept.
     */
    public String getmStr() {
        return getText().toString();
    }

    /**
     * The color for the current drawable state, as set by setTextColor.
     */
    public int getTextColor() {
        return getCurrentTextColor();
    }
}
