/*
 * Shows the department catalogue as an expandable list of department groups. onViewCreated creates
 * an empty group list shared with DeptListAdapter2 and then requests the list from the server.
 * DeptListResponseListener and DeptChildClickListener both receive this fragment. The single
 * HttpRequest is kept so onDestroy can cancel it.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.DeptListAdapter2;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.bean.DeptGroupInfo;
import cn.sytalor.smartmedical.protocol.platform.SearchBaseDeptListMessage;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 科室列表主界面
 */
public class DeptFragment extends BaseFragment {

    @InjectView(R.id.dept_list_view)
    ExpandableListView deptListView;

    /**
     * 科室分组列表
     */
    List<DeptGroupInfo> depts;

    /**
     * 科室筛选列表适配器
     */
    DeptListAdapter2 deptAdapter;

    private HttpRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.medical_dept_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initAdapter();
        loadDepts();
    }

    private void initAdapter() {
        depts = new ArrayList<DeptGroupInfo>();
        deptAdapter = new DeptListAdapter2(getActivity(), depts);
        deptListView.setAdapter(deptAdapter);
        deptListView.setOnChildClickListener(new DeptChildClickListener(this));
    }

    private void loadDepts() {
        // Created lazily and reused, so repeated loads go through one request object and onDestroy
        // has exactly one to cancel.
        if (request == null) {
            request = new HttpRequest(getActivity(), false);
        }
        // The message is built with no parameters, so the request carries no page size or page
        // index.
        SearchBaseDeptListMessage msg = new SearchBaseDeptListMessage();
        request.send("/hrs/servlet/searchBaseDeptList", msg);
        request.setOnResponseListener(new DeptListResponseListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (request != null) {
            request.cancel();
        }
    }

}
