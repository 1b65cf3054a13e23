/*
 * Handles the reply to deleting goods from the cart. On success it shows how many were deleted,
 * clears all cart state and loads the cart from the server again. On failure it shows the message.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * A cart good deleted (/mms deleteShoppingcart): the cart is shown again from the server, with
 * nothing checked.
 */
public class DeleteResultHandler extends HttpCallback {

    private final ShoppingCartActivity activity;
    private final int goodCount;

    public DeleteResultHandler(ShoppingCartActivity activity, int goodCount) {
        this.activity = activity;
        this.goodCount = goodCount;
    }

    @Override
    public void onSuccess(String packet) {
        // The count is put into the string resource, so the toast names the number of goods
        // removed.
        ToastUtil.show(activity, activity.getString(R.string.shopping_cart_deleted_tip, goodCount));
        activity.goodsListLayout.removeAllViews();
        // The check box maps, checked goods and prices are cleared before the reload, so rebuilt
        // rows do not keep old check states or totals.
        activity.storeCheckBoxMaps.clear();
        activity.checkBoxStoreMaps.clear();
        activity.checkedGoods.clear();
        activity.prices.clear();
        activity.totalCount = 0;
        // The total is reset to 0 along with totalCount, so nothing is shown as checked.
        activity.totalPriceText.setText(activity.getString(R.string.healthy_mall_price_unit, 0));
        activity.loadCartList();
    }

    @Override
    public void onFailure(String code, String msg) {
        ToastUtil.show(activity, msg);
    }
}
