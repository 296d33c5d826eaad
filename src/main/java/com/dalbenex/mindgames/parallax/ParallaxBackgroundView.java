/*
 * Draws a bitmap center-cropped to the view's aspect ratio and stretched past the view's right and
 * bottom edges. The crop rectangle starts empty and is filled during layout, once the view has a
 * size. After that, the left/right check skips recomputation, so later size changes keep the first
 * crop.
 */
package com.dalbenex.mindgames.parallax;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

public class ParallaxBackgroundView extends View {

	private Bitmap bitmap;
	private Rect cropRect;

	public ParallaxBackgroundView(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
		this.cropRect = new Rect(0, 0, 0, 0);
	}

	private void updateCropRect() {
		if (cropRect.left == 0 && cropRect.right == 0) {
			float targetRatio = (float) getWidth() / getHeight();
			float sourceRatio = (float) bitmap.getWidth() / bitmap.getHeight();
			double width = bitmap.getWidth();
			double height = bitmap.getHeight();
			// Example: a 1000×500 bitmap (ratio 2) in a 400×400 view (ratio 1) takes the else
			// branch. Width becomes 500, so the crop is 500×500 with left 250 and top 0.
			if (sourceRatio < targetRatio) {
				height = width / targetRatio;
			} else {
				width = targetRatio * height;
			}
			int offsetLeft = (int) (bitmap.getWidth() / 2.0f - width / 2.0);
			int offsetTop = (int) (bitmap.getHeight() / 2.0f - height / 2.0);
			cropRect.set(offsetLeft, offsetTop, (int) width + offsetLeft, (int) height + offsetTop);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The destination runs half a view width and height beyond getRight and getBottom. Those
		// are parent coordinates, so the overflow also grows with the view's offset in its parent.
		canvas.drawBitmap(bitmap, cropRect, new Rect(0, 0, getRight() + getWidth() / 2, getBottom() + getHeight() / 2),
				null);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		updateCropRect();
	}
}
