/*
 * Binds ThreeServerWrapBean team members into item_three_server_wrap rows, each with a description
 * that can collapse to two lines, plus an "展开"/"收起" toggle. Two bean flags carry state across
 * rebinds: showCrop records that the description measured more than two lines, and open records
 * whether the user expanded it. The line count is unknown until layout, so a first bind adds a
 * one-shot pre-draw listener that measures, sets showCrop and applies the collapsed or expanded
 * state. Binds with showCrop already set skip measuring and apply the stored state directly.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.ThreeServerWrapBean;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

/**
 * 三甲专家适配器
 */
public class ThreeServerWrapAdapter extends CommBaseRecyclerViewAdapter<ThreeServerWrapBean> {

    public ThreeServerWrapAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getRVItemViewLayoutID(int viewType) {
        return R.layout.item_three_server_wrap;
    }

    @Override
    protected void bindData(CommRecyclerItemView holder, ThreeServerWrapBean data, int position) {
        holder.setText(R.id.tvNameTSW, data.getName());
        holder.setText(R.id.tvRoleNameTSW, data.getRoleName());
        final TextView tv = (TextView) holder.getView(R.id.tvOpenStatusTSW);
        final TextView tvDes = (TextView) holder.getView(R.id.tvDesTSW);
        // The row starts fully expanded so that getLineCount in the pre-draw listener sees the
        // whole text; 100 serves as the "unlimited" line limit.
        tvDes.setMaxLines(100);//最大展开
        tvDes.setText(Html.fromHtml(data.getDes()));
        // Measuring happens only while showCrop is false; a description of two lines or fewer
        // never sets it, so such a row is measured again on each bind.
        if (!data.isShowCrop()){
            final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if(!data.isShowCrop() && tvDes.getLineCount() > 2){
                        data.setShowCrop(true);
                    }
                    if(data.isShowCrop()){
                        if(data.isOpen()){
                            tv.setSelected(true);
                            tv.setText("收起");
                            tvDes.setMaxLines(100);//最大展开
                        }else {
                            tv.setSelected(false);
                            tv.setText("展开");
                            tvDes.setMaxLines(2);
                        }
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                    // The listener removes itself so it runs once, and returning false cancels
                    // this frame's draw so the row is redrawn with its new line limit.
                    tvDes.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            };
            tvDes.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        } else if (data.isOpen()) {
            tv.setSelected(true);
            tv.setText("收起");
        } else {
            tv.setSelected(false);
            tv.setText("展开");
            tvDes.setMaxLines(2);
        }

        // The click updates the views from the current open value first and then inverts it, so
        // open always matches what is shown.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data.isOpen()){
                    tv.setSelected(false);
                    tv.setText("展开");
                    tvDes.setMaxLines(2);//只展示两行
                }else {
                    tv.setSelected(true);
                    tv.setText("收起");
                    tvDes.setMaxLines(100);//最大展开
                }
                data.setOpen(!data.isOpen());// 取反操作
            }
        });
        // This runs after the listener is added; an empty description is replaced by the
        // placeholder and the toggle is hidden either way.
        if (TextUtils.isEmpty(data.getDes())) {
            tvDes.setText("无更多描述");
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
        }
        PhotoGlideUtil.loadCircleImage(mContext,data.getHeadUrl(),
                R.drawable.btn_general_practice, (ImageView) holder.getView(R.id.ivHeadTSW));
        // The header marker is shown only on the row whose bean is the first doctor.
        holder.getView(R.id.tvHeadTSW).setVisibility(data.isFirstDoctor() ? View.VISIBLE : View.GONE);
    }
}
