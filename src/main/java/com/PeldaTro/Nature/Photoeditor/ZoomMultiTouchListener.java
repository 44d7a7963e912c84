/*
 * Drags or pinch-scales whichever view it is attached to. A one-finger move shifts the view's
 * translation by how far the finger moved. Once a second finger goes down, the listener records
 * the finger spread and the current scale. Each later move then scales both axes by the ratio of
 * the new spread to that starting spread.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.view.MotionEvent;
import android.view.View;

/** Moves the touched view with one finger and scales it with two. */
public class ZoomMultiTouchListener implements View.OnTouchListener {
    /**
     * Per-gesture state shared across calls, so one listener instance should serve one view at a
     * time.
     */
    private float lastX, lastY, startSpan, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Recorded when the second finger lands; every later scale is measured against
                // this spread.
                startSpan = span(event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // A zero starting spread (two fingers at the same point) would divide by zero,
                    // so no scaling happens.
                    if (startSpan > 0) {
                        // For example, with a start scale of 1.0 and the spread going from 100 to
                        // 150 pixels, the new scale is 1.5.
                        float scale = startScale * span(event) / startSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    // Raw screen coordinates are used because the view itself moves, so view-local
                    // coordinates would shift under the finger.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
        }
        // Consuming every event keeps this view receiving the rest of the gesture.
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
