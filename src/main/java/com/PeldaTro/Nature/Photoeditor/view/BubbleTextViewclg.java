/*
 * Subclass of BubbleTextView1 adding nothing; it keeps the 26-size black text.
 */
package com.PeldaTro.Nature.Photoeditor.view;

import android.content.Context;

public class BubbleTextViewclg extends BubbleTextView1 {
    public BubbleTextViewclg(Context context) {
        super(context);
    }
}
