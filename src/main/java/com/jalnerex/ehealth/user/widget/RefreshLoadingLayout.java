/*
 * A centered RelativeLayout that shows the pull_loading_animation frame animation in an ImageView.
 * Callers start and stop the animation through startAnimator and stopAnimator. There is only a
 * Context constructor, so the layout is created in code and not inflated from XML.
 */
package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnerex.ehealth.user.R;

public class RefreshLoadingLayout extends RelativeLayout {

    protected AnimationDrawable mAnimationDrawable;

    public RefreshLoadingLayout(Context context) {
        super(context, null);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.pull_loading_animation);
        setGravity(Gravity.CENTER);
        // The cast requires pull_loading_animation to resolve to an AnimationDrawable; the null
        // checks below cover a drawable that is absent.
        this.mAnimationDrawable = (AnimationDrawable) imageView.getDrawable();
        addView(imageView);
    }


    public void startAnimator() {

        if (mAnimationDrawable != null) {
            mAnimationDrawable.start();
        }
    }

    public void stopAnimator() {

        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
    }
}
