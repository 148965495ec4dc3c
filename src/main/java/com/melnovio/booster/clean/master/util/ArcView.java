package com.melnovio.booster.clean.master.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws one stroked arc, centred in the view, in a square of the given size. Angles are in
 * degrees, clockwise from three o'clock; the four-argument init starts at twelve o'clock.
 */
public class ArcView extends View {

    private Paint paint;
    private RectF oval = new RectF();
    private int size;
    private int sweepAngle;
    private int startAngle = 270;

    public ArcView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void init(int color, int size, int stroke, int sweepAngle) {
        init(color, size, stroke, sweepAngle, 270);
    }

    public void init(int color, int size, int stroke, int sweepAngle, int startAngle) {
        paint.setColor(color);
        paint.setStrokeWidth(stroke);
        this.size = size;
        this.sweepAngle = sweepAngle;
        this.startAngle = startAngle % 360;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2f;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
    }
}
