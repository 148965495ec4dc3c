/*
 * Rotates a view around the Y axis between two angles with a perspective Camera, pivoting on a
 * given center point. initialize creates the Camera before the first frame. applyTransformation
 * then writes each frame's rotation into the Transformation's matrix.
 */
package com.melnovio.booster.clean.master.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view on the Y axis between two specified angles.
 */
public class Flip3dAnimation extends Animation {
	
    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mCenterX;
    private final float mCenterY;
    private Camera mCamera;

	public Flip3dAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY) {
		
		 mFromDegrees = fromDegrees;
	     mToDegrees = toDegrees;
	     
	     mCenterX = centerX;
	     mCenterY = centerY;
	}

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
      
    	 final float fromDegrees = mFromDegrees;
         // The angle is a linear blend, so going from 0 to 90 at interpolatedTime 0.5 gives 45
         // degrees; the interpolator has already shaped the time.
         float degrees = fromDegrees + ((mToDegrees - fromDegrees) * interpolatedTime);

         final float centerX = mCenterX;
         final float centerY = mCenterY;
         final Camera camera = mCamera;

         final Matrix matrix = t.getMatrix();

         // save and restore keep each frame's rotation from adding up in the camera.
         camera.save();               
         camera.rotateY(degrees);     
         camera.getMatrix(matrix);    
         camera.restore();            

         // Moving the center to the origin first and back afterwards makes the rotation pivot on
         // (centerX, centerY) instead of the top-left corner.
         matrix.preTranslate(-centerX, -centerY);
         matrix.postTranslate(centerX, centerY);
    }
}
