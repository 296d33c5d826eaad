/*
 * Draws a thick gray half-ring with a green arc over it that grows in 2-degree steps while
 * animated. animateProgress starts a task that reposts itself on the view's handler, raising
 * progress every 8 ms and redrawing, and onDraw turns progress into the green arc's sweep.
 */
package com.dalbenex.mindgames.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.util.TypefaceCache;

public class ProgressArcView extends View {
    int progress = 0;
    int maxProgress = 50;
    Handler handler = new Handler();
    Runnable animationTask = new Runnable() {
        @Override
        public void run() {
            // Stops once progress reaches 50, after 25 steps of 2 lasting roughly 200 ms. progress
            // is never reset, so later animateProgress calls draw nothing new.
            if (progress < maxProgress) {
                handler.postDelayed(animationTask, 8);
                progress += 2;
                invalidate();
            }
        }
    };
    private Context context;

    public ProgressArcView(Context context) {
        super(context);
        this.context = context;
    }

    public void animateProgress() {
        animationTask.run();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth(), h = getHeight();
        int textSize = (int) context.getResources().getDimension(R.dimen.status_progressbutton_text_size);
        Typeface typeFace = TypefaceCache.getInstance().getRobotoMedium();

        canvas.drawColor(Color.TRANSPARENT);
        Paint paintGray = new Paint(), paintGreen = new Paint();
        paintGray.setAntiAlias(true);
        paintGray.setStyle(Paint.Style.STROKE);
        paintGray.setStrokeWidth(18);
        paintGray.setColor(ContextCompat.getColor(context, R.color.progress_game_gray));
        paintGreen.setAntiAlias(true);
        paintGreen.setStyle(Paint.Style.STROKE);
        paintGreen.setStrokeWidth(18);
        paintGreen.setColor(ContextCompat.getColor(context, R.color.game_progress_green));
        paintGray.setTextAlign(Paint.Align.CENTER);
        paintGreen.setTextAlign(Paint.Align.CENTER);
        Path pathGray = new Path(), pathGreen = new Path();
        // The oval spans y -200 to 50, so only its lower part down to y 50 falls inside the view,
        // and its left edge is inset 10 px.
        RectF rectf = new RectF(10, -200, getWidth(), 50);
        float startAngle = 0, endAngle = 180;
        // Starting at 0 degrees (right) and sweeping 180 clockwise traces the lower half from
        // right to left.
        pathGray.arcTo(rectf, startAngle, endAngle, true);
        // A negative sweep runs counterclockwise from the left end back along the gray arc,
        // covering up to 50 degrees at full progress.
        pathGreen.arcTo(rectf, 180, -progress, true);
        canvas.drawPath(pathGray, paintGray);
        canvas.drawPath(pathGreen, paintGreen);
    }
}
