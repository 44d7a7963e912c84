package com.PeldaTro.Nature.Photoeditor;

import android.os.Bundle;
import android.view.View;

import com.PeldaTro.Nature.Photoeditor.view.BubbleInputDialogclg;
import com.PeldaTro.Nature.Photoeditor.view.BubbleTextViewclg;

import java.util.List;

/** What the collage screens Two..Six share: a background from the camera, and text bubbles. */
public abstract class Collage extends EditorActivity {
    /**
     * Each subclass fixes both values through the constructor.
     */
    private final int col;
    private final int textval;

    /** col: where the camera hands the background; textval: which screen a dialog edits for. */
    protected Collage(int col, int textval) {
        this.col = col;
        this.textval = textval;
    }

    /** The screen's own mViews. */
    protected abstract List<View> views();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera is handed this screen's col, so the photo comes back to this screen.
        button("Background", v -> openCamera(col));
        button("Text", v -> {
            BubbleTextViewclg bubble = new BubbleTextViewclg(this);
            // The bubble is on the canvas before its dialog opens. A tap later edits it with 1,
            // and the first edit uses 0.
            addBubble(bubble, views(), () -> editText(bubble, 1));
            editText(bubble, 0);
        });
    }

    private void editText(BubbleTextViewclg bubble, int taxtval) {
        // Both statics are set right before the dialog is built, since they are shared by every
        // screen.
        Const.taxtval = taxtval;
        Const.textval = textval;
        BubbleInputDialogclg dialog = new BubbleInputDialogclg(this, bubble);
        dialog.setBubbleTextView(bubble);
        // The color, font and size are read from the dialog class's statics when the user
        // completes the edit.
        dialog.setCompleteCallBack((view, text) -> setText(bubble, text, BubbleInputDialogclg.getTextColor(),
                BubbleInputDialogclg.getTextfont(), BubbleInputDialogclg.getTextSize()));
        dialog.show();
    }
}
