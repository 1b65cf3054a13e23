/*
 * List view for shop packages in which tapping a row opens the package detail screen, handing over
 * that row's ComboBean as a Parcelable extra.
 */
package cn.sytalor.smartmedical.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.protocol.bean.ComboBean;
import cn.sytalor.smartmedical.ui.HealthyMallPackageMoreListItemInfoActivity;

import java.util.Map;

/**
 * 健康商城---套餐列表
 */
public class HealthyMallPackageListView extends MyListView {

    public HealthyMallPackageListView(Context context) {
        super(context);
    }

    public HealthyMallPackageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HealthyMallPackageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position) {

        int clickPositon = position;

        // Each row item is a map whose packageItemData entry holds the ComboBean for that row.
        Map<String, Object> cowsChildData = (Map<String, Object>) this
                .getItemAtPosition(clickPositon);

        // A missing entry yields null, which goes into the Bundle unchanged; an entry of any other
        // type throws ClassCastException.
        ComboBean packageItemBean = (ComboBean) cowsChildData.get("packageItemData");

        Intent it = new Intent(context, HealthyMallPackageMoreListItemInfoActivity.class);

        Bundle bundle = new Bundle();
        // putParcelable requires ComboBean to implement Parcelable; the receiving screen has to
        // read the packageBundleChildBean key to get it back.
        bundle.putParcelable("packageBundleChildBean", packageItemBean);

        it.putExtras(bundle);
        context.startActivity(it);
    }
}
