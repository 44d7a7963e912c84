/*
 * Helpers shared by the Robolectric tests. One wallpaper server is kept in a static field: it is
 * started lazily, stopped explicitly and pointed to from the app's "setting" preferences. The
 * other helpers drive the main looper, reset the app's static Const fields, and find buttons,
 * started intents and fragments. A Camera shadow hands the JPEG callback a generated picture.
 */
package com.PeldaTro.Nature.Photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import wallpaperserver.WallpaperServer;

final class TestSupport {
    /**
     * Null while no server runs; stopServer closes and clears it, so the next startServer opens a
     * new one on a new free port, while a repeat startServer before that keeps the running one and
     * only rewrites the setting.
     */
    static WallpaperServer server;

    /** The wallpaper server stand-in on a free port, and the base-URL setting pointing at it. */
    static String startServer() throws Exception {
        if (server == null) {
            server = new WallpaperServer(0);
        }
        setBaseUrl(server.baseUrl());
        return server.baseUrl();
    }

    static void stopServer() throws Exception {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    static void setBaseUrl(String url) {
        // Mode 0 is MODE_PRIVATE; commit() writes synchronously, so the value is stored before
        // this returns.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().putString("base_url", url).commit();
    }

    /** An address where no server listens. */
    static String deadUrl() throws IOException {
        // The socket is closed on leaving the try, so the returned port was free a moment ago and
        // now has no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort();
        }
    }

    /** Runs the main looper, and its clock, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked before any idling, so one that is already true returns at once.
        // Otherwise each round runs 50 ms of looper clock and sleeps 10 ms so other threads can
        // progress, and the wait fails after 15 s of real time.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void resetConst() {
        // Static fields can keep their values from one test to the next in the same sandbox, so
        // each test starts from these nulls and zeros.
        Const.bmp_view = Const.background_view = Const.frame = Const.stibmp = null;
        Const.inclick = Const.taxtval = Const.textval = Const.col = Const.imgsts = 0;
        Const.imguri = null;
        Const.dr = null;
    }

    static Bitmap shown(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** Presses the editor's button with that label. */
    static void press(Activity activity, String label) {
        ViewGroup buttons = activity.findViewById(R.id.buttons);
        // Only direct children of R.id.buttons are searched, and each is cast to Button, so any
        // other kind of child there throws ClassCastException; the first exact label match is
        // clicked.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((Button) buttons.getChildAt(i)).getText().toString().equals(label)) {
                buttons.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The first fragment of that type, among the fragments and their children. */
    static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            // The search is depth-first, and a fragment is matched before its children.
            // getChildFragmentManager is only called on an added fragment, as it throws for one
            // with no host.
            T child = fragment.isAdded() ? fragment(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * The camera device's part: a picture at 64x48, red in its top-left quadrant and blue
     * elsewhere, encoded as a real JPEG.
     */
    @Implements(Camera.class)
    public static class ShadowJpegCamera extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 48; y++) {
                    // Pixels with x below 32 and y below 24 are red, e.g. (10,10); (40,10) and
                    // (10,30) are blue.
                    image.setRGB(x, y, x < 32 && y < 24 ? 0xFF0000 : 0x0000FF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "jpg", out);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            // Both callbacks run synchronously inside takePicture, shutter first; raw is never
            // called, and shutter and jpeg must not be null.
            shutter.onShutter();
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }
}
