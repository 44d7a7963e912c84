/*
 * Subclass of BubbleTextView1 adding nothing; it keeps the 26-size black text.
 */
package com.PeldaTro.Nature.Photoeditor.view;

import android.content.Context;

public class BubbleTextView2 extends BubbleTextView1 {
    public BubbleTextView2(Context context) {
        super(context);
    }
}
