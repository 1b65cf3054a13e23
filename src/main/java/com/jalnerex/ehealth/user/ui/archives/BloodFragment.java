/*
 * Blood-transfusion history tab: onRefresh reads a medical-history response and shows one of three
 * panels, either a list of detail records, a no-data panel, or an empty-state panel with a tip.
 * BloodAdapter reads the fragment's medicalHistoryDetailBeanList directly. onRefresh therefore
 * refills that shared list and then notifies the adapter. The views from initViewIds and the list
 * and adapter from initView must exist before onRefresh is called.
 */
package com.jalnerex.ehealth.user.ui.archives;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetMedicalHistoryInfoMessage.GetGetMedicalHistoryResponse;

import java.util.ArrayList;
import java.util.List;

public class BloodFragment extends BaseMedicalFragment {
    ListView vDataListView;
    LinearLayout vDataNothing;
    LinearLayout vEmptyView;
    TextView vMedicalTips;
    /**
     * Backing list shared with BloodAdapter; it is only assigned in initView and is refilled in
     * place on each refresh.
     */
    private List<GetGetMedicalHistoryResponse.MedicalHistoryDetailBean> medicalHistoryDetailBeanList;
    private BloodAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_blood, null);
        return contentView;
    }

    @Override
    public void initViewIds(View v) {
        vDataListView = (ListView) v.findViewById(R.id.lv_data_view);
        vDataNothing = (LinearLayout) v.findViewById(R.id.rlyt_data_nothing);
        vEmptyView = (LinearLayout) v.findViewById(R.id.llyt_empty_view);
        vMedicalTips = (TextView) v.findViewById(R.id.tv_medical_tips);
    }

    @Override
    protected void initView() {
        super.initView();
        medicalHistoryDetailBeanList = new ArrayList<GetGetMedicalHistoryResponse.MedicalHistoryDetailBean>();
        mAdapter = new BloodAdapter();
        vDataListView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void onRefresh(GetGetMedicalHistoryResponse response) {
        // Only a fragment nested in a parent fragment is redrawn; without a parent the response is
        // ignored and the previous display stays.
        if (getParentFragment() == null) {
            return;
        }
        // Cleared before branching so records from an earlier response never carry over, whichever
        // panel ends up visible.
        medicalHistoryDetailBeanList.clear();
        // Flag "0" with at least one detail record shows the list, and flag "1" shows the no-data
        // panel. Anything else shows the empty-state tip, including a null flag or "0" with a null
        // or empty list. The literals sit on the left of equals, so a null flag does not throw.
        if (("0".equals(response.getMedicalHistoryFlag()))
                && (response.getMedicalHistoryDetailBean() != null && response.getMedicalHistoryDetailBean().size() > 0)) {
            medicalHistoryDetailBeanList.addAll(response.getMedicalHistoryDetailBean());
            mAdapter.notifyDataSetChanged();
            vEmptyView.setVisibility(View.GONE);
            vDataListView.setVisibility(View.VISIBLE);
            vDataNothing.setVisibility(View.GONE);
        } else if ("1".equals(response.getMedicalHistoryFlag())) {
            vEmptyView.setVisibility(View.GONE);
            vDataListView.setVisibility(View.GONE);
            vDataNothing.setVisibility(View.VISIBLE);
        } else {
            vEmptyView.setVisibility(View.VISIBLE);
            vDataListView.setVisibility(View.GONE);
            vDataNothing.setVisibility(View.GONE);
            vMedicalTips.setText("该用户还没有输血史的病史数据！");
        }
    }

    class BloodAdapter extends BaseAdapter {
        class ViewHolder {
            TextView vName, vTime, vHospital;
        }

        @Override
        public int getCount() {
            return medicalHistoryDetailBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            // A position at or past the end returns null instead of throwing.
            return (position < medicalHistoryDetailBeanList.size()) ? medicalHistoryDetailBeanList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // ViewHolder pattern: a row is inflated and its three text views cached in its tag
            // only when ListView has no recycled row to reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_medical_history_display, null);
                viewHolder.vName = convertView.findViewById(R.id.tv_disease_name);
                viewHolder.vTime = convertView.findViewById(R.id.tv_disease_time);
                viewHolder.vHospital = convertView.findViewById(R.id.tv_disease_hospital);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each row shows the record name plus labelled diagnosis time and hospital. String
            // concatenation renders a null time or location as the text null.
            viewHolder.vName.setText(medicalHistoryDetailBeanList.get(position).getDetailName());
            viewHolder.vTime.setText("确诊时间：" + medicalHistoryDetailBeanList.get(position).getDetailTime());
            viewHolder.vHospital.setText("确诊医院：" + medicalHistoryDetailBeanList.get(position).getDetailLocation());
            return convertView;
        }

    }
}
