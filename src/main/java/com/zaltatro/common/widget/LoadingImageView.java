/*
 * Each attach builds a fresh rotation, so detaching and re-attaching the view restarts the spin.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Image that keeps turning while it is in a window; clearAnimation stops it.
 */
public class LoadingImageView extends ImageView {

	public LoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Pivots at half the view's width and half its height, so the image spins about its
		// centre.
		RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// One full turn per 1000 ms; the linear interpolator keeps the speed constant, with no
		// easing at each repeat.
		turn.setDuration(1000);
		turn.setInterpolator(new LinearInterpolator());
		turn.setRepeatCount(Animation.INFINITE);
		startAnimation(turn);
	}

	@Override
	protected void onDetachedFromWindow() {
		clearAnimation();
		super.onDetachedFromWindow();
	}
}
