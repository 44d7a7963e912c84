/*
 * Subclass of BubbleTextView1 adding nothing; it keeps the 26-size black text.
 */
package com.PeldaTro.Nature.Photoeditor.view;

import android.content.Context;

public class BubbleTextView3 extends BubbleTextView1 {
    public BubbleTextView3(Context context) {
        super(context);
    }
}
