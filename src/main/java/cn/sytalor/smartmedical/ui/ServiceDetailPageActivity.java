/*
 * Shows the line items of one service record or service package. onCreate reads the intent.
 * setupAdapter takes orderType and serviceRecordId from the extras and builds an empty list, its
 * adapter and the HTTP client. loadServiceDetail then posts those two values to the detail servlet
 * with DetailResponseCallback attached. setupAdapter must run first, since loadServiceDetail reads
 * the fields it fills and posts through the client it creates. When the goBackIndex extra is true,
 * the hardware Back key opens the service order list before closing, and the title-bar back button
 * gets DetailBackClickListener.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.bean.ServiceDetailBean;
import cn.sytalor.smartmedical.protocol.platform.GetServiceDetailMessage;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 服务明细详情
 */
public class ServiceDetailPageActivity extends BaseActivity {

    /**
     * Set from the goBackIndex extra; when true, Back opens ServiceOrderActivity before finishing
     * and the title-bar button gets its own listener.
     */
    private boolean goBack = false;

    @InjectView(R.id.service_detail_list)
    ListView serviceListView;

    @InjectView(R.id.service_detail_combo_service)
    TextView comboServiceText;

    private HttpRequest requestClient;

    private Bundle extras;

    private String serviceRecordId;

    int orderType;

    List<ServiceDetailBean> serviceDetails;

    ServiceDetailAdapter detailAdapter;

    String logBuffer = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_detail_page_layout);

        setTitle("服务明细");
        goBack = getIntent().getBooleanExtra("goBackIndex", false);
        if (goBack) {
            back.setOnClickListener(new DetailBackClickListener(this));
        }

        setupAdapter();

        loadServiceDetail(serviceRecordId, orderType);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (goBack) {
                startActivity(ServiceOrderActivity.class);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setupAdapter() {
        extras = getIntent().getExtras();
        if (extras != null) {
            orderType = extras.getInt("orderType");
            // Only order type 2 reveals the combo-service label; any other value, including the 0
            // that getInt returns when the key is absent, leaves the label as the layout set it.
            if (orderType == 2) {
                comboServiceText.setVisibility(View.VISIBLE);
            }
            serviceRecordId = extras.getString("serviceRecordId");
        }

        // The adapter is built over this same list instance, so the rows shown come from this
        // object rather than from any later replacement of the field.
        serviceDetails = new ArrayList<>();
        detailAdapter = new ServiceDetailAdapter(this, this, serviceDetails);
        serviceListView.setAdapter(detailAdapter);

        requestClient = new HttpRequest(this, false);
    }

    private void loadServiceDetail(String serviceRecordId, int orderType) {

        // If the intent carried no extras, serviceRecordId is null and orderType is 0, and those
        // values are sent as they are.
        requestClient.request("/hrs/servlet/getOrderServiceOrPackageDetails", new GetServiceDetailMessage(serviceRecordId, orderType));
        requestClient.setCallback(new DetailResponseCallback(this));
    }

}
