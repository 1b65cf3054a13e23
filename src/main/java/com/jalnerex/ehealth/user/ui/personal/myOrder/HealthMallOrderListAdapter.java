/*
 * Binds one health mall order to an item_mall_order_type row. The row shows the update time, the
 * package name, the unit price in red next to the count, a total line, the first photo as a
 * preview, and a status name looked up from ordersFlag. The class extends BaseCountDownAdapter,
 * but this binding reads no countdown.
 */
package com.jalnerex.ehealth.user.ui.personal.myOrder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.photo.util.PhotoGlideUtil;
import cn.sytalor.yxj.constants.YxjOrderStatusConstant;

import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.HealthMallOrderListResp;
import com.sytalor.common.widget.CommRecyclerItemView;

import java.util.List;

public class HealthMallOrderListAdapter extends BaseCountDownAdapter<HealthMallOrderListResp.DataBean> {
    public HealthMallOrderListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected void bindData(CommRecyclerItemView view, HealthMallOrderListResp.DataBean bean, int position) {
        view.setText(R.id.tv_mall_order_date, bean.getUpdatetime());
        view.setText(R.id.tv_name_commodity_item, bean.getServicePackage().getName());
        TextView tvCountItem = view.getView(R.id.tv_price_count_item);
        // Html.fromHtml turns the font tag into a red span. For example, a formatted price P and a
        // count of 2 show as P in red followed by two spaces and ×2.
        tvCountItem.setText(Html.fromHtml(
                "<font color=\"red\">" + StringUtils.handleMoney(bean.getUnitPrice()) + "</font>" + "  ×" + bean.getOrderCount()
        ));

        view.setText(R.id.tv_mall_order_detail, "共" + bean.getOrderCount() + "件商品  计："
                + StringUtils.handleMoney(bean.getTotalPrice()));

        List<HealthMallOrderListResp.PhotosBean> photos = bean.getPhotos();
        ImageView ivOrderPreview = view.getView(R.id.iv_order_preview);
        // Every bind starts an image load, using an empty path when the photo list is null or
        // empty, so a recycled row is never left without a load call.
        if (photos != null && photos.size() > 0) {
            PhotoGlideUtil.loadImage(mContext, photos.get(0).getOpath(), ivOrderPreview);
        }else{
            PhotoGlideUtil.loadImage(mContext, "", ivOrderPreview);
        }

        // The link view is hidden on every mall order row.
        view.getView(R.id.tv_mall_link).setVisibility(View.GONE);

        if ("1".equals(bean.getOrderType())) {
            view.getView(R.id.ll_mall_order_pay).setVisibility(View.GONE);
        } else {
            view.getView(R.id.ll_mall_order_pay).setVisibility(View.VISIBLE);
        }
        // ordersFlag is converted with String.valueOf because getStatusName is given a string
        // code.
        view.setText(R.id.tv_mall_order_status, YxjOrderStatusConstant.getStatusName(String.valueOf(bean.getOrdersFlag())));
        view.getView(R.id.ll_mall_order_pay).setVisibility(View.GONE);
    }

    @Override
    protected int getRVItemViewLayoutID(int viewType) {
        return R.layout.item_mall_order_type;
    }
}
