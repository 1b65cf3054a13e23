/*
 * Lists video-consultation days (VideoQueue), each with a collapsible panel of time sections laid
 * out three to a row, showing the time and queue size. The first day binds expanded and the others
 * collapsed; tapping a day header toggles its panel. A layout-change listener on each panel stores
 * how far the panel's bottom extends below the header in the panel's plain tag, and reports that
 * distance to ScrollCallback so the host can scroll. Reopening a panel reports the stored value
 * again. Tapping a section sends "date section" and the section id to JumpCallback.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetExpertDetail;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;

import java.util.List;

/**
 * 视频问诊适配器（精细化到每个时间段排队人数）
 */
@Deprecated
public class VideoInquiryAdapter extends BaseListViewAdapter<GetExpertDetail.VideoQueue> {

    /**
     * Used by loadView to inflate each section cell.
     */
    private LayoutInflater mInflater;
    private JumpCallback jumpCallback;
    private ScrollCallback mCallback;

    public VideoInquiryAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.item_video_visit_day;
    }

    @Override
    public void bindView(final int position, GetExpertDetail.VideoQueue video, ViewHolder holder) {
        holder.setText(R.id.tvDataVideoVisitDate, video.getDate());
        final List<GetExpertDetail.VideoSection> sectionList = video.getSectionList();
        LinearLayout llVideoVisitDate = (LinearLayout) holder.getView(R.id.llVideoVisitDate);
        final LinearLayout llSection = (LinearLayout) holder.getView(R.id.llSection);
        // Rows are recycled, so the old section views, the header click listener and the layout
        // listener kept under tag key R.id.llSection are removed before rebinding; otherwise
        // listeners would stack and report for an earlier position.
        llSection.removeAllViews();
        llVideoVisitDate.setOnClickListener(null);
        Object oldListener = llSection.getTag(R.id.llSection);
        if (oldListener instanceof View.OnLayoutChangeListener) {
            llSection.removeOnLayoutChangeListener((View.OnLayoutChangeListener) oldListener);
            llSection.setTag(R.id.llSection, null);
        }
        // A day without sections keeps only its date and gets no header click handling.
        if (sectionList == null || sectionList.size() == 0) {
            return;
        }
        final ImageView iv = (ImageView) holder.getView(R.id.ivSectionDateArrow);
        if (position == 0) {
            llSection.setVisibility(View.VISIBLE);
            iv.setImageResource(R.drawable.icon_arrows_down);
        } else {
            llSection.setVisibility(View.GONE);
            iv.setImageResource(R.drawable.arrows_down);
        }
        llVideoVisitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int visibility = llSection.getVisibility();
                if (visibility == View.VISIBLE) {
                    iv.setImageResource(R.drawable.arrows_down);
                    llSection.setVisibility(View.GONE);
                } else if (visibility == View.GONE) {
                    iv.setImageResource(R.drawable.arrows_up);
                    llSection.setVisibility(View.VISIBLE);
                    // The plain tag, separate from the keyed tag, holds the height difference
                    // stored by the layout listener; it is reported only when a panel is opened
                    // after a first layout has stored it.
                    Object tag = llSection.getTag();
                    if(tag != null && tag instanceof Integer && mCallback!=null){
                        mCallback.scrollCallback((Integer) tag);
                    }
                }
            }
        });

        View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //必须比原来大才可以
               if(bottom > oldBottom){
                   llSection.setTag(bottom - llVideoVisitDate.getBottom());
                   // The first day opens expanded at bind, so its growth is stored but not
                   // reported right away.
                   if(mCallback!=null && position!=0){
                       mCallback.scrollCallback(bottom - llVideoVisitDate.getBottom());
                   }
               }

            }
        };
        llSection.setTag(R.id.llSection, layoutListener);
        llSection.addOnLayoutChangeListener(layoutListener);

        int size = sectionList.size();

        LinearLayout viewLinearLayout = null;

        //每行3个
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < size; i++) {
            // mod is the column (0 to 2); a new horizontal row starts at column 0 and the
            // following cells go into it.
            int mod = i % 3;
            GetExpertDetail.VideoSection videoSection = sectionList.get(i);
            if (mod == 0) {
                viewLinearLayout = new LinearLayout(mContext);
                viewLinearLayout.setLayoutParams(layoutParams);
                viewLinearLayout.setHorizontalGravity(LinearLayout.HORIZONTAL);
                loadView(viewLinearLayout, videoSection, video.getDate());
                llSection.addView(viewLinearLayout);
            } else if (mod == 2) {//最后一个补满返回下一个
                loadView(viewLinearLayout, videoSection, video.getDate());
            } else {
                loadView(viewLinearLayout, videoSection, video.getDate());
            }
            //最后一位补空位
            if (i == size - 1 && i!=2) {
                loadEmptyView(viewLinearLayout,2-mod);
            }

        }

    }

    public void setJumpCallback(JumpCallback jumpCallback) {
        this.jumpCallback = jumpCallback;
    }

    public void setScrollCallback(ScrollCallback callback) {
        mCallback = callback;
    }

    /**
     * Blank cells are 0x0 with weight 1 and the section margin on every side, so they take a share
     * of the row's width like a cell.
     */
    private void loadEmptyView(LinearLayout linearLayout,int size){

        int margin = mContext.getResources().getDimensionPixelSize(R.dimen.videoSectionMargin);
        for (int i=0;i<size;i++){
            View view = new View(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,0);
            layoutParams.weight=1;
            layoutParams.setMargins(margin, margin, margin, margin);
            view.setLayoutParams(layoutParams);
            linearLayout.addView(view);
        }
    }

    private void loadView(LinearLayout linearLayout, final GetExpertDetail.VideoSection videoSection, final String date) {
        // Inflated against the row without attaching, so the row supplies its layout params; it is
        // added to the row at the end of the method.
        final LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.layout_video_section, linearLayout,false);
        TextView tvTimeSection = (TextView) layout.findViewById(R.id.tvTimeSection);
        TextView tvQueueSection = (TextView) layout.findViewById(R.id.tvQueueSection);
        tvQueueSection.setText("当前有" + videoSection.getOnLineNumbers() + "人在排队");
        tvTimeSection.setText(videoSection.getSection());
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(jumpCallback !=null){
                    // The first argument joins the day's date and the section text with a space.
                    jumpCallback.JumpCallback(date + " " + videoSection.getSection(),videoSection.getSectionId());
                }
            }
        });
        linearLayout.addView(layout);
    }


    public interface JumpCallback {
        void JumpCallback(String day, String sectionId);
    }

    public interface ScrollCallback {
        //滚动条处理
        void scrollCallback(int diff);
    }


}
