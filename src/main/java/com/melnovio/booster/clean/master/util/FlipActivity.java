/*
 * Shows two images in the same place and flips between them on tap. Each click runs applyRotation,
 * which starts a turn from 0 to +90 or -90 degrees on the visible image. A DisplayNextView
 * listener, given the current flag and both views, is attached to that animation.
 */
package com.melnovio.booster.clean.master.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.melnovio.booster.clean.master.R;

public class FlipActivity extends Activity {
	
	private boolean isFirstImage = true;
	private ImageView image1;
	private ImageView image2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flip_activity);
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		image2.setVisibility(View.GONE);
		View.OnClickListener flip = new View.OnClickListener() {
			public void onClick(View v) {
				if (isFirstImage) 
				{
					// The flag is toggled only after applyRotation, so the rotation and its
					// listener see the state from before the click.
					applyRotation(0, +90);
					isFirstImage=!isFirstImage;
				} else
				{
					applyRotation(0, -90);
					isFirstImage=!isFirstImage;
				}
		
			}
		};
		image1.setOnClickListener(flip);
		image2.setOnClickListener(flip);
	}

	private void applyRotation(float start, float end)
	{
		// Find the center of image
		final float centerX = image1.getWidth() / 2.0f;
		final float centerY = image1.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX,
				centerY);
		rotation.setDuration(500);
		// setFillAfter holds the image at its end angle, edge-on at 90, after the animation stops.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(isFirstImage,image1,image2));
		if (isFirstImage) 
		{
			image1.startAnimation(rotation);
		} else 
		{
			image2.startAnimation(rotation);
		}

	}

}
