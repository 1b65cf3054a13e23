/*
 * Takes one page of goods for the more-goods screen. On success the JSON is parsed with Gson, and
 * the list and total count are stored on the activity and passed to onGoodsLoaded. On failure the
 * loading flag is cleared and the server's message is toasted.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.MedicalGoodsListMessage.GoodsListResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * A page of goods found (/mms findCommodityList), added to the goods list.
 */
public class GoodsListCallback extends HttpCallback {

    private final HealthyMallGoodsMoreActivity activity;

    public GoodsListCallback(HealthyMallGoodsMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String packet) {
        GoodsListResponse response = new Gson().fromJson(packet, GoodsListResponse.class);
        // A missing list becomes an empty one, so onGoodsLoaded and later readers of
        // activity.goods never get null.
        activity.goods = response.getList() != null ? response.getList() : new ArrayList<>();
        activity.totalCount = response.getTotal();
        activity.onGoodsLoaded(activity.goods, activity.totalCount);
    }

    @Override
    public void onFailure(String code, String msg) {
        activity.loading = false;
        ToastUtil.show(activity, msg);
    }
}
