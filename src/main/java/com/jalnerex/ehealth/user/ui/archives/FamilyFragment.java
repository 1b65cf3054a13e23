/*
 * Shows a family medical history list. onRefresh takes a medical-history response, copies its
 * detail entries into a list shared with the inner adapter, and switches among three layouts: the
 * list, a "nothing" layout and an empty view with a tip. The adapter turns each entry's detail
 * name into a relative label through familyNameMap, and splits its detail location on "、" into one
 * wrapped tag per disease. initView must run before onRefresh, because it creates the list and
 * adapter that onRefresh uses.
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

import com.jalnerex.ehealth.commonlib.widget.WordWrapView;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetMedicalHistoryInfoMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家族病史
 */
public class FamilyFragment extends BaseMedicalFragment {

    ListView vDataListView;
    LinearLayout vDataNothing;
    LinearLayout vEmptyView;
    TextView vMedicalTips;//没有数据的提示

    private List<GetMedicalHistoryInfoMessage.GetGetMedicalHistoryResponse.MedicalHistoryDetailBean> medicalHistoryDetailBeanList;
    private FamilyAdapter mAdapter;
    /**
     * Maps detail-name keys to relative labels; it is filled in initView. A detail name missing
     * from the map gets a null label.
     */
    private Map<String, String> familyNameMap = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_family,null);
    }

    @Override
    public void initViewIds(View view) {
        super.initViewIds(view);
        vDataListView = ((ListView) view.findViewById(R.id.lv_data_view));
        vDataNothing = ((LinearLayout) view.findViewById(R.id.rlyt_data_nothing));
        vEmptyView = ((LinearLayout) view.findViewById(R.id.llyt_empty_view));
        vMedicalTips = (TextView) view.findViewById(R.id.tv_medical_tips);
    }

    @Override
    protected void initView() {
        super.initView();

        // Created here rather than at declaration, so onRefresh and the adapter depend on initView
        // having run first.
        medicalHistoryDetailBeanList = new ArrayList<>();

        mAdapter = new FamilyAdapter();
        vDataListView.setAdapter(mAdapter);

        familyNameMap.put("FamilyFather", "父亲");
        familyNameMap.put("FamilyMother", "母亲");
        familyNameMap.put("FamilyBrother", "兄弟姐妹");
        familyNameMap.put("FamilyChild", "子女");
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void onRefresh(GetMedicalHistoryInfoMessage.GetGetMedicalHistoryResponse response) {

        // A fragment with no parent returns at once and leaves every view as it was.
        if (getParentFragment() == null) return;

        // Cleared on every refresh so entries from an earlier response never stay in the list.
        medicalHistoryDetailBeanList.clear();

        // Flag "0" shows the list only when details exist. Flag "0" with a null or empty detail
        // list falls through to the last branch and shows the empty tip, not the "nothing" layout.
        if ("0".equals(response.getMedicalHistoryFlag()) &&
                response.getMedicalHistoryDetailBean() != null && response.getMedicalHistoryDetailBean().size() > 0) {

            medicalHistoryDetailBeanList.addAll(response.getMedicalHistoryDetailBean());
            mAdapter.notifyDataSetChanged();

            vEmptyView.setVisibility(View.GONE);
            vDataListView.setVisibility(View.VISIBLE);
            vDataNothing.setVisibility(View.GONE);
        } else if ("1".equals(response.getMedicalHistoryFlag())) {
            vEmptyView.setVisibility(View.GONE);
            vDataListView.setVisibility(View.GONE);
            vDataNothing.setVisibility(View.VISIBLE);
        }
        else {
            vEmptyView.setVisibility(View.VISIBLE);
            vDataListView.setVisibility(View.GONE);
            vDataNothing.setVisibility(View.GONE);
            if (vMedicalTips != null) {
                vMedicalTips.setText("该用户还没家族史的病史数据！");
            }
        }
    }


    class FamilyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return medicalHistoryDetailBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions at or past the end return null instead of throwing.
            if (position < medicalHistoryDetailBeanList.size()) return medicalHistoryDetailBeanList.get(position);
            else return null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position, so ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // Rows are recycled. A new row caches its child views in a ViewHolder stored as the
            // tag, and reused rows read it back instead of calling findViewById again.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_family_display, null);

                viewHolder.vName = ((TextView) convertView.findViewById(R.id.tv_family_member));
                viewHolder.vDiseases = ((WordWrapView) convertView.findViewById(R.id.wwv_family_disease));

                convertView.setTag(viewHolder);
            } else {
                viewHolder = ((ViewHolder) convertView.getTag());
            }

            viewHolder.vName.setText(familyNameMap.get(medicalHistoryDetailBeanList.get(position).getDetailName()));

            // For example, "A、B" becomes ["A", "B"], giving two tags. A string without "、" gives
            // one tag.
            String[] detailLocation = medicalHistoryDetailBeanList.get(position).getDetailLocation().split("、");

            // A recycled row still holds the previous row's disease tags, so they are removed
            // before adding this row's tags.
            viewHolder.vDiseases.removeAllViews();

            for (String diease : detailLocation) {
                TextView vlayout = ((TextView) (getActivity().getLayoutInflater()).inflate(R.layout.item_word_wrap_view, null));

                vlayout.setText(diease);

                viewHolder.vDiseases.addView(vlayout);
            }

            return convertView;
        }

        /**
         * Caches a row's name label and disease tag container between getView calls.
         */
        class ViewHolder {
            TextView vName;
            WordWrapView vDiseases;
        }
    }


}
