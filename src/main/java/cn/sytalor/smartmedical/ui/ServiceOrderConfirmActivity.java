/*
 * Shows the services or service packages passed in the services extra, sums their prices into the
 * amount and payable labels, and lets the user submit the purchase. The type extra decides how
 * entries are read. Type 1 casts them to ServiceBean with a string price, and type 2 casts them to
 * PackageServiceBean with a numeric price. submitPackageOrder and submitServiceOrder post to
 * different servlets, each with its own callback and a fresh client.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.bean.PackageServiceBean;
import cn.sytalor.smartmedical.protocol.bean.ServiceBean;
import cn.sytalor.smartmedical.protocol.platform.PurchasePackageServiceMessage;
import cn.sytalor.smartmedical.protocol.platform.PurchaseServiceMessage;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class ServiceOrderConfirmActivity extends BaseActivity {

    @InjectView(R.id.service_listview)
    ListView serviceListView;

    @InjectView(R.id.service_amount)
    TextView amountView;

    @InjectView(R.id.actual_payment)
    TextView payableView;

    @InjectView(R.id.service_orders_submit)
    TextView submitView;

    private ConfirmServiceAdapter confirmAdapter;

    /**
     * Raw list that holds either ServiceBean or PackageServiceBean entries, depending on
     * orderType.
     */
    List services = new ArrayList<>();

    /**
     * showTotals adds onto this field, so it holds the right total only after a single call.
     */
    double totalAmount;

    int orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_order_confirm);

        setTitle(R.string.healthy_mall_order_confirm_title);

        orderType = getIntent().getIntExtra("type",0);//服务类型 1:单个服务 2：服务包

        services.addAll(getIntent().getParcelableArrayListExtra("services"));

        getIntent().getParcelableArrayListExtra("services");

        showTotals();

    }

    /**
     * 显示合计
     */
    public void showTotals() {
        // Any type other than 1 or 2 adds nothing and leaves the total at 0.00. Example: two
        // single services priced "12.5" and "30" give 42.50.
        for(Object obj:services)
        {
            if(orderType == 1)
            {
                ServiceBean bean = (ServiceBean)obj;
                totalAmount += Double.parseDouble(bean.getPrice());
            }else if(orderType == 2)
            {
                PackageServiceBean bean = (PackageServiceBean)obj;
                totalAmount += bean.getPrice();
            }
        }

        // Amount and payable show the same figure, because nothing is subtracted here.
        amountView.setText(String.format("%.2f", totalAmount));
        payableView.setText(String.format("%.2f", totalAmount));

        confirmAdapter = new ConfirmServiceAdapter(this);
        serviceListView.setAdapter(confirmAdapter);

        // The submit listener gets this activity, through which the two package-private submit
        // methods can be reached.
        submitView.setOnClickListener(new ConfirmSubmitClickListener(this));
    }

    /**
     * 购买服务包
     */
    final void submitPackageOrder(String commodityName, List<PackageServiceBean> data) {
        HttpRequest httpRequest = new HttpRequest(this, false);
        httpRequest.request("/hrs/servlet/saveServicePackageRecordServlet", new PurchasePackageServiceMessage(commodityName, data));
        // The callback receives the commodity name that was sent.
        httpRequest.setCallback(new PackagePurchaseCallback(this, commodityName));
    }

    /**
     * 购买单个服务
     */
    final void submitServiceOrder(String commodityName, List<ServiceBean> data) {
        HttpRequest httpRequest = new HttpRequest(this, true);
        httpRequest.request("/hrs/servlet/saveServiceRecord", new PurchaseServiceMessage(commodityName, data));
        // The callback receives both the submitted service list and the commodity name.
        httpRequest.setCallback(new ServicePurchaseCallback(this, data, commodityName));
    }

}
