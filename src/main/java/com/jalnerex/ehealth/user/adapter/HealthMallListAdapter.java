/*
 * Fills one recycler row per mall product from the list response, showing its name, its price run
 * through StringUtils.handleMoney, and a preview image. The base adapter takes the row layout from
 * getRVItemViewLayoutID and calls bindData for each item.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.GetHealthMallListResp;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

public class HealthMallListAdapter extends CommBaseRecyclerViewAdapter<GetHealthMallListResp.Data> {
    public HealthMallListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getRVItemViewLayoutID(int i) {
        return R.layout.item_health_mall;
    }

    @Override
    protected void bindData(CommRecyclerItemView commRecyclerItemView, GetHealthMallListResp.Data data, int i) {
        commRecyclerItemView.setText(R.id.tvNameHealthMall, data.getName());
        commRecyclerItemView.setText(R.id.tvPriceHealthMall, StringUtils.handleMoney(data.getPrice()));
        // Only the first entry of the opath list supplies the image. A null or empty list still
        // issues a load, with an empty path and the default picture, so every bind gives the image
        // view a new request.
        if (data.getOpath() != null && data.getOpath().size() > 0) {
            PhotoGlideUtil.loadImage(mContext, data.getOpath().get(0).getOpath(), R.drawable.loading_def_pic, (ImageView) commRecyclerItemView.getView(R.id.ivPreviewHealthMall));
        } else {
            PhotoGlideUtil.loadImage(mContext, "", R.drawable.loading_def_pic, (ImageView) commRecyclerItemView.getView(R.id.ivPreviewHealthMall));
        }
    }
}
