/*
 * Renders nearby drug store rows with name, address, distance and thumbnail, and hides the
 * quick-inquiry view when the host SelectDrugStoreActivity is in take-drug mode.
 */
package com.jalnerex.ehealth.user.ui.drugStore;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.bean.DrugStoreBean;

public class SelectDrugStoreAdapter extends BaseListViewAdapter<DrugStoreBean>{

    private Activity mActivity;
    public SelectDrugStoreAdapter(Activity context) {
        super(context);
        mActivity = context;
    }

    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.item_drugstore;
    }

    @Override
    public void bindView(int pos, DrugStoreBean item, ViewHolder holder) {
        holder.setText(R.id.tv_name, item.getDrugStoreName());
        holder.setText(R.id.tv_address, item.getDrugStoreAddress());

        holder.setText(R.id.tv_distance,"距离"+ formatDistance(item.getDistance()));//距离

        ImageView ivImg = (ImageView) holder.getView(R.id.iv_img);

        // An empty thumbnail URL shows the default store icon directly; otherwise the same icon is
        // passed to the image loader as its placeholder.
        if (TextUtils.isEmpty(item.getThumbImg())) {
            ivImg.setImageResource(R.drawable.icon_default_drug_store);
        } else {
            PhotoGlideUtil.loadImage(mActivity, item.getThumbImg(), R.drawable.icon_default_drug_store, ivImg);
        }

        //取药模式隐藏快速问诊
        if(mActivity instanceof SelectDrugStoreActivity && SelectDrugStoreActivity.MODE_TAKE_DRUG.equals(((SelectDrugStoreActivity) mActivity).mPageMode)){
            holder.getView(R.id.tv_quick_inquiry).setVisibility(View.GONE);
        }

    }

    /**
     * 格式化 距离
     * @param meters 米
     */
    public String formatDistance(int meters) {
        // Zero or less shows "0米" and under 1000 shows whole metres. Larger values become
        // kilometres cut, not rounded, to one decimal: 1999 gives 19990/1000 = 19, then 19/10.0f =
        // 1.9, so the text is "1.9千米".
        if (meters <= 0) {
            return "0米";
        } else if (meters < 1000) {
            return meters + "米";
        }
        else {
            return meters * 10 / 1000 / 10.0f + "千米";
        }
    }
}
