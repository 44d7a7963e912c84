/*
 * Editor for a landscape frame. The inherited frame view shows Const.frame. Frames opens
 * landframeActivity, Text adds a text bubble and opens its input dialog right away, and Sticker
 * opens the picker with code 3. Only the Sticker button assigns the static stick flag, and it sets
 * it to true; sticking() returns that flag.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.PeldaTro.Nature.Photoeditor.view.BubbleInputDialog3;
import com.PeldaTro.Nature.Photoeditor.view.BubbleTextView3;

import java.util.ArrayList;
import java.util.List;

/** The landscape frame editor: the chosen frame over the photo. */
public class landframes extends EditorActivity {
    public static ImageView mBenzImage;
    public static List<View> mViews = new ArrayList<>();
    public static boolean stick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBenzImage = frame;
        // Exposes the inherited frame view through a static field so other classes can reach it.
        mBenzImage.setImageBitmap(Const.frame);
        // A new list on each creation keeps bubbles from an earlier editor out of this one.
        mViews = new ArrayList<>();
        button("Frames", v -> startActivity(new Intent(this, landframeActivity.class)));
        button("Text", v -> {
            BubbleTextView3 bubble = new BubbleTextView3(this);
            // A new bubble is first edited with mode 0; the callback given to addBubble reopens it
            // with mode 1.
            addBubble(bubble, mViews, () -> editText(bubble, 1));
            editText(bubble, 0);
        });
        button("Sticker", v -> {
            // Set before openCamera so sticking() reports a sticker pick.
            stick = true;
            openCamera(3);
        });
    }

    private void editText(BubbleTextView3 bubble, int taxtval) {
        Const.taxtval = taxtval;
        // Unlike landView, this editor also sets Const.textval to 6 before each dialog.
        Const.textval = 6;
        BubbleInputDialog3 dialog = new BubbleInputDialog3(this, bubble);
        dialog.setBubbleTextView(bubble);
        // Style values come from BubbleInputDialog3's static getters at the time the dialog
        // completes.
        dialog.setCompleteCallBack((view, text) -> setText(bubble, text, BubbleInputDialog3.getTextColor(),
                BubbleInputDialog3.getTextfont(), BubbleInputDialog3.getTextSize()));
        dialog.show();
    }

    @Override
    protected boolean sticking() {
        return stick;
    }
}
