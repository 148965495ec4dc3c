package com.melnovio.booster.clean.master.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the first half of a flip: when it finishes, SwapViews swaps the two views and turns the
 * other one back flat.
 */
public final class DisplayNextView implements Animation.AnimationListener {

    private boolean mIsFirstView;
    View image1;
    View image2;

    public DisplayNextView(boolean isFirstView, View image1, View image2) {
        mIsFirstView = isFirstView;
        this.image1 = image1;
        this.image2 = image2;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        image1.post(new SwapViews(mIsFirstView, image1, image2));
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
