/*
 * Draws a square countdown: a grey ring, an arc for the elapsed share of total, and the seconds
 * left as centred text. update stores both numbers and calls invalidate, so each call leads to one
 * redraw.
 */
package com.dalbenex.mindgames.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round countdown shown in a game's controls bar (inflated as progress_control). The game timer
 * calls update(current, total) once a second; the ring shows the elapsed share and the middle the
 * seconds left.
 */
public class ProgressButton extends View {

	private int current;
	private int total;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void update(int current, int total) {
		this.current = current;
		this.total = total;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A 3 dp stroke in pixels. The same amount is used as the inset, so the stroke is not
		// clipped at the view edge.
		float stroke = 3 * getResources().getDisplayMetrics().density;
		float size = Math.min(getWidth(), getHeight());
		// Uses the smaller side, anchored top left, so a non-square view gets a ring in its
		// top-left square.
		bounds.set(stroke, stroke, size - stroke, size - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawOval(bounds, paint);
		// Skipped when total is 0, which also avoids dividing by zero. current is capped at total.
		// For example, update(15, 60) sweeps 90 degrees clockwise from the top.
		if (total > 0) {
			paint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
			canvas.drawArc(bounds, -90, 360f * Math.min(current, total) / total, false, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(size / 3);
		// Seconds left, never below 0. The baseline drops by size/9 so the digits sit near the
		// middle.
		canvas.drawText(String.valueOf(Math.max(total - current, 0)), size / 2, size / 2 + size / 9, paint);
	}
}
