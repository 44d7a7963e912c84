/*
 * Portrait frame editor: draws the shared frame bitmap, adds editable text bubbles tracked in
 * mViews, and opens the camera with col 2 for a sticker that goes through the cut.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.PeldaTro.Nature.Photoeditor.view.BubbleInputDialog1;
import com.PeldaTro.Nature.Photoeditor.view.BubbleTextView1;

import java.util.ArrayList;
import java.util.List;

/** The portrait frame editor: the chosen frame over the photo. */
public class ColorsView1 extends EditorActivity {
    public static ImageView mBenzImage;
    public static List<View> mViews = new ArrayList<>();
    /**
     * Static and only ever set to true here; sticking() returns it, so camera results reach the
     * sticker cut.
     */
    public static boolean stick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBenzImage = frame;
        mBenzImage.setImageBitmap(Const.frame);
        // A fresh list on each onCreate, so bubbles from an earlier instance do not stay in
        // mViews.
        mViews = new ArrayList<>();
        button("Text", v -> {
            BubbleTextView1 bubble = new BubbleTextView1(this);
            addBubble(bubble, mViews, () -> editText(bubble, 1));
            // A new bubble opens the dialog with taxtval 0; a later tap on it reopens the dialog
            // with taxtval 1.
            editText(bubble, 0);
        });
        button("Sticker", v -> {
            stick = true;
            openCamera(2);
        });
    }

    /**
     * Sets only Const.taxtval and leaves Const.textval as it was.
     */
    private void editText(BubbleTextView1 bubble, int taxtval) {
        Const.taxtval = taxtval;
        BubbleInputDialog1 dialog = new BubbleInputDialog1(this, bubble);
        dialog.setBubbleTextView(bubble);
        // On completion the text is applied with the colour, font and size read from the dialog
        // class's static getters.
        dialog.setCompleteCallBack((view, text) -> setText(bubble, text, BubbleInputDialog1.getTextColor(),
                BubbleInputDialog1.getTextfont(), BubbleInputDialog1.getTextSize()));
        dialog.show();
    }

    @Override
    protected boolean sticking() {
        return stick;
    }
}
