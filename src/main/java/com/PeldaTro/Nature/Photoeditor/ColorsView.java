/*
 * Portrait background editor: shows the shared background bitmap, opens the background chooser,
 * and opens the camera with col 1. The stick flag, read through sticking(), decides whether the
 * camera's photo goes through the sticker cut.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

/** The portrait background editor: the photo over the chosen background. */
public class ColorsView extends EditorActivity {
    public static ImageView mBenzImage;
    public static boolean colorclick;
    public static boolean stick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A static alias of the inherited background view, pointing at the newest instance's view.
        mBenzImage = background;
        mBenzImage.setImageBitmap(Const.background_view);
        button("Backgrounds", v -> startActivity(new Intent(this, inneroffbgActivity.class)));
        button("Photo", v -> {
            // Cleared for a plain photo, so onActivityResult skips the sticker cut.
            stick = false;
            openCamera(1);
        });
        button("Sticker", v -> {
            stick = true;
            openCamera(1);
        });
    }

    @Override
    protected boolean sticking() {
        return stick;
    }
}
