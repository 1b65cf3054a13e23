/*
 * List view for shop services in which tapping a row opens the service detail screen, passing that
 * row's HealthyMallServiceBean along as a Parcelable extra.
 */
package cn.sytalor.smartmedical.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.protocol.bean.HealthyMallServiceBean;
import cn.sytalor.smartmedical.ui.HealthyMallServiceMoreListItemInfoActivity;

import java.util.Map;

/**
 * 健康商城---服务列表
 */
public class HealthyMallServiceListView extends MyListView {

    public HealthyMallServiceListView(Context context) {
        super(context);
    }

    public HealthyMallServiceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HealthyMallServiceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onListItemClick(AdapterView<?> parent, View view, int position) {

        int clickPositon = position;

        // Each row item is a map that keeps its bean under serviceItemData; a non-Map item fails
        // this cast at runtime.
        Map<String, Object> cowsChildData = (Map<String, Object>) this
                .getItemAtPosition(clickPositon);

        // A missing key gives null, which is bundled as is; a value of another type throws
        // ClassCastException.
        HealthyMallServiceBean serviceItemBean = (HealthyMallServiceBean) cowsChildData
                .get("serviceItemData");

        Intent it = new Intent(context, HealthyMallServiceMoreListItemInfoActivity.class);

        Bundle bundle = new Bundle();
        // The bean type must implement Parcelable for this call; the detail screen reads it back
        // under serviceBundleChildBean.
        bundle.putParcelable("serviceBundleChildBean", serviceItemBean);

        it.putExtras(bundle);
        context.startActivity(it);

    }

}
