/*
 * Editor for a landscape background. The shared ImageView shows Const.background_view, and three
 * buttons add content. Text creates a text bubble and opens its input dialog right away. Photo and
 * Sticker both open the picker with code 4, after setting the static stick flag that sticking()
 * reports back to EditorActivity.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.PeldaTro.Nature.Photoeditor.view.BubbleInputDialog2;
import com.PeldaTro.Nature.Photoeditor.view.BubbleTextView2;

import java.util.ArrayList;
import java.util.List;

/** The landscape background editor: the photo over the chosen background. */
public class landView extends EditorActivity {
    public static ImageView mBenzImg1;
    public static List<View> mViews = new ArrayList<>();
    public static boolean stick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exposes the inherited background view through a static field so other classes can reach
        // it.
        mBenzImg1 = background;
        mBenzImg1.setImageBitmap(Const.background_view);
        // A new list on each creation keeps bubbles from an earlier editor out of this one.
        mViews = new ArrayList<>();
        button("Text", v -> {
            BubbleTextView2 bubble = new BubbleTextView2(this);
            // A new bubble is first edited with mode 0; the callback given to addBubble reopens it
            // with mode 1.
            addBubble(bubble, mViews, () -> editText(bubble, 1));
            editText(bubble, 0);
        });
        button("Photo", v -> {
            // The flag must be set before openCamera, because sticking() reads it to tell a photo
            // pick from a sticker pick.
            stick = false;
            openCamera(4);
        });
        button("Sticker", v -> {
            stick = true;
            openCamera(4);
        });
    }

    private void editText(BubbleTextView2 bubble, int taxtval) {
        // Set before the dialog is built, so it is in place while the dialog is shown.
        Const.taxtval = taxtval;
        BubbleInputDialog2 dialog = new BubbleInputDialog2(this, bubble);
        dialog.setBubbleTextView(bubble);
        // Color, font and size are read from BubbleInputDialog2's static getters at completion
        // time, so the latest dialog's choices are applied.
        dialog.setCompleteCallBack((view, text) -> setText(bubble, text, BubbleInputDialog2.getTextColor(),
                BubbleInputDialog2.getTextfont(), BubbleInputDialog2.getTextSize()));
        dialog.show();
    }

    @Override
    protected boolean sticking() {
        return stick;
    }
}
