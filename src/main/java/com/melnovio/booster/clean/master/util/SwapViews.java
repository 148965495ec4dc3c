/*
 * Runnable that completes a flip: it hides one image, shows the other and turns the shown one back
 * to 0 degrees over 500 ms. The flag captured at construction picks which image is hidden and the
 * direction of the turn.
 */
package com.melnovio.booster.clean.master.util;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

public final class SwapViews implements Runnable {
	private boolean mIsFirstView;
	View image1,image2;

	public SwapViews(boolean isFirstView,View image1,View image2) 
	{
		mIsFirstView = isFirstView;
		this.image1 =image1;
		this.image2 = image2;
	}

	public void run()
	{
		final float centerX = image1.getWidth() / 2.0f;
		final float centerY = image1.getHeight() / 2.0f;
		Flip3dAnimation rotation;

		if (mIsFirstView)
		{
			image1.setVisibility(View.GONE);
			image2.setVisibility(View.VISIBLE);
			image2.requestFocus();

			// The incoming image turns from -90 here and from +90 in the other branch, ending flat
			// at 0 either way.
			rotation = new Flip3dAnimation(-90, 0, centerX, centerY);
		} 
		else 
		{
			image2.setVisibility(View.GONE);
			image1.setVisibility(View.VISIBLE);
			image1.requestFocus();

			rotation = new Flip3dAnimation(90, 0, centerX, centerY);
		}

		rotation.setDuration(500);
		rotation.setFillAfter(true);
		// The decelerate interpolator slows the turn as the image settles at 0 degrees.
		rotation.setInterpolator(new DecelerateInterpolator());
		if (mIsFirstView) 
		{
			image2.startAnimation(rotation);
		} else 
		{
			image1.startAnimation(rotation);
		}


	}
}
