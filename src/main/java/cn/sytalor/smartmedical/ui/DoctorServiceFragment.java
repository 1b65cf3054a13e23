/*
 * Lists the doctors a hospital offers under its service type "2". When the view is created, the
 * fragment reads the hospital and an optional service code from its arguments and sends one
 * request. The callback replaces the shared doctors list and notifies the adapter that wraps that
 * same list. A tap opens the doctor's page with the tapped DoctorBean.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.DoctorListAdapter;
import cn.sytalor.smartmedical.protocol.bean.DoctorBean;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.platform.GetHospitalServiceMessage;
import cn.sytalor.smartmedical.protocol.platform.GetHospitalServiceMessage.DoctorServiceResponse;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * 医院的医生服务: the hospital's doctors offering services (type 2 of the hospital's services);
 * a doctor opens the doctor's page.
 */
public class DoctorServiceFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * This list is shared with the adapter, so it is only ever changed in place and then announced
     * through notifyDataSetChanged.
     */
    private final List<DoctorBean> doctors = new ArrayList<DoctorBean>();
    private DoctorListAdapter adapter;
    private PullToRefreshListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the fragment manager attaches it.
        return inflater.inflate(R.layout.hospital_service_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (PullToRefreshListView) view.findViewById(R.id.service_listview);
        // The adapter gets the same list instance that the callback refills.
        adapter = new DoctorListAdapter(getActivity(), new Handler(), doctors, R.layout.medical_doctor_list_item);
        listView.setAdapter(adapter);
        // The empty view stays visible until the answer fills the list, and also when no doctors
        // come back.
        listView.setEmptyView((TextView) view.findViewById(R.id.comm_empty));
        listView.setOnItemClickListener(this);
        // The arguments must carry a "hospital" parcelable; if they don't, hospital.getId() below
        // fails.
        HospitalBean hospital = getArguments().getParcelable("hospital");
        // A missing service code is sent as an empty string rather than null.
        String serviceCode = getArguments().getString("serviceCode");
        HttpRequest request = new HttpRequest(getActivity(), true);
        // The request always carries the fixed values 20 and 1, so only that single request is
        // ever made; this fragment has no paging.
        request.send("/hrs/servlet/getOneHospitalSerServlet",
                new GetHospitalServiceMessage(hospital.getId(), "2", serviceCode == null ? "" : serviceCode, 20, 1));
        request.setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(String packet) {
                        DoctorServiceResponse response = new Gson().fromJson(packet, DoctorServiceResponse.class);
                        // Each answer replaces the whole list, so doctors never show twice.
                        doctors.clear();
                        if (response.getYsmap() != null) {
                            doctors.addAll(response.getYsmap());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // The fragment may have left its activity before the failure arrives.
                        if (getActivity() != null) {
                            ToastUtil.show(getActivity(), msg);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reading the item from the view keeps position in line with the list's own rows; a row
        // that isn't a DoctorBean does nothing.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof DoctorBean) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), DoctorActivity.class);
            intent.putExtra("doctor", (DoctorBean) item);
            startActivity(intent);
        }
    }
}
