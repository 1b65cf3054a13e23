/*
 * A loading dialog that shows a message text and an animated image. onCreate inflates the layout,
 * binds the two views and sets the animation drawable. The animation is started only once the
 * window gains focus. setMessage and setAnimationIVBg touch views bound in onCreate, so they work
 * only after the dialog has been created, for example after show().
 */
package com.jalnerex.ehealth.commonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.R;

public class CustomLoadingDialog extends Dialog {
	private TextView tvMsg;
	private ImageView ivAnimation;

	public CustomLoadingDialog(Context context) {
		// The dialogstyle theme is applied here, so every instance uses it.
		super(context, R.style.dialogstyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_loading);

		tvMsg = (TextView) findViewById(R.id.tvMsg);
		ivAnimation = (ImageView) findViewById(R.id.ivAnimation);

		// The drawable is set here but not started; starting waits for window focus.
		ivAnimation.setImageResource(R.drawable.animation_heart_loading);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus can arrive more than once, and each time start() is called again on the same
		// drawable.
		if (hasFocus) {
			// The cast fails with an exception if the image drawable is not an AnimationDrawable,
			// for example after another resource is set; the catch only logs it.
			try {
				((AnimationDrawable) ivAnimation.getDrawable()).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置动画图片背景
	 * 
	 * @param resourceID
	 */
	public void setAnimationIVBg(int resourceID) {
		ivAnimation.setBackgroundResource(resourceID);
	}

	public void setMessage(String message) {
		tvMsg.setText(message);
	}
}
