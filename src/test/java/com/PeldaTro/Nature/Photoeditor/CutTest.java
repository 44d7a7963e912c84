/*
 * Robolectric tests, with real pixel rendering, of cutting a sticker out of a photo: a touch trace
 * on CutActivityDialog1's static FreeCropView becomes a closed path, and done crops the photo to
 * it with a soft edge. The dialog is reached through ColorsView1's Sticker button and a simulated
 * camera result, or built directly with a sticker view and a completion callback. Other tests
 * cover an empty trace, reset, the zoom mode's drag and pinch, and when a released path gets
 * closed.
 */
package com.PeldaTro.Nature.Photoeditor;

import static com.PeldaTro.Nature.Photoeditor.TestSupport.nextStarted;
import static com.PeldaTro.Nature.Photoeditor.TestSupport.press;
import static com.PeldaTro.Nature.Photoeditor.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.PeldaTro.Nature.Photoeditor.view.CutActivityDialog1;
import com.PeldaTro.Nature.Photoeditor.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cut-out stickers, with real pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutTest {
    /**
     * Set by openCut so a test can read the sticker view the cut lands in.
     */
    private ColorsView1 editor;

    @Before
    public void setUp() {
        TestSupport.resetConst();
    }

    /** Sticker in an editor, and the camera's photo (green, 200x200): the cut dialog. */
    private CutActivityDialog1 openCut() {
        ActivityController<ColorsView1> controller = Robolectric.buildActivity(ColorsView1.class).setup();
        editor = controller.get();
        press(editor, "Sticker");
        // Pressing Sticker sets Const.col to 2 before starting the camera.
        assertEquals(2, Const.col);
        // Const.stibmp is filled in here, in place of a camera photo, before the result arrives.
        Const.stibmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Const.stibmp.eraseColor(Color.GREEN);
        controller.pause().stop();
        // Delivering RESULT_OK for the camera intent is what makes the editor open the cut dialog,
        // which is then the latest dialog.
        shadowOf(editor).receiveResult(nextStarted(editor), Activity.RESULT_OK, null);
        controller.restart().resume();
        return (CutActivityDialog1) ShadowDialog.getLatestDialog();
    }

    private static MotionEvent event(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /** Moves through the points, then lets go where it is. */
    private static void trace(View view, int[][] points) {
        // Only move events are sent, with no ACTION_DOWN, so the crop view must record points from
        // moves alone.
        for (int[] point : points) {
            view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, point[0], point[1]));
        }
        int[] last = points[points.length - 1];
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, last[0], last[1]));
    }

    /** The outline of the square (100,100)-(200,200), 10 px apart, ending short of its start. */
    private static int[][] square() {
        // 39 points: 10 each along the top, right and bottom edges and 9 up the left, so the last
        // is (100,120), two steps short of (100,100).
        int[][] points = new int[39][];
        for (int i = 0; i < 10; i++) {
            points[i] = new int[]{100 + 10 * i, 100};
            points[10 + i] = new int[]{200, 100 + 10 * i};
            points[20 + i] = new int[]{200 - 10 * i, 200};
            if (i < 9) {
                points[30 + i] = new int[]{100, 200 - 10 * i};
            }
        }
        return points;
    }

    @Test
    public void doneCutsTheTracedShapeOutOntoTheEditorsSticker() {
        CutActivityDialog1 dialog = openCut();
        trace(CutActivityDialog1.freecropview, square());
        dialog.findViewById(R.id.done).performClick();

        Bitmap cut = shown(editor.findViewById(R.id.sticker));
        // The cut replaces Const.stibmp, and that very bitmap is set on the editor's sticker.
        assertSame(Const.stibmp, cut);
        // trimmed to the square and its soft edge
        assertTrue(cut.getWidth() > 100 && cut.getWidth() < 200);
        assertTrue(cut.getHeight() > 100 && cut.getHeight() < 200);
        assertEquals(Color.GREEN, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
        // The corner lies outside the traced square, so after the cut it is mostly transparent.
        assertTrue(Color.alpha(cut.getPixel(0, 0)) < 64);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aShapeAwayFromTheCornerCutsOnlyItselfForTheSetStickerView() {
        Const.stibmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Const.stibmp.eraseColor(Color.GREEN);
        // Built without an editor: the result goes to the view passed to setStickerView and is
        // reported through the callback.
        CutActivityDialog1 dialog = new CutActivityDialog1(RuntimeEnvironment.getApplication());
        StickerView sticker = new StickerView(RuntimeEnvironment.getApplication(), null);
        View[] handed = new View[1];
        dialog.setStickerView(sticker);
        dialog.setCompleteCallBack((view, bitmap) -> handed[0] = view);
        // a square left open: the fill closes it
        trace(CutActivityDialog1.freecropview, new int[][]{{100, 100}, {150, 100}, {200, 100}, {200, 150}, {200, 200}, {150, 200}, {100, 200}, {100, 150}});
        dialog.findViewById(R.id.done).performClick();
        assertSame(sticker, handed[0]);
        // the square and its soft edge, with nothing reaching out to the corner
        assertTrue(Const.stibmp.getWidth() < 190 && Const.stibmp.getHeight() < 190);
    }

    @Test
    public void doneWithNothingTracedAsksForACrop() {
        CutActivityDialog1 dialog = openCut();
        dialog.findViewById(R.id.done).performClick();
        // With no points, done keeps the dialog open, shows a toast and sets no sticker.
        assertEquals("Please Crop it", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shown(editor.findViewById(R.id.sticker)));
    }

    @Test
    public void resetClearsTheTraceAndZoomMovesAndScalesTheCropArea() {
        CutActivityDialog1 dialog = openCut();
        trace(CutActivityDialog1.freecropview, square());
        dialog.findViewById(R.id.reset).performClick();
        // FreeCropView.points is static and shared by every crop view; reset empties it.
        assertTrue(FreeCropView.points.isEmpty());

        dialog.findViewById(R.id.zoom).performClick();
        ViewGroup area = dialog.findViewById(R.id.crop_it);
        // In zoom mode one finger drags the area: a move from (10,10) to (30,40) translates it by
        // (20,30).
        area.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        area.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 30, 40));
        assertEquals(20, area.getTranslationX(), 0.01);
        assertEquals(30, area.getTranslationY(), 0.01);
        // Pointer index 1 going down starts a pinch with the fingers 100 px apart; spreading them
        // to 200 px doubles the scale.
        area.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        area.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 200));
        assertEquals(2, area.getScaleX(), 0.01);
    }

    /**
     * Two pointers at y = 30, ids 0 and 1, the second span pixels right of the first.
     */
    private static MotionEvent twoFingers(int action, float span) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = coords[0].y = coords[1].y = 30;
        coords[1].x = 30 + span;
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void releaseClosesThePathAfterMoreThanTwelvePoints() {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        int[][] thirteen = new int[13][];
        for (int i = 0; i < 13; i++) {
            // Each step moves 5 px right and 3 px down, from (10,10) to (70,46).
            thirteen[i] = new int[]{10 + 5 * i, 10 + 3 * i};
        }
        trace(new FreeCropView(RuntimeEnvironment.getApplication(), photo), thirteen);
        // Thirteen points are more than twelve, so release appends a copy of the first point: 14
        // in all, the last equal to the first.
        assertEquals(14, FreeCropView.points.size());
        assertEquals(FreeCropView.points.get(0), FreeCropView.points.get(13));

        trace(new FreeCropView(RuntimeEnvironment.getApplication(), photo), java.util.Arrays.copyOf(thirteen, 12));
        // Twelve points are not more than twelve, so release leaves the path open at 12.
        assertEquals(12, FreeCropView.points.size());
    }
}
