/*
 * Robolectric tests of the editor activities. Their Backgrounds and Frames buttons open a chooser
 * whose offline grid puts a built-in picture into the editor's static image view, and their photo
 * buttons set Const.col and start the camera, whose result the editor shows on resume. Each test
 * starts from a reset Const and a small Const.bmp_view, which the editors display as the photo.
 */
package com.PeldaTro.Nature.Photoeditor;

import static com.PeldaTro.Nature.Photoeditor.TestSupport.nextStarted;
import static com.PeldaTro.Nature.Photoeditor.TestSupport.press;
import static com.PeldaTro.Nature.Photoeditor.TestSupport.shown;
import static com.PeldaTro.Nature.Photoeditor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The editor screens, the two choosers' offline grids, and the camera's results. */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
    @Before
    public void setUp() {
        TestSupport.resetConst();
        // The editors show Const.bmp_view when they start, so one must exist; the 8x8 bitmap is
        // later matched by identity.
        Const.bmp_view = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    }

    /**
     * The editor's button opens the chooser; Online and Offline set Const.inclick; the third
     * built-in picture is picked and the chooser closes.
     */
    private static void pickThirdOffline(Activity editor, String button, Class<? extends Activity> type) throws InterruptedException {
        press(editor, button);
        Activity chooser = Robolectric.buildActivity(type, nextStarted(editor)).setup().get();
        // The chooser switches between online and offline pages, and Const.inclick records which:
        // 1 for online, 0 for offline.
        chooser.findViewById(R.id.on).performClick();
        assertEquals(1, Const.inclick);
        chooser.findViewById(R.id.off).performClick();
        assertEquals(0, Const.inclick);
        RecyclerView grid = chooser.findViewById(R.id.onrecycler_view1);
        // The grid binds its rows after layout, so wait until position 2 has a holder.
        waitFor(() -> grid.findViewHolderForAdapterPosition(2) != null);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The pick reaches the editor through statics, so the tests check its image without
        // delivering any result.
        waitFor(chooser::isFinishing);
    }

    private static void returnFromCamera(ActivityController<? extends Activity> editor) {
        editor.pause().stop();
        // Simulates the camera returning RESULT_OK to the editor's last started intent while the
        // editor is stopped.
        shadowOf(editor.get()).receiveResult(nextStarted(editor.get()), Activity.RESULT_OK, null);
        editor.restart().resume();
    }

    @Test
    public void backgroundChooserPicksABuiltInBackgroundIntoColorsView() throws Exception {
        ColorsView editor = Robolectric.buildActivity(ColorsView.class).setup().get();
        assertSame(Const.bmp_view, shown(editor.findViewById(R.id.photo)));
        pickThirdOffline(editor, "Backgrounds", inneroffbgActivity.class);
        assertSame(Const.background_view, shown(ColorsView.mBenzImage));
        // In Robolectric's default graphics mode a decoded bitmap's description names its
        // resource; position 2 of the background grid is walls73.
        assertTrue(shadowOf(Const.background_view).getDescription().contains("walls73"));
    }

    @Test
    public void frameChooserPicksABuiltInFrameIntoLandframes() throws Exception {
        landframes editor = Robolectric.buildActivity(landframes.class).setup().get();
        pickThirdOffline(editor, "Frames", landframeActivity.class);
        assertSame(Const.frame, shown(landframes.mBenzImage));
        // Position 2 of the frame grid is the f33 frame.
        assertTrue(shadowOf(Const.frame).getDescription().contains("f33"));
    }

    @Test
    public void editorsShowWhatTheCameraHandsThem() {
        ActivityController<ColorsView> colors = Robolectric.buildActivity(ColorsView.class).setup();
        press(colors.get(), "Photo");
        // In ColorsView, Photo sets col 1 with the sticker flag off.
        assertEquals(1, Const.col);
        assertFalse(ColorsView.stick);
        Intent camera = nextStarted(colors.get());
        assertEquals(CameraPreviewActivity.class.getName(), camera.getComponent().getClassName());
        // the camera starts CropActivity1 with the new photo; back from it, the editor shows it
        Const.bmp_view = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        // No result is delivered here: ColorsView shows whatever Const.bmp_view holds when it
        // resumes.
        colors.pause().stop().restart().resume();
        assertSame(Const.bmp_view, shown(colors.get().findViewById(R.id.photo)));

        ActivityController<Two> two = Robolectric.buildActivity(Two.class).setup();
        press(two.get(), "Background");
        // Two's Background button uses col 6, and the result shows Two.bgbit in its background
        // view.
        assertEquals(6, Const.col);
        Two.bgbit = Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888);
        returnFromCamera(two);
        assertSame(Two.bgbit, shown(two.get().findViewById(R.id.background)));

        ActivityController<Echo> echo = Robolectric.buildActivity(Echo.class).setup();
        press(echo.get(), "Photo");
        // Echo's Photo uses col 5, the value for which the camera's done puts the photo in
        // Echo.bitmap.
        assertEquals(5, Const.col);
        Echo.bitmap = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
        returnFromCamera(echo);
        assertSame(Echo.bitmap, shown(echo.get().findViewById(R.id.photo)));
    }
}
