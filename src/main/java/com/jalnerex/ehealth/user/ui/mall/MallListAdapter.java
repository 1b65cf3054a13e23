/*
 * Shows mall items in a list; each row displays the item's image, name and retail price in the row
 * layout returned by getLVItemViewLayoutID.
 */
package com.jalnerex.ehealth.user.ui.mall;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.bean.CommodityBean;

public class MallListAdapter extends BaseListViewAdapter<CommodityBean> {
    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.item_commodity_preview;
    }

    public MallListAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Loads the image through PhotoGlideUtil and formats the retail price with
     * StringUtils.handleMoney before it is shown.
     */
    @Override
    public void bindView(int position, CommodityBean itemBean, ViewHolder viewHolder) {

        ImageView ivCommodityPreview = viewHolder.getView(R.id.iv_commodity_preview);
        TextView tvNameCommodityPreview = viewHolder.getView(R.id.tv_name_commodity_pre);
        TextView tvPriceCommodityPreview = viewHolder.getView(R.id.tv_price_commodity_pre);

        PhotoGlideUtil.loadImage(mContext, itemBean.getStuffImagePath(), ivCommodityPreview);
        tvNameCommodityPreview.setText(itemBean.getStuffName());
        tvPriceCommodityPreview.setText(StringUtils.handleMoney(itemBean.getRetailPrice()));
    }
}
