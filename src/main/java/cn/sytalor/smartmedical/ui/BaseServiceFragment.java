/*
 * Shows the services offered by one department or doctor and lets the user pick some to buy.
 * onViewCreated reads hospitalId, deptId and doctorId from the fragment arguments, builds an empty
 * list shared with ServiceListAdapter, then requests the first page of up to 100 services. The
 * response listener and the item click listener both receive this fragment. goToOrderConfirm later
 * takes the adapter's selected services and hands them to ServiceOrderConfirmActivity.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.bean.ServiceBean;
import cn.sytalor.smartmedical.protocol.platform.GetServiceMessage;
import cn.sytalor.smartmedical.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 显示一个科室／医生的服务列表.
 * 
 * 调用前，在Bundle中需设置科室／医生信息
 */
public class BaseServiceFragment extends BaseFragment {

    /**
     * Service list view.
     */
    @InjectView(R.id.service_listview)
    ListView serviceListView;

    /**
     * Backing list handed to the adapter in initListView; it starts empty when the request is
     * sent.
     */
    List<ServiceBean> services;

    ServiceListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are required here: with no Bundle set, the getString calls throw a
        // NullPointerException. Any id absent from the Bundle is passed on as null.
        Bundle args = getArguments();
        String hospitalId = args.getString("hospitalId");
        String deptId = args.getString("deptId");
        String doctorId = args.getString("doctorId");
        initListView();
        // Only page 1 with a page size of 100 is requested, so services beyond the first 100 are
        // never loaded by this fragment.
        loadServices(hospitalId, deptId, doctorId, 100, 1);
    }

    private void initListView() {
        services = new ArrayList<ServiceBean>();
        adapter = new ServiceListAdapter(this, getActivity(), services);
        serviceListView.setAdapter(adapter);
        serviceListView.setOnItemClickListener(new ServiceItemClickListener(this));
    }

    /**
     * 到订单确认界面
     */
    public void goToOrderConfirm() {
        List<ServiceBean> selectedServices = adapter.getSelectedServices();
        if (selectedServices.size() > 0) {
            Intent intent = new Intent(getActivity(), ServiceOrderConfirmActivity.class);
            intent.putExtra("type", 1);
            // The cast requires getSelectedServices to return an ArrayList of Parcelable beans;
            // any other List type raises ClassCastException here.
            intent.putParcelableArrayListExtra("services", (ArrayList<? extends Parcelable>)selectedServices);
            startActivity(intent);
        } else {
            ToastUtil.show(getActivity(), "请选择需要购买的服务");
        }
    }

    /**
     * 加载医院科室的服务列表.
     * 
     * @param hospitalId
     *            医院ID
     * @param deptId
     *            科室ID
     * @param doctorId
     *            医生ID
     * @param pageSize
     *            每页返回记录数
     * @param pageIndex
     *            页号
     */
    private void loadServices(String hospitalId, String deptId, String doctorId, int pageSize, int pageIndex) {
        HttpRequest request = new HttpRequest(getActivity(), true);
        GetServiceMessage getServiceMsg = new GetServiceMessage(hospitalId, deptId, doctorId, pageSize, pageIndex);
        request.send("/hrs/servlet/getOneDeptOrDoctorServiceServlet", getServiceMsg);
        request.setOnResponseListener(new ServiceResponseListener(this));
    }
}
