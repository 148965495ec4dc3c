/*
 * An Animation that sets the view's layout height each frame to startHeight + deltaHeight ×
 * interpolatedTime and requests a layout. For example, setParams(100, 300) gives 200 halfway
 * through.
 */
package com.melnovio.booster.clean.master;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeLayout extends Animation
{
    private View view;
    private int startHeight, deltaHeight;

    public ResizeLayout(View v)
    {
        view = v;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        view.getLayoutParams().height = (int) (startHeight + deltaHeight * interpolatedTime);
        view.requestLayout();
    }

    /**
     * Call this before starting the animation; both fields default to 0, which would collapse the
     * view to height 0.
     */
    public void setParams(int fromH, int toH)
    {
        startHeight = fromH;
        deltaHeight = toH - startHeight;
    }

    public void setDuration(long d)
    {
        super.setDuration(d);
    }

    @Override
    public boolean willChangeBounds()
    {
        return true;
    }
}
