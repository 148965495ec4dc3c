/*
 * Draws a grey full ring with a progress arc that starts at twelve o'clock, and turns touches into
 * progress. Unlike the SeekArc library, it draws no thumb, and its range is fixed at 0 to 100 over
 * a full circle.
 */
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the SeekArc library's arc seek bar (com.triggertrap:seekarc), written from this
 * app's calls. A full circle starting at twelve o'clock; progress runs 0 to 100 clockwise over a
 * grey background arc.
 */
public class SeekArc extends View {

    /**
     * Told of every progress change and of touch tracking.
     */
    public interface OnSeekArcChangeListener {

        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    private static final int MAX = 100;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int progress;
    private int startColor = Color.BLUE;
    private int endColor = Color.BLUE;
    private boolean touchInside = true;
    private OnSeekArcChangeListener listener;

    public SeekArc(Context context) {
        super(context);
        init();
    }

    public SeekArc(Context context, AttributeSet attrs) {
        // The attribute set is passed only to View. This stub reads none of the XML attributes the
        // library applies, such as max, startAngle or sweepAngle.
        super(context, attrs);
        init();
    }

    private void init() {
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.LTGRAY);
        arcPaint.setStrokeWidth(4);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(4);
    }

    public void setArcWidth(int width) {
        arcPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgressWidth(int width) {
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * The progress arc shades from startColor to endColor, left to right; colours as for
     * Color.parseColor.
     */
    public void setProgressColor(String startColor, String endColor) {
        this.startColor = Color.parseColor(startColor);
        this.endColor = Color.parseColor(endColor);
        invalidate();
    }

    public void setTouchInSide(boolean touchInside) {
        this.touchInside = touchInside;
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(int value, boolean fromUser) {
        progress = Math.max(0, Math.min(MAX, value));
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = Math.max(arcPaint.getStrokeWidth(), progressPaint.getStrokeWidth()) / 2f;
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2f;
        arcRect.set(left + inset, top + inset, left + side - inset, top + side - inset);
        progressPaint.setColor(startColor);
        if (startColor != endColor && arcRect.width() > 0) {
            progressPaint.setShader(new LinearGradient(arcRect.left, 0, arcRect.right, 0,
                    startColor, endColor, Shader.TileMode.CLAMP));
        } else {
            progressPaint.setShader(null);
        }
        canvas.drawArc(arcRect, -90, 360, false, arcPaint);
        canvas.drawArc(arcRect, -90, 360f * progress / MAX, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float dx = event.getX() - arcRect.centerX();
        float dy = event.getY() - arcRect.centerY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Without touchInside, touches inside the ring's inner edge are left alone.
                float inner = arcRect.width() / 2f - progressPaint.getStrokeWidth();
                if (!touchInside && Math.hypot(dx, dy) < inner) {
                    return false;
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateFromTouch(dx, dy);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(dx, dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return true;
        }
    }

    private void updateFromTouch(float dx, float dy) {
        // Degrees clockwise from twelve o'clock.
        double angle = Math.toDegrees(Math.atan2(dx, -dy));
        if (angle < 0) {
            angle += 360;
        }
        updateProgress((int) Math.round(angle * MAX / 360), true);
    }
}
