/*
 * Binds the department list rows with a title and a logo, choosing between a bundled default icon
 * and a remote image.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.DepartmentBean;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

/**
 * 科室列表Adapter
 */
public class DepListAdapter extends CommBaseRecyclerViewAdapter<DepartmentBean> {
    public DepListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(CommRecyclerItemView holder, DepartmentBean itemBean, int position) {
        holder.setText(R.id.tvTitleDepList, itemBean.getTitle());

        ImageView ivLogoDepList = (ImageView) holder.getView(R.id.ivLogoDepList);
        // A null or empty URL sets the default icon directly; otherwise the URL is loaded with
        // that same icon as the placeholder, so a recycled row never keeps an old logo.
        if (TextUtils.isEmpty(itemBean.getLogUrl())) {
            ivLogoDepList.setImageResource(R.drawable.icon_default_department);
        } else {
            PhotoGlideUtil.loadImage(mContext, itemBean.getLogUrl(), R.drawable.icon_default_department, ivLogoDepList);
        }
    }

    @Override
    protected int getRVItemViewLayoutID(int position) {
        return R.layout.item_department_list;
    }
}
