/*
 * Lists the departments of one hospital that offer a given service code, in a pull-to-refresh
 * list. onViewCreated creates the HttpRequest, reads hospital, serviceCode and isShowPrice from
 * the arguments, wires the adapter and listeners, then loads page 1 of 20. Responses go to
 * HospitalServiceResponseListener, which receives this fragment and so can reach its
 * package-visible depts list and adapter.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.HospitalServiceAdapter;
import cn.sytalor.smartmedical.protocol.client.HospitalListRequest;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.bean.DeptBean;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;
import cn.sytalor.smartmedical.protocol.platform.GetHospitalServiceMessage;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 医院的服务
 */
public class DeptServiceFragment extends BaseFragment {
    private HospitalBean hospital;

    private String serviceCode;

    boolean showPrice;

    List<DeptBean> depts;

    HospitalServiceAdapter adapter;

    @InjectView(R.id.service_listview)
    PullToRefreshListView listView;

    @InjectView(R.id.comm_empty)
    TextView emptyView;

    HospitalListRequest pagingHelper;

    private HttpRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hospital_service_list, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The request must exist before loadServices, which sends through it; it is reused for
        // every later loadServices call.
        request = new HttpRequest(getActivity(), true);

        Bundle args = getArguments();
        // Arguments with a hospital are required: without them hospital stays null and
        // hospital.getId() in loadServices throws.
        if (args != null) {
            hospital = args.getParcelable("hospital");
            serviceCode = args.getString("serviceCode");
            showPrice = args.getBoolean("isShowPrice");
        }

        initAdapter();
        loadServices(20, 1);
    }

    public void initAdapter() {
        depts = new ArrayList<DeptBean>();
        adapter = new HospitalServiceAdapter(getActivity(), depts, R.drawable.item_second_bg_selector);
        // showPrice is already read from the arguments at this point because initAdapter runs
        // after them, so the adapter gets the passed value rather than the default false.
        adapter.setShowPrice(showPrice);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new DeptServiceItemClickListener(this));
        listView.setOnRefreshListener(new ServiceRefreshListener(this));
    }

    /**
     * 加载符合服务Code的科室列表信息
     * 
     * @param pageSize
     *            分页大小
     * @param pageIndex
     *            分页页码 [1..n]
     */
    public void loadServices(int pageSize, int pageIndex) {
        // A missing service code is sent as an empty string rather than null; the value is stored
        // back, so later pages reuse it.
        if (serviceCode == null) {
            serviceCode = "";
        }
        GetHospitalServiceMessage message = new GetHospitalServiceMessage(hospital.getId(), "1", serviceCode, pageSize,
                pageIndex);
        request.send("/hrs/servlet/getOneHospitalSerServlet", message);
        request.setOnResponseListener(new HospitalServiceResponseListener(this));
    }
}
