/*
 * Shows a full-screen welcome pager of four images and leaves for the main page when the last
 * image is tapped. initView hides the title bar, makes the status bar translucent, fills
 * mDrawableResList and then attaches an anonymous PagerAdapter. That adapter reads the list for
 * both its page count and each page's background, so the list must be filled before the adapter is
 * set. The permission and status-bar hooks both return false, so the base class skips those checks
 * here.
 */
package com.jalnerex.ehealth.user.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.sytalor.core.util.CoreViewUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.constants.MainPage;
import com.chenyk.lutobarlib.LutoSystemBar;
import com.sytalor.common.utils.CommActivityUtil;

import java.util.ArrayList;

public class GuidePageActivity
        extends BaseActivity
{
    ViewPager     vpWelcome;
    /**
     * Holds the drawable IDs shown in order, one per page. The adapter's count and the last-page
     * check both follow its size.
     */
    private         ArrayList<Integer> mDrawableResList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_guide_page);
    }

    @Override
    protected boolean isNeedCheckReadWritePermission() {
        return false;
    }

    @Override
    protected boolean isNeedConfigStatusBar() {
        return false;
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        vpWelcome = (ViewPager) findViewById(R.id.vpWelcome);
    }

    @Override
    protected void initView() {
        super.initView();
        // Sets up the translucent status bar directly, because isNeedConfigStatusBar returns false
        // and the base class's own status-bar setup is switched off.
        LutoSystemBar.Builder(mBaseActivity).translucentForImageView(null).build();
        rlTitleBar.setVisibility(View.GONE);

        // Page order follows insertion order, so bg_guide_04 is the last page and the only one
        // that can be tapped.
        mDrawableResList.add(R.drawable.bg_guide_01);
        mDrawableResList.add(R.drawable.bg_guide_02);
        mDrawableResList.add(R.drawable.bg_guide_03);
        mDrawableResList.add(R.drawable.bg_guide_04);
        vpWelcome.setAdapter(
                new PagerAdapter()
                {
                    @Override
                    public int getCount() {
                        // Returns 0 for a null or empty list and the list size otherwise, so the
                        // pager shows nothing rather than failing.
                        return (mDrawableResList != null && mDrawableResList.size() > 0) ? mDrawableResList.size() : 0;
                    }

                    @NonNull
                    @Override
                    public Object instantiateItem(@NonNull ViewGroup container, int position) {
                        // Inflates a new ImageView for each position and adds it to the container.
                        // The same view is returned as the page key that isViewFromObject compares
                        // against.
                        ImageView imgv = (ImageView) CoreViewUtil.createView(mBaseActivity, R.layout.layout_welcome_page);
                        imgv.setBackgroundResource(mDrawableResList.get(position));
                        container.addView(imgv);
                        // Only the final page gets a click listener. With four images, position 3
                        // jumps to MainPage.CURRENT_MAIN and finishes this activity, so back does
                        // not return to the guide.
                        if (mDrawableResList.size() > 0 && position == (mDrawableResList.size() - 1)) {
                            imgv.setOnClickListener(
                                    v ->
                                    {
                                        CommActivityUtil.jump2TargetAct(mBaseActivity, MainPage.CURRENT_MAIN);
                                        finish();
                                    }
                            );
                        }
                        return imgv;
                    }

                    @Override
                    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                        // Removes the view that instantiateItem returned, since the page key is
                        // the view itself.
                        container.removeView((View) object);
                    }

                    @Override
                    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                        return view == object;
                    }
                }
        );
    }
}
