/*
 * Parses the shopping cart list response with Gson and switches the cart screen between its empty
 * notice and the checkout bar. When goods are present it also builds the seller blocks. A failure
 * only shows the server's message.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.protocol.bean.ShoppingCartChildGoodBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The cart's goods by seller (/mms findShoppingcartList): one block a seller, or the empty
 * notice.
 */
public class CartListHandler extends HttpCallback {

    private final ShoppingCartActivity activity;

    public CartListHandler(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    /**
     * Gson fills only the field named list from the JSON packet; other fields in the response are
     * ignored.
     */
    static class CartListResponse {
        ArrayList<ShoppingCartChildGoodBean> list;
    }

    @Override
    public void onSuccess(String packet) {
        ArrayList<ShoppingCartChildGoodBean> list = new Gson().fromJson(packet, CartListResponse.class).list;
        // A missing list field leaves null, which is handled the same way as an empty array.
        boolean empty = list == null || list.isEmpty();
        activity.noDataText.setVisibility(empty ? View.VISIBLE : View.GONE);
        activity.checkOutLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            // Views are added only when there is data; with an empty cart only the notice changes.
            activity.addStoreViews(list);
        }
    }

    @Override
    public void onFailure(String code, String msg) {
        ToastUtil.show(activity, msg);
    }
}
