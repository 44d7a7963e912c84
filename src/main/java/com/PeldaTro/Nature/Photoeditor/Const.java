package com.PeldaTro.Nature.Photoeditor;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * State the screens hand to each other: the user's photo, the chosen background, frame and
 * sticker, and the flags that say which screen a result goes to.
 */
public class Const {
    /**
     * This is null until a photo is set, and the background pages refuse a pick while it is null.
     */
    public static Bitmap bmp_view;
    public static Bitmap background_view;
    public static Bitmap frame;
    public static Bitmap stibmp;
    /** 1 while a chooser's online tab is open: a pick lands in the open editor. */
    public static int inclick;
    /** 0 for a new text bubble, 1 for one being edited. */
    public static int taxtval;
    /** Which collage screen (1..5) or landframes (6) holds the bubble being edited. */
    public static int textval;
    /** Where the camera hands its photo. */
    public static int col;
    public static int imgsts;
    public static Uri imguri;
    public static Drawable dr;
}
