/*
 * An Animation with no visual transform that sets a SeekArc's progress on each frame, moving
 * linearly between the constructor's two values.
 */
package com.melnovio.booster.clean.master.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.triggertrap.seekarc.SeekArc;

/**
 * Moves a SeekArc's progress from one value to another over the animation's duration.
 */
public class ProgressBarAnimation extends Animation {

    private SeekArc seekArc;
    private float from;
    private float to;

    public ProgressBarAnimation(SeekArc seekArc, float from, float to) {
        super();
        this.seekArc = seekArc;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // interpolatedTime runs from 0 to 1; going from 20 to 80, it gives 50 at 0.5.
        float value = from + (to - from) * interpolatedTime;
        // The cast truncates, so 49.9 shows as 49.
        seekArc.setProgress((int) value);
    }
}
