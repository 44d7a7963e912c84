/*
 * Drives the text-bubble dialog on four screens (ColorsView1, landView, landframes and Two)
 * through writeHello. It presses Text, types, picks a colour and a font and confirms, then checks
 * that the text, colour and typeface reach the new bubble on that screen's canvas. Further tests
 * check the 50-character limit, what close does to a new bubble versus a reopened one, and which
 * screen's static mViews list loses a dropped bubble. Screens keep their views in static fields,
 * and Const is reset before each test.
 */
package com.PeldaTro.Nature.Photoeditor;

import static com.PeldaTro.Nature.Photoeditor.TestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The text dialogs, each opened from its screen (the colour picker needs real graphics). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextBubblesTest {
    @Before
    public void setUp() {
        TestSupport.resetConst();
    }

    /** Text: a new empty bubble on the screen's canvas, and its dialog. */
    private static Dialog newBubble(Activity screen, List<View> views) {
        // Pressing Text must add exactly one view and leave Const.taxtval at 0, which these tests
        // take as the mark of a new bubble; the dialog it opened is taken to be the latest one.
        int before = views.size();
        press(screen, "Text");
        assertEquals(before + 1, views.size());
        assertEquals(0, Const.taxtval);
        return ShadowDialog.getLatestDialog();
    }

    private static TextView last(List<View> views) {
        // The newest view, cast to TextView; an empty list throws.
        return (TextView) views.get(views.size() - 1);
    }

    /** Text, "Hello", Color (the picker's top right: red), Font (the second), Done. */
    private static void writeHello(Activity screen, List<View> views, ViewGroup canvas) {
        Dialog dialog = newBubble(screen, views);
        TextView bubble = last(views);
        assertSame(canvas, bubble.getParent());
        EditText input = dialog.findViewById(R.id.et_bubble_input);
        input.setText("Hello");

        dialog.findViewById(R.id.color).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Lets the picker lay out, so that square.getWidth() below is its real width and not 0.
        TestSupport.idle(10);
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        long now = SystemClock.uptimeMillis();
        // A down and an up at x equal to the width and y 0, the square's top-right corner, make a
        // tap there.
        square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
        square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, square.getWidth(), 0, 0));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the OK click posted before the next step.
        TestSupport.idle(10);

        dialog.findViewById(R.id.font).performClick();
        // Picks the second entry of the font list; the typeface this leaves on the input is later
        // compared by identity with the bubble's.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Typeface font = input.getTypeface();
        assertNotNull(font);

        dialog.findViewById(R.id.done).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Hello", bubble.getText().toString());
        assertEquals(Color.RED, bubble.getCurrentTextColor());
        assertSame(font, bubble.getTypeface());
    }

    @Test
    public void colorsView1WritesWithBubbleInputDialog1() {
        ColorsView1 screen = Robolectric.buildActivity(ColorsView1.class).setup().get();
        writeHello(screen, ColorsView1.mViews, (ViewGroup) ColorsView1.mBenzImage.getParent());
    }

    @Test
    public void landViewWritesWithBubbleInputDialog2() {
        landView screen = Robolectric.buildActivity(landView.class).setup().get();
        writeHello(screen, landView.mViews, (ViewGroup) landView.mBenzImg1.getParent());
    }

    @Test
    public void landframesWritesWithBubbleInputDialog3() {
        landframes screen = Robolectric.buildActivity(landframes.class).setup().get();
        writeHello(screen, landframes.mViews, (ViewGroup) landframes.mBenzImage.getParent());
        // landframes leaves Const.textval at 6; the collage test expects 1 for Two and the drop
        // test expects 2 for Three.
        assertEquals(6, Const.textval);
    }

    @Test
    public void collageWritesWithBubbleInputDialogclg() {
        Two screen = Robolectric.buildActivity(Two.class).setup().get();
        writeHello(screen, Two.mViews, Two.vg);
        assertEquals(1, Const.textval);
    }

    @Test
    public void textOverFiftyCharactersIsRefused() {
        ColorsView1 screen = Robolectric.buildActivity(ColorsView1.class).setup().get();
        Dialog dialog = newBubble(screen, ColorsView1.mViews);
        EditText input = dialog.findViewById(R.id.et_bubble_input);
        // With 51 characters a toast shows over_text_limit, the dialog stays open and the bubble
        // stays empty; 50 characters then go through, so the limit is 50 inclusive.
        input.setText("x".repeat(51));
        dialog.findViewById(R.id.done).performClick();
        assertEquals(screen.getString(R.string.over_text_limit), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("", last(ColorsView1.mViews).getText().toString());

        input.setText("x".repeat(50));
        dialog.findViewById(R.id.done).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(50, last(ColorsView1.mViews).getText().length());
    }

    @Test
    public void closeDropsANewEmptyBubbleButKeepsOneBeingEdited() {
        landView screen = Robolectric.buildActivity(landView.class).setup().get();
        ViewGroup canvas = (ViewGroup) landView.mBenzImg1.getParent();
        Dialog dialog = newBubble(screen, landView.mViews);
        TextView dropped = last(landView.mViews);
        // Closing the dialog of a bubble just added removes it from mViews and from the canvas.
        dialog.findViewById(R.id.close).performClick();
        assertTrue(landView.mViews.isEmpty());
        assertNull(dropped.getParent());

        // Done with empty text still keeps the bubble.
        newBubble(screen, landView.mViews).findViewById(R.id.done).performClick();
        TextView kept = last(landView.mViews);
        // Clicking an existing bubble reopens the dialog with Const.taxtval 1; close then keeps
        // the bubble in the list and on the canvas.
        kept.performClick();
        assertEquals(1, Const.taxtval);
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertSame(kept, last(landView.mViews));
        assertSame(canvas, kept.getParent());
    }

    @Test
    public void textvalPicksTheScreenADroppedBubbleLeaves() {
        Two two = Robolectric.buildActivity(Two.class).setup().get();
        // Two's bubble is kept; Three is then built in the same sandbox, so Two's static list
        // still holds it.
        newBubble(two, Two.mViews).findViewById(R.id.done).performClick();
        Three three = Robolectric.buildActivity(Three.class).setup().get();
        Dialog dialog = newBubble(three, Three.mViews);
        // Three's new bubble sets Const.textval to 2, and closing it must empty only Three.mViews,
        // leaving Two's bubble on Two.vg.
        assertEquals(2, Const.textval);
        dialog.findViewById(R.id.close).performClick();
        assertTrue(Three.mViews.isEmpty());
        assertEquals(1, Two.mViews.size());
        assertSame(Two.vg, last(Two.mViews).getParent());

        landframes frames = Robolectric.buildActivity(landframes.class).setup().get();
        // landframes drops its own new bubble on close in the same way.
        newBubble(frames, landframes.mViews).findViewById(R.id.close).performClick();
        assertTrue(landframes.mViews.isEmpty());
    }
}
