/*
 * List view for shop goods in which tapping a row opens the goods detail screen and passes on that
 * row's goodId string.
 */
package cn.sytalor.smartmedical.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.ui.HealthyMallGoodsMoreListItemInfoActivity;

import java.util.Map;

/**
 * 健康商城---商品列表
 */
public class HealthyMallGoodsListView extends MyListView {

    public HealthyMallGoodsListView(Context context) {
        super(context);
    }

    public HealthyMallGoodsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HealthyMallGoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position) {

        int clickPositon = position;

        @SuppressWarnings("unchecked")
        Map<String, String> goodsInfo = (Map<String, String>) this.getItemAtPosition(clickPositon);

        String goodId = goodsInfo.get("goodId");

        Bundle bundle = new Bundle();
        // A missing goodId key puts null into the Bundle under the same key.
        bundle.putString("goodId", goodId);

        Intent it = new Intent(context, HealthyMallGoodsMoreListItemInfoActivity.class);
        it.putExtras(bundle);
        // The detail activity is started from the view's context with the Bundle as its extras.
        context.startActivity(it);
    }
}
