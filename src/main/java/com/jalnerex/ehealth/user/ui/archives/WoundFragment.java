/*
 * Shows a patient's trauma-history entries from a medical history response, and picks one of three
 * layouts by the response flag. The base class's initViewIds binds the list, the two empty-state
 * layouts and the tip text; initView then creates the backing list and the adapter. onRefresh
 * refills that shared list and switches visibility, so it relies on initView having run first.
 * WoundAdapter reads the same list the fragment fills, which lets notifyDataSetChanged pick up
 * each refresh without handing data across.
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

public class WoundFragment extends BaseMedicalFragment {

    ListView vDataListView;
    LinearLayout vDataNothing;
    LinearLayout vEmptyView;
    TextView vMedicalTips;
    private List<GetMedicalHistoryInfoMessage.GetGetMedicalHistoryResponse.MedicalHistoryDetailBean> medicalHistoryDetailBeanList;
    private WoundAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the layout is not attached here; the fragment framework
        // attaches the returned view.
        return inflater.inflate(R.layout.fragment_wound, null);
    }

    @Override
    public void initViewIds(View rootView) {
        super.initViewIds(rootView);

        vDataListView = (ListView) rootView.findViewById(R.id.lv_data_view);
        vDataNothing = (LinearLayout) rootView.findViewById(R.id.rlyt_data_nothing);
        vEmptyView = (LinearLayout) rootView.findViewById(R.id.llyt_empty_view);
        vMedicalTips = (TextView) rootView.findViewById(R.id.tv_medical_tips);
    }

    @Override
    protected void initView() {
        // This list is shared with WoundAdapter, which reads it directly for count and rows.
        medicalHistoryDetailBeanList = new ArrayList<>();
        mAdapter = new WoundAdapter();
        vDataListView.setAdapter(mAdapter);
    }


    @Override
    protected void onRefresh(GetMedicalHistoryInfoMessage.GetGetMedicalHistoryResponse response) {

        // Skips the update when the fragment has no parent fragment, before anything is cleared.
        if (getParentFragment() == null) return;//父容器为空的时候不处理

        // Clearing first means a response that fails the list branch leaves no stale entries
        // behind.
        medicalHistoryDetailBeanList.clear();
        // Flag "0" with at least one detail shows the list; flag "1" shows the no-data layout;
        // anything else, including "0" with a null or empty detail list, shows the empty view with
        // a tip.
        if ("0".equals(response.getMedicalHistoryFlag())
                && response.getMedicalHistoryDetailBean() != null
                && response.getMedicalHistoryDetailBean().size() > 0) {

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
            vMedicalTips.setText("该用户还没有外伤史的病史数据！");
        }
    }


    /**
     * Adapter over medicalHistoryDetailBeanList that reuses row views through the ViewHolder
     * stored in each row's tag.
     */
    class WoundAdapter extends BaseAdapter {

        public WoundAdapter() {
        }

        @Override
        public int getCount() {
            return medicalHistoryDetailBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a position past the end instead of throwing; getView does not use
            // this and indexes the list directly.
            return position < medicalHistoryDetailBeanList.size() ? medicalHistoryDetailBeanList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            View view;

            // A null convertView means a fresh row, so it is inflated and its three text views are
            // looked up once and cached in the tag; recycled rows reuse that holder.
            if (convertView == null) {

                holder = new ViewHolder();
                view = View.inflate(getActivity(), R.layout.item_medical_history_display, null);
                holder.vName = (TextView) view.findViewById(R.id.tv_disease_name);
                holder.vTime = (TextView) view.findViewById(R.id.tv_disease_time);
                holder.vHospital = (TextView) view.findViewById(R.id.tv_disease_hospital);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            holder.vName.setText(medicalHistoryDetailBeanList.get(position).getDetailName());
            holder.vTime.setText("时间：" + medicalHistoryDetailBeanList.get(position).getDetailTime());
            // The location field is shown under the "说明" (description) label, not as a hospital
            // name, despite the holder field's name.
            holder.vHospital.setText("说明：" + medicalHistoryDetailBeanList.get(position).getDetailLocation());
            return view;
        }
    }

    class ViewHolder {
        TextView vName;
        TextView vTime;
        TextView vHospital;
    }
}
