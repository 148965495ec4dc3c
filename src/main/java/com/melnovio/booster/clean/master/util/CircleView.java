/*
 * Draws either a filled circle or, when built with the holocircle flag, a stroked arc inside a
 * rectangle, and sizes itself from that shape. Callers set the color and center with one of the
 * intializeView overloads, the radius with scaleMe and the arc angle with sweepoff. Each of these
 * stores a field and calls invalidate, and onDraw and onMeasure read those fields. The arc
 * overload builds rectF from the current radius, so scaleMe has to run before it.
 */
package com.melnovio.booster.clean.master.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {

	private static final int ARBITRARY_WIDTH_GREATER = 800;
	private static final int ARBITRARY_WIDTH_LESSER = 200;
	private static final String TAG = "CustomView";
	private static final int STICKY_WIDTH_UNDEFINED = -1;
	/**
	 * When no sticky width is set, a measured height above this value makes onMeasure use
	 * ARBITRARY_WIDTH_LESSER as the width.
	 */
	private static final int BREAK_HEIGHT = 1950;

	/**
	 * Nothing in this class assigns it, so the height-based branch in onMeasure decides the width
	 * before the width spec is applied.
	 */
	private int mStickyWidth = STICKY_WIDTH_UNDEFINED;
	
	boolean holocircle = false;
	
	int stroke = 1;
	
	float cx = 0.0f;
	float cy = 0.0f;
	float radius = 00f;
	
	float radiuses[] = new float[4];
	float sweepangle = 0.0f;
	RectF rectF;
	
	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
	}
	
	/**
	 * In arc mode the paint strokes instead of filling, and each side is padded by half the stroke
	 * width, so a stroke of 10 gives padding of 5.
	 */
	public CircleView(Context context, boolean holocircle, int strokeWidth) {
		super(context);
		this.holocircle = holocircle;
		this.stroke = strokeWidth;
		if(holocircle){
			paint.setStrokeWidth(strokeWidth);
			paint.setStyle(Paint.Style.STROKE);
			int pad = strokeWidth / 2;
			this.setPadding(pad, pad, pad, pad);
		}
	}

	private Paint paint = new Paint();
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(!holocircle)
			canvas.drawCircle(cx, cy, radius, paint);
		else{
			// The arc starts at 0 degrees and sweeps by sweepangle, so while sweepangle is 0
			// nothing is drawn.
			canvas.drawArc(rectF, 0, sweepangle, false, paint);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(!holocircle){
			// In filled mode both sides are the diameter plus the stroke, ignoring the parent's
			// specs; radius 50 and stroke 1 give 101 by 101.
			setMeasuredDimension((int)(radius * 2 + stroke), (int)(radius*2+stroke));
		} else{
			logMeasureSpecs(widthMeasureSpec, heightMeasureSpec);
		
			int measuredHeight = (int) (rectF.height() + stroke);
			int measuredWidth = (int) (rectF.width() + stroke);
		    int msWidth = MeasureSpec.getMode(widthMeasureSpec);
		    int msHeight = MeasureSpec.getMode(heightMeasureSpec);
		    int msWidthSize = MeasureSpec.getSize(widthMeasureSpec);
		    int msHeightSize = MeasureSpec.getSize(heightMeasureSpec);
	
		    // EXACTLY takes the parent's height, and AT_MOST caps the rect-based height;
		    // UNSPECIFIED keeps rectF.height() plus the stroke.
		    if (msHeight == MeasureSpec.EXACTLY) {
		    	measuredHeight = msHeightSize;
		    } else if (msHeight == MeasureSpec.AT_MOST) {
		        measuredHeight = Math.min(measuredHeight,msHeightSize);
		    }
	
		    if (mStickyWidth != STICKY_WIDTH_UNDEFINED) {
		        measuredWidth = mStickyWidth;
		    } else {
		        // A rect 2000 tall with stroke 10 measures 2010, which is above 1950, so the width
		        // becomes 200 until the width spec is applied below.
		        if (measuredHeight > BREAK_HEIGHT) {
		            measuredWidth = ARBITRARY_WIDTH_LESSER;
		        }
		    }
	
		    // The width spec is applied last, so under EXACTLY the parent's width overrides both
		    // the sticky width and the break-height width.
		    if (msWidth == MeasureSpec.EXACTLY) {
		        measuredWidth = msWidthSize;
		    } else if (msWidth == MeasureSpec.AT_MOST) {
		        measuredWidth = Math.min(measuredWidth, msWidthSize);
		    }
		     
		    setMeasuredDimension(measuredWidth, measuredHeight);
		}
	}
	
	protected void logMeasureSpecs(int widthMeasureSpec, int heightMeasureSpec) {
	    MeasureSpec.getMode(widthMeasureSpec);
	    MeasureSpec.getSize(widthMeasureSpec);
	    MeasureSpec.getMode(heightMeasureSpec);
	    MeasureSpec.getSize(heightMeasureSpec);
	}
	
	
	/**This is called to set the appearance of your circle*/
	public void intializeView(int color, float cx, float cy) {
		// A fresh Paint replaces the old one, which drops the stroke width and STROKE style set by
		// the holocircle constructor.
		paint = new Paint();
		paint.setColor(color);
		paint.setDither(true);
		paint.setAntiAlias(true);
		this.cx = cx;
		this.cy = cy;
		invalidate();
	}
	
	
	public void intializeView(int color, float cx, float cy, int strokeWidth) {
		paint.setDither(true);
		paint.setAntiAlias(true);
		// Left and top are inset by the stroke width, but right and bottom are not; cx 100, cy
		// 100, radius 50 and stroke 10 give a rect from (60,60) to (150,150).
		rectF = new RectF((cx -(radius - strokeWidth)), (cy -(radius - strokeWidth)), (cx+radius), (cy + radius));
		paint.setColor(color);
		this.cx = cx;
		this.cy = cy;
		invalidate();
	}
	
	/**This is the size of the circle required*/
	public void scaleMe(float radius) {
		
		// invalidate only redraws, so the measured size follows the new radius on the next measure
		// pass.
		this.radius = radius;
		invalidate();
	}

	
	public void sweepoff(float angle) {
		
		this.sweepangle = angle;
		invalidate();
	}

}
