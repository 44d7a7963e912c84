/*
 * Shows the static Echo.bitmap instead of the shared photo, and opens the camera with col 5 to
 * replace it.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.graphics.Bitmap;
import android.os.Bundle;

/** Shows the photo the camera hands it. */
public class Echo extends EditorActivity {
    public static Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        button("Photo", v -> openCamera(5));
    }

    /**
     * Every resume redraws from Echo.bitmap, which stays null until something assigns it.
     */
    @Override
    protected void show() {
        photo.setImageBitmap(bitmap);
    }
}
