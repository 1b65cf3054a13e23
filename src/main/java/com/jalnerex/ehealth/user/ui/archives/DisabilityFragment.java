/*
 * Disability history tab. onRefresh turns the response's comma-separated value into one chip per
 * item in a wrap layout. A "1" flag instead gives a single 无 chip, and any other state shows an
 * empty-state tip. mDisease holds a display string of the same data with commas replaced by 、.
 */
package com.jalnerex.ehealth.user.ui.archives;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.widget.WordWrapView;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetMedicalHistoryInfoMessage.GetGetMedicalHistoryResponse;

public class DisabilityFragment extends BaseMedicalFragment {
    private String mDisease;
    WordWrapView vWordWrapView;
    LinearLayout mDataView;
    private View mView;
    LinearLayout vEmptyView;
    TextView vMedicalTips;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_disability, null);
        return mView;
    }

    @Override
    public void initViewIds(View v) {
        super.initViewIds(v);
        vWordWrapView = (WordWrapView) v.findViewById(R.id.word_wrap_view);
        vEmptyView = (LinearLayout) v.findViewById(R.id.llyt_empty_view);
        mDataView = (LinearLayout) v.findViewById(R.id.llyt_data_view);
        vMedicalTips = (TextView) v.findViewById(R.id.tv_medical_tips);

    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void onRefresh(GetGetMedicalHistoryResponse response) {
        if (getParentFragment() == null) {
            return;
        }
        // Chips from the previous refresh are removed first, so repeated refreshes do not stack
        // duplicates.
        vWordWrapView.removeAllViews();
        String str = response.getMedicalHistoryValue();
        // A "0" flag with a null value is handled like an unknown flag and shows the empty-state
        // tip.
        if (("0".equals(response.getMedicalHistoryFlag())) && str != null) {
            vEmptyView.setVisibility(View.GONE);
            mDataView.setVisibility(View.VISIBLE);
            if (str.contains(",")) {
                mDisease = str.replaceAll(",", "、");
                // For example "a,b" gives mDisease "a、b" and chips a and b. String.split drops
                // trailing empty parts, so "a,b," also yields two chips, while "a,,b" yields an
                // empty middle chip.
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
            vMedicalTips.setText("该用户还没有残疾史的病史数据！");
            mDisease = "";
        }
    }

    private void addTextView(String name) {
        // With no host activity there is no inflater, so the chip is skipped without any error.
        if (getActivity() != null) {
            TextView textView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.item_word_wrap_view,
                    null);
            textView.setText(name);
            vWordWrapView.addView(textView);
        }
    }

}
