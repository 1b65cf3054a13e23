/*
 * Fills one recycler row per CommodityBean on the home page with its name, its price formatted by
 * StringUtils.handleMoney, and an image loaded from the bean's path with a default picture. The
 * base adapter takes the row layout from getRVItemViewLayoutID and calls bindData for each item.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.CommodityBean;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

public class HomeCommodityAdapter extends CommBaseRecyclerViewAdapter<CommodityBean> {

    public HomeCommodityAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getRVItemViewLayoutID(int i) {
        return R.layout.item_health_mall_home_page;
    }

    @Override
    protected void bindData(CommRecyclerItemView commRecyclerItemView, CommodityBean commodityBean, int i) {
        // A TextView only scrolls marquee-style while it is selected, so the name view is selected
        // again on every bind.
        commRecyclerItemView.getView(R.id.tvCommodityName).setSelected(true);
        commRecyclerItemView.setText(R.id.tvCommodityName, commodityBean.getStuffName());
        commRecyclerItemView.setText(R.id.tvCommodityPrice, StringUtils.handleMoney(commodityBean.getRetailPrice()));
        // Unlike the mall list adapter, the path goes straight to loadImage with no empty check.
        PhotoGlideUtil.loadImage(mContext, commodityBean.getStuffImagePath(),R.drawable.loading_def_pic, (ImageView) commRecyclerItemView.getView(R.id.ivCommodityPreview));
    }
}
