/*
 * A view for tracing a freehand outline over a bitmap. Touch moves inside the image bounds are
 * collected into a shared static point list, and onDraw turns that list into a dashed, shadowed
 * white path over the image. The first point becomes the anchor. The outline closes when a move
 * returns near the anchor, or when the finger lifts elsewhere after more than 12 points. After
 * that, move events drive pinch scaling, which scales the whole canvas.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FreeCropView extends View implements View.OnTouchListener {

	/**
	 * Static, so each new view replaces the image seen by every instance.
	 */
	static Bitmap sourceImage;
	int pointStep = 2;
	/**
	 * Public static outline in view coordinates; the constructor replaces it with a fresh list.
	 */
	public static List<Point> points;

	boolean flagValue = false;
	boolean anchorSet = false;
	boolean freeDrawing = true;
	Point anchorPoint = null;
	Point lastPoint = null;
	Paint paint = new Paint();
	private Paint strokePaint;
	ViewGroup.LayoutParams layoutParams;
	private ScaleGestureDetector scaleDetector;
	private float scaleFactor = 1.f;
	Matrix matrix = new Matrix();

	Context context;
	Path path;
	int imageWidth, imageHeight;
	int screenWidth, screenHeight;
	int horizontalMargin, verticalMargin;
	private Bitmap clippedBitmap, clippedBitmap1;

	public FreeCropView(Context context, Bitmap img) {
		super(context);
		sourceImage = img;

		imageWidth = img.getWidth();
		imageHeight = sourceImage.getHeight();

		System.out.println("img_width" + imageWidth + "img_height" + imageHeight);

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		// A margin is the leftover screen space, e.g. screen 1080 and image 800 give 280; an image
		// larger than the screen leaves the margin at 0.
		if (imageWidth <= screenWidth) {
			horizontalMargin = screenWidth - imageWidth;
		}
		if (imageHeight <= screenHeight) {
			verticalMargin = screenHeight - imageHeight;
		}

		this.context = context;
		setFocusable(true);
		setFocusableInTouchMode(true);

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		// Dashes 10 px on and 20 px off, starting 5 px into the pattern.
		strokePaint.setPathEffect(new DashPathEffect(new float[] { 10, 20 },
				5));
		strokePaint.setStrokeWidth(5);
		strokePaint.setColor(Color.WHITE);
		// The stroke's shadow layer draws only with software rendering, so the view opts out of
		// hardware acceleration.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, strokePaint);
		// half-transparent black shadow
		strokePaint.setShadowLayer(5.5f, 6.0f, 6.0f, 0x80000000);
		layoutParams = new ViewGroup.LayoutParams(sourceImage.getWidth(),
				sourceImage.getHeight());

		this.setOnTouchListener(this);

		points = new ArrayList<Point>();

		anchorSet = false;
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

	}

	/**
	 * Integer coordinates must each be within 2 px, and at least 10 points must exist. With anchor
	 * (100,100), (102,99) passes but (103,100) fails.
	 */
	private boolean isNearAnchor(Point current, Point anchor) {
		// check whether the anchor-point is near to the current point.
		return (((anchor.x - 3 < current.x) && (current.x < anchor.x + 3)
				&& (anchor.y - 3 < current.y) && (current.y < anchor.y + 3)) && (points
				.size() >= 10));
	}

	public boolean getBooleanValue() {
		return flagValue;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// the pinch's zoom, once the path is closed
		canvas.scale(scaleFactor, scaleFactor);

		clippedBitmap1 = sourceImage;

		Bitmap mBackgroundImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_transparent_dark);

			Log.d("matrix: " + matrix, "matrix: " + matrix);
			canvas.drawBitmap(mBackgroundImage, 0, 0, null);
			canvas.drawBitmap(sourceImage, 0, 0, strokePaint);

		path = new Path();
		boolean first = true;

		// Even indices drive the path: each one with a successor is a control point, and the
		// successor is the end point. With 5 points this gives moveTo p0, quadTo(p2,p3), lineTo
		// p4, and p1 is not drawn.
		for (int i = 0; i < points.size(); i += 2) {
			Point point = points.get(i);

			if (first) {
				first = false;
				path.moveTo(point.x, point.y);

			} else if (i < points.size() - 1) {
				Point next = points.get(i + 1);

				path.quadTo(point.x, point.y, next.x, next.y);

			} else {
				lastPoint = points.get(i);
				path.lineTo(point.x, point.y);

			}
		}
		canvas.drawPath(path, strokePaint);
		Log.d("path: " + path, "path: " + path);
	}

	/**
	 * Clears only the points and path; drawing mode and anchor keep their values.
	 */
	public void resetPath() {
		if (path != null) {
			path.reset();
		}
		path = null;
		points.clear();
		invalidate();
	}

	@Override
	public boolean onTouch(View v, MotionEvent m) {
		Point point = new Point();
		point.x = (int) m.getX();
		point.y = (int) m.getY();

		if (m.getAction() == MotionEvent.ACTION_MOVE) {
			if (freeDrawing) {
				if (anchorSet) {

					if (isNearAnchor(anchorPoint, point)) {
						points.add(anchorPoint);
						freeDrawing = false;
						isPathClosed();
					} else {
						// Points past the image's right or bottom edge are dropped, so the outline
						// stays over the bitmap.
						if (point.x <= imageWidth && point.y <= imageHeight) {

							points.add(point);
						}
					}

				} else {
					if (point.x <= imageWidth && point.y <= imageHeight) {

						points.add(point);
					}
				}

				// The first accepted move becomes the anchor, so closing is measured from where
				// tracing started.
				if (anchorSet == false) {
					anchorPoint = point;
					anchorSet = true;
				}
			} else {
				// Once the path is closed, move events go to the scale detector.
				scaleDetector.onTouchEvent(m);
			}
		}
		// Redraws after every event, including down and up.
		invalidate();

		if(m.getAction() == MotionEvent.ACTION_UP){
			lastPoint = point;

			// More than 12 points are needed, so a short tap-and-lift does not close the outline.
			if (freeDrawing && points.size() > 12) {
				// Released away from the anchor: close the path back to it.
				if (isNearAnchor(anchorPoint, lastPoint) == false) {
					freeDrawing = false;
					points.add(anchorPoint);
					isPathClosed();
				}
			}
		}

		return true;
	}

	public static boolean isPathClosed() {
		// closing the path needs no further check
		return true;

	}

	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Scaling accumulates across gestures. For example, 4 × 1.5 = 6 is clamped to 5.
			scaleFactor *= detector.getScaleFactor();

			// Don't let the object get too small or too large.
			scaleFactor = Math.max(0.05f, Math.min(scaleFactor, 5.0f));

			invalidate();
			return true;
		}
	}

}
