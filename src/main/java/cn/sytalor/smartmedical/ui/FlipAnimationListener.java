package cn.sytalor.smartmedical.ui;

import android.view.animation.Animation;

/**
 * The date picker's slide: while a month slides in, the arrows wait; after it, they answer again.
 */
public class FlipAnimationListener implements Animation.AnimationListener {

	private final ChooseDateActivity activity;

	public FlipAnimationListener(ChooseDateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.findViewById(cn.sytalor.smartmedical.R.id.left_img).setEnabled(false);
		activity.findViewById(cn.sytalor.smartmedical.R.id.right_img).setEnabled(false);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.findViewById(cn.sytalor.smartmedical.R.id.left_img).setEnabled(true);
		activity.findViewById(cn.sytalor.smartmedical.R.id.right_img).setEnabled(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
