/*
 * Drug-allergy history tab. onRefresh renders the response's comma-separated value as one chip per
 * allergy, a single 无 chip for flag "1", or an empty-state tip otherwise. mDisease keeps a
 * 、-joined display string of the same data. Lifecycle and refresh steps are written to the log.
 */
package com.jalnerex.ehealth.user.ui.archives;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.widget.WordWrapView;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetMedicalHistoryInfoMessage.GetGetMedicalHistoryResponse;

public class DrugAllergyFragment extends BaseMedicalFragment {
    private String mDisease;
    private View mView;
    WordWrapView vWordWrapView;
    LinearLayout vEmptyView;
    LinearLayout mDataView;
    TextView vMedicalTips;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null savedInstanceState means the fragment is being recreated from saved state
        // rather than created fresh; only the log line differs.
        if (savedInstanceState != null) {
            Log.i("llj", "恢复" + "DrugAllergyFragment-->onCreate()");
        } else {
            Log.i("llj", "新建" + "DrugAllergyFragment-->onCreate()");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_drug_allergy, null);
        return mView;
    }

    @Override
    public void initViewIds(View v) {
        super.initViewIds(v);
        vWordWrapView = v.findViewById(R.id.word_wrap_view);
        vEmptyView = v.findViewById(R.id.llyt_empty_view);
        mDataView = v.findViewById(R.id.llyt_data_view);
        vMedicalTips = v.findViewById(R.id.tv_medical_tips);

    }

    @Override
    protected void onRefresh(GetGetMedicalHistoryResponse response) {
        Log.i("llj", "DrugAllergyFragment-->onRefresh()");
        // Without a parent fragment the refresh is dropped after logging, leaving the current
        // display as it was.
        if (getParentFragment() == null) {
            Log.i("llj", "getParentFragment = null");
            return;
        } else {
            Log.i("llj", "getParentFragment = " + getParentFragment());
        }
        // Clearing old chips is skipped when the container has not been looked up yet.
        if (vWordWrapView != null)
            vWordWrapView.removeAllViews();
        String str = response.getMedicalHistoryValue();
        Log.d("zhangbq", "onRefresh");
        // "0" with a non-null value draws chips, and "1" draws one 无 chip. Any other flag, or a
        // null value, shows the tip.
        if (("0".equals(response.getMedicalHistoryFlag())) && str != null) {
            Log.d("zhangbq", str);
            vEmptyView.setVisibility(View.GONE);
            mDataView.setVisibility(View.VISIBLE);
            if (str.contains(",")) {
                mDisease = str.replaceAll(",", "、");
                // For example "x,y" sets mDisease to "x、y" and adds chips x and y.
                String[] arr = str.split(",");
                for (String item : arr) {
                    addTextView(item);
                }

            } else {
                mDisease = str;
                addTextView(str);
            }
        } else if ("1".equals(response.getMedicalHistoryFlag())) {
            vEmptyView.setVisibility(View.GONE);
            mDataView.setVisibility(View.VISIBLE);
            addTextView("无");
            mDisease = "无";
        } else {
            vEmptyView.setVisibility(View.VISIBLE);
            mDataView.setVisibility(View.GONE);
            vMedicalTips.setText("该用户还没有药物过敏史的病史数据！");
            mDisease = "";
        }

    }

    private void addTextView(String name) {
        // No host activity means no inflater, so the chip is silently not added.
        if (getActivity() != null) {
            TextView textView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.item_word_wrap_view,
                    null);
            textView.setText(name);
            vWordWrapView.addView(textView);
        }

    }

}
