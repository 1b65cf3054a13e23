/*
 * Shows the user's surgery history as a list inside a parent fragment, driven by the response
 * passed to onRefresh. initView creates the shared list and the adapter that reads it, so it must
 * run before onRefresh. onRefresh refills the list and picks one of three panels: the list when
 * the flag is "0" with entries, vDataNothing when the flag is "1", and otherwise an empty view
 * with a tip.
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
import com.jalnerex.ehealth.user.apiBean.GetMedicalHistoryInfoMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 档案，手术史
 */
public class SurgeryFragment extends BaseMedicalFragment {

    ListView vDataListView;
    LinearLayout vDataNothing;
    LinearLayout vEmptyView;
    TextView vMedicalTips;

    /**
     * Shared by onRefresh, which refills it, and SurgeryAdapter, which reads every row from it; it
     * is null until initView runs.
     */
    private List<GetMedicalHistoryInfoMessage.GetGetMedicalHistoryResponse.MedicalHistoryDetailBean> medicalHistoryDetailBeanList;
    private SurgeryAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout parameters are not resolved against
        // a container.
        View view = inflater.inflate(R.layout.fragment_surgery, null);
        return view;
    }

    @Override
    public void initViewIds(View view) {
        super.initViewIds(view);
        vDataListView = (ListView) view.findViewById(R.id.lv_data_view);
        vDataNothing = (LinearLayout) view.findViewById(R.id.rlyt_data_nothing);
        vEmptyView = (LinearLayout) view.findViewById(R.id.llyt_empty_view);
        vMedicalTips = (TextView) view.findViewById(R.id.tv_medical_tips);
    }

    @Override
    protected void initView() {
        super.initView();
        medicalHistoryDetailBeanList = new ArrayList<>();
        mAdapter = new SurgeryAdapter();
        vDataListView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();

    }

    @Override
    protected void onRefresh(GetMedicalHistoryInfoMessage.GetGetMedicalHistoryResponse response) {
        // Returns without touching data or views when this fragment is not nested in a parent
        // fragment.
        if (getParentFragment() == null) {
            return;
        }

        medicalHistoryDetailBeanList.clear();
        // Rows are shown only for flag "0" with a non-null, non-empty detail list. For example,
        // flag "0" with two details gives two rows, while flag "0" with an empty list falls to the
        // last branch.
        if ("0".equals(response.getMedicalHistoryFlag()) && (response.getMedicalHistoryDetailBean() != null)
                && (response.getMedicalHistoryDetailBean().size() > 0)) {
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
            vMedicalTips.setText("该用户还没有手术史的病史数据！");
        }

    }

    /**
     * Caches the three text views of one row, so a reused row view needs no findViewById calls.
     */
    class ViewHolder {
        TextView vName;
        TextView vTime;
        TextView vHospital;
    }

    /**
     * 手术史 - 表格展示列表
     */
    class SurgeryAdapter extends BaseAdapter {

        public SurgeryAdapter() {
        }

        @Override
        public int getCount() {
            return medicalHistoryDetailBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for positions at or past the end instead of throwing.
            return position < medicalHistoryDetailBeanList.size() ? medicalHistoryDetailBeanList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated only when the ListView has none to recycle. Its holder is
            // stored in the tag and read back on reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_medical_history_display, null);
                holder.vName = (TextView) convertView.findViewById(R.id.tv_disease_name);
                holder.vTime = (TextView) convertView.findViewById(R.id.tv_disease_time);
                holder.vHospital = (TextView) convertView.findViewById(R.id.tv_disease_hospital);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Name, time and place come from the detail at this position; time and place get fixed
            // label prefixes.
            holder.vName.setText(medicalHistoryDetailBeanList.get(position).getDetailName());
            holder.vTime.setText("手术时间：" + medicalHistoryDetailBeanList.get(position).getDetailTime());
            holder.vHospital.setText("手术地点：" + medicalHistoryDetailBeanList.get(position).getDetailLocation());

            return convertView;
        }
    }
}
