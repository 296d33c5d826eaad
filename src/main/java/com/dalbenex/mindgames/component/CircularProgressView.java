/*
 * Draws a round progress indicator: a filled disc, a gray outline ring and a green arc growing
 * clockwise from the top, sized from the view's width. The percent is turned into a sweep angle
 * once in the constructor and onDraw reads only that angle, so the view shows a fixed value for
 * its lifetime.
 */
package com.dalbenex.mindgames.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dalbenex.mindgames.R;

@SuppressLint("DrawAllocation")
public class CircularProgressView extends View {
	private Context context;
	private int percent;
	private boolean isDimmed;
	private int sweepAngle = 0;
	public CircularProgressView(Context context, int percent, boolean isDimmed) {
		super(context);
		this.context = context;
		this.percent = percent;
		// Integer math truncates: 50 gives 180 degrees, 33 gives 118, and 100 or more gives at
		// least 360, which onDraw treats as complete.
		sweepAngle = (percent*360)/100;	
		this.isDimmed = isDimmed;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// Radius comes from the width alone, inset by 10 pixels, so in a view taller than wide the
		// circle is still bounded by the width.
		int radius = width/2 - 10;
		
		int strokeWidth = (int) context.getResources().getDimension(R.dimen.status_progressbutton_stroke_width) / 4;	
	    Paint p = new Paint();
	    p.setStyle(Paint.Style.FILL);
	    // A complete angle fills the disc green; otherwise the disc is white behind the arc.
	    p.setColor(sweepAngle >= 360 ? 
	    		ContextCompat.getColor(context, R.color.green) : Color.WHITE);
		canvas.drawCircle(width/2, height/2,radius, p);
		p.setAntiAlias(true);
	    p.setStyle(Paint.Style.STROKE);
	    p.setStrokeWidth(strokeWidth);	    
	    p.setColor(ContextCompat.getColor(context, sweepAngle >= 360 ? 
	    		R.color.green:(isDimmed ? 
	    				R.color.gray_separator : R.color.gray_separator)));
	    canvas.drawCircle(width/2, height/2,radius, p);
	    if (sweepAngle < 360) {
		    	Point center = new Point(width/2, height/2);
		    	RectF boundingRect = new RectF();
		    	boundingRect.set(center.x - radius, center.y - radius, 
		    			center.x + radius, center.y + radius);
		    	Path pathArc = new Path();          
		    	// -90 degrees is twelve o'clock, and the positive sweep runs clockwise from there.
		    	pathArc.arcTo(boundingRect, (float)-90, sweepAngle, true);           
		    	p.setStyle(Paint.Style.STROKE);
		        p.setStrokeWidth(strokeWidth);	    	        
			    p.setColor(ContextCompat.getColor(context, R.color.green));
		        canvas.drawPath(pathArc, p);	 
	    }
	}
	
	
	
}
