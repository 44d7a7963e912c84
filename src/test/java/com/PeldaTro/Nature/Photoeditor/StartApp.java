/*
 * Opens MainActivity with native graphics, pumps its main looper for a few seconds, then prints
 * the visible view tree as an indented outline and draws the decor view into a PNG. print walks
 * the tree recursively, giving each view's class, id name and text or bitmap size.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app: MainActivity under Robolectric, against the wallpaper server of the base-URL
 * setting (the stand-in on this machine's port 8080). It prints what the screen shows and saves
 * it as target/screen.png. Not part of the test run: README says how to start it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sixty rounds of 50 ms of looper clock plus 50 ms of real sleep, about 3 s of each, give
        // work on other threads time to finish and let the main looper run whatever that work
        // posts.
        for (int i = 0; i < 60; i++) {
            TestSupport.idle(50);
            Thread.sleep(50);
        }
        View screen = activity.getWindow().getDecorView();
        print(screen, "");
        // createBitmap throws on a zero width or height, so this needs the decor view to have been
        // laid out by the idling above.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/screen.png");
    }

    private static void print(View view, String indent) {
        // A GONE or INVISIBLE view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id give View.NO_ID (-1), so only positive ids are looked up and printed
        // as #name.
        String line = indent + view.getClass().getSimpleName()
                + (view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "");
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof ImageView && TestSupport.shown((ImageView) view) != null) {
            line += " picture " + TestSupport.shown((ImageView) view).getWidth() + "x" + TestSupport.shown((ImageView) view).getHeight();
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
