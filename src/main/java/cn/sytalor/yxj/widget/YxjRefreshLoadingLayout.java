/*
 * Shows a centred layout holding a single loading animation. Callers start and stop it explicitly
 * through startAnimator and stopAnimator, which act on the same drawable instance captured at
 * construction.
 */
package cn.sytalor.yxj.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sytalor.yxj.R;

public class YxjRefreshLoadingLayout extends RelativeLayout {

    protected AnimationDrawable mAnimationDrawable;

    public YxjRefreshLoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.anim_loading);
        // The cast needs anim_loading to be an animation-list. Keeping the drawable lets start and
        // stop reach it without looking up the view again.
        mAnimationDrawable = (AnimationDrawable) imageView.getDrawable();
        addView(imageView);
    }

    public void startAnimator() {
        if (mAnimationDrawable != null)
            mAnimationDrawable.start();
    }

    public void stopAnimator() {
        if (mAnimationDrawable != null)
            mAnimationDrawable.stop();
    }
}
