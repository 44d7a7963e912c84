/*
 * Robolectric tests, with native graphics and TestSupport's camera shadow, that drive
 * CameraPreviewActivity through its static views: preview, capture, camera switch, retake, close
 * and done. The shadow's 64x48 picture has a red top-left quadrant, so where the red lands in the
 * captured photo shows how it was turned and mirrored. Done is checked against Const.col, which
 * decides where the photo goes: through CropActivity back to MainActivity, into Echo, into the
 * sticker bitmap, or on to CropActivity1.
 */
package com.PeldaTro.Nature.Photoeditor;

import static com.PeldaTro.Nature.Photoeditor.TestSupport.nextStarted;
import static com.PeldaTro.Nature.Photoeditor.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestSupport.ShadowJpegCamera.class)
public class CameraTest {
    @Before
    public void setUp() {
        // The activities keep their state in Const statics; resetting stops one test's values
        // leaking into the next.
        TestSupport.resetConst();
    }

    /**
     * Builds a fresh camera activity and presses capture on its static button, returning the
     * activity so its result can be read.
     */
    private static CameraPreviewActivity capture() {
        CameraPreviewActivity camera = Robolectric.buildActivity(CameraPreviewActivity.class).setup().get();
        CameraPreviewActivity.ivCapture.performClick();
        return camera;
    }

    /** The camera's 64x48 picture has its red quadrant top-left; upright it is 48x64. */
    private static void assertRedAt(Bitmap photo, int x, int y) {
        assertEquals(48, photo.getWidth());
        assertEquals(64, photo.getHeight());
        // Red at (x, y) means the quadrant landed there; the pixel mirrored across the 48-wide
        // width, at 47 - x, must be blue, which tells a turn apart from a mirror.
        assertTrue(Color.red(photo.getPixel(x, y)) > 200 && Color.blue(photo.getPixel(x, y)) < 60);
        assertTrue(Color.blue(photo.getPixel(47 - x, y)) > 200);
    }

    @Test
    public void addPhotoShowsTheCapturedPhotoInMainActivity() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.add_photo).performClick();
        Intent intent = nextStarted(main.get());
        // Main is stopped as it would be under the camera, then restarted at the end so that
        // resuming picks up Const.bmp_view.
        main.pause().stop();

        CameraPreviewActivity camera = Robolectric.buildActivity(CameraPreviewActivity.class, intent).setup().get();
        assertEquals(1, CameraPreviewActivity.flCameraPreview.getChildCount());
        CameraPreviewActivity.ivCapture.performClick();
        assertEquals(View.VISIBLE, CameraPreviewActivity.image2.getVisibility());
        // the back camera's picture turned upright: the red quadrant goes top-right
        assertRedAt(shown(CameraPreviewActivity.image2), 40, 10);
        // After a capture the switch-camera button shows the done image, so pressing it next
        // confirms instead of switching.
        assertEquals(R.drawable.done, shadowOf(CameraPreviewActivity.cameracng.getDrawable()).getCreatedFromResId());

        CameraPreviewActivity.cameracng.performClick();
        assertTrue(camera.isFinishing());
        Intent crop = nextStarted(camera);
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        // CropActivity shows the very Bitmap object held in Const.bmp_view.
        assertSame(Const.bmp_view, shown(cropActivity.findViewById(R.id.photo)));
        cropActivity.findViewById(R.id.done).performClick();
        assertTrue(cropActivity.isFinishing());

        main.restart().resume();
        assertSame(Const.bmp_view, shown(main.get().findViewById(R.id.photo)));
    }

    @Test
    public void frontCameraIsMirroredAndRetakeReopensThePreview() {
        CameraPreviewActivity camera = Robolectric.buildActivity(CameraPreviewActivity.class).setup().get();
        // Before any capture the same button switches to the front camera and rebuilds the
        // preview, which still has one child.
        CameraPreviewActivity.cameracng.performClick();
        assertEquals(1, CameraPreviewActivity.flCameraPreview.getChildCount());
        CameraPreviewActivity.ivCapture.performClick();
        // turned the other way, then mirrored: bottom-right, where bottom-left has no mirror
        assertRedAt(shown(CameraPreviewActivity.image2), 40, 50);

        // A second press of capture while a photo is shown is a retake: the photo is hidden, the
        // preview returns and the button's icon goes back.
        CameraPreviewActivity.ivCapture.performClick();
        assertEquals(View.GONE, CameraPreviewActivity.image2.getVisibility());
        assertEquals(1, CameraPreviewActivity.flCameraPreview.getChildCount());
        assertEquals(R.drawable.camch, shadowOf(CameraPreviewActivity.cameracng.getDrawable()).getCreatedFromResId());
        // the retake is still the front camera's
        CameraPreviewActivity.ivCapture.performClick();
        assertRedAt(shown(CameraPreviewActivity.image2), 40, 50);

        CameraPreviewActivity.close.performClick();
        assertTrue(camera.isFinishing());
    }

    @Test
    public void donePassesThePhotoOnByCol() {
        // Col 5 hands the photo to Echo.bitmap, returns RESULT_OK, and leaves col at 0 afterwards.
        Const.col = 5;
        CameraPreviewActivity camera = capture();
        CameraPreviewActivity.cameracng.performClick();
        assertSame(shown(CameraPreviewActivity.image2), Echo.bitmap);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(0, Const.col);

        Const.col = 1;
        // Col 1 with the sticker flag set sends the photo to Const.stibmp.
        ColorsView.stick = true;
        camera = capture();
        CameraPreviewActivity.cameracng.performClick();
        assertSame(shown(CameraPreviewActivity.image2), Const.stibmp);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());

        Const.col = 4;
        // Col 4 stores the photo in Const.bmp_view, sets imgsts to 2 and starts CropActivity1.
        landView.stick = false;
        camera = capture();
        CameraPreviewActivity.cameracng.performClick();
        assertSame(shown(CameraPreviewActivity.image2), Const.bmp_view);
        assertEquals(2, Const.imgsts);
        assertEquals(CropActivity1.class.getName(), nextStarted(camera).getComponent().getClassName());
    }
}
