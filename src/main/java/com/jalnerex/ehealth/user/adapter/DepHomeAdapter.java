/*
 * Binds department tiles for the home screen, each showing a title and a local drawable taken from
 * the bean, with one layout for every position.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.DepartmentBean;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

/**
 * 首页科室Adapter
 */
public class DepHomeAdapter extends CommBaseRecyclerViewAdapter<DepartmentBean> {

    public DepHomeAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(CommRecyclerItemView holder, DepartmentBean itemBean, int position) {
        holder.setText(R.id.tvNameDepHome, itemBean.getTitle());

        ImageView ivLogoDepHome = (ImageView) holder.getView(R.id.ivLogoDepHome);
        // getDefaultRes supplies a drawable resource id, so no network loading happens here.
        ivLogoDepHome.setImageResource(itemBean.getDefaultRes());
    }

    @Override
    protected int getRVItemViewLayoutID(int position) {
        // The position is ignored; every item uses the same layout.
        return R.layout.item_department_home;
    }
}
