/*
 * Disease history tab. onRefresh picks one of three panels from a medical-history response: a list
 * of diagnosed conditions, a no-data panel, or an empty-state panel with a tip. DiseaseAdapter
 * reads the fragment's medicalHistoryDetailBeanList directly, so a refresh rewrites that shared
 * list and then notifies the adapter. The panels come from initViewIds, and the list and adapter
 * from initView. All of these must exist before onRefresh runs.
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

public class DiseaseFragment extends BaseMedicalFragment{
    ListView vDataListView;
    LinearLayout vDataNothing;
    LinearLayout vEmptyView;
    TextView vMedicalTips;
    /**
     * Backing list shared with DiseaseAdapter; it is created once in initView and then only
     * cleared and refilled.
     */
    private List<GetGetMedicalHistoryResponse.MedicalHistoryDetailBean> medicalHistoryDetailBeanList;
    private DiseaseAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_disease, null);
        return contentView;
    }

    @Override
    public void initViewIds(View v) {
        super.initViewIds(v);
        vDataListView = (ListView) v.findViewById(R.id.lv_data_view);
        vDataNothing = (LinearLayout) v.findViewById(R.id.rlyt_data_nothing);
        vEmptyView = (LinearLayout) v.findViewById(R.id.llyt_empty_view);
        vMedicalTips = (TextView) v.findViewById(R.id.tv_medical_tips);
    }

    @Override
    protected void initView() {
        super.initView();
        // 关闭硬件加速
        vDataListView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The adapter holds no copy and reads this very list instance, so onRefresh depends on
        // initView having run first.
        medicalHistoryDetailBeanList = new ArrayList<GetGetMedicalHistoryResponse.MedicalHistoryDetailBean>();
        mAdapter = new DiseaseAdapter();
        vDataListView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void onRefresh(GetGetMedicalHistoryResponse response) {
        // Refreshes are applied only while the fragment is nested in a parent fragment; otherwise
        // the old display stays untouched.
        if (getParentFragment() == null) {
            return;
        }
        // Emptying first guarantees no rows from a previous response survive into the new state.
        medicalHistoryDetailBeanList.clear();
        // The list shows only for flag "0" with a non-null, non-empty detail list. Flag "1" means
        // the no-data panel. A null or unknown flag, or "0" with no records, falls to the
        // empty-state tip. Putting the literal first keeps a null flag from throwing.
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
            vMedicalTips.setText("该用户还没有疾病史的病史数据！");
        }
    }
    class DiseaseAdapter extends BaseAdapter {
        class ViewHolder {
            TextView vName, vTime, vHospital;
        }

        @Override
        public int getCount() {
            return medicalHistoryDetailBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            // A position at or beyond the size returns null rather than throwing.
            return (position < medicalHistoryDetailBeanList.size()) ? medicalHistoryDetailBeanList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated and its views cached in the tag only when no recycled row is
            // supplied; recycled rows reuse the cached holder.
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
            // The name is shown as is, while time and hospital get fixed label prefixes; a null
            // value prints as null through concatenation.
            viewHolder.vName.setText(medicalHistoryDetailBeanList.get(position).getDetailName());
            viewHolder.vTime.setText("确诊时间：" + medicalHistoryDetailBeanList.get(position).getDetailTime());
            viewHolder.vHospital.setText("确诊医院：" + medicalHistoryDetailBeanList.get(position).getDetailLocation());
            return convertView;
        }
    }
}
