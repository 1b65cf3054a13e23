/*
 * Shows genetic history as word-wrapped tags. onRefresh reads the flag and value from the
 * response, fills vWordWrapView through addTextView, and switches between the data layout and the
 * empty layout. It also keeps the shown text in mDisease, with commas turned into "、".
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
import com.jalnerex.ehealth.user.apiBean.GetMedicalHistoryInfoMessage;

public class GeneticFragment extends BaseMedicalFragment {

    private View mView;
    /**
     * Text of the last shown result: the joined diseases, "无", or "" when there is no data.
     */
    private String mDisease;
    WordWrapView vWordWrapView;

    LinearLayout vEmptyView;
    LinearLayout mDataView;
    TextView vMedicalTips;//没有数据的提示

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_genetic,null);
        return mView;
    }

    @Override
    public void initViewIds(View view) {
        super.initViewIds(view);
        vWordWrapView = (WordWrapView) view.findViewById(R.id.word_wrap_view);
        vEmptyView = ((LinearLayout) view.findViewById(R.id.llyt_empty_view));
        mDataView = (LinearLayout) view.findViewById(R.id.llyt_data_view);
        vMedicalTips = (TextView) view.findViewById(R.id.tv_medical_tips);
    }

    @Override
    protected void initListener() {
        super.initListener();

    }

    @Override
    protected void onRefresh(GetMedicalHistoryInfoMessage.GetGetMedicalHistoryResponse currentPage) {

        if (getParentFragment() == null) return;

        // Tags from the previous refresh are removed first so they don't pile up.
        vWordWrapView.removeAllViews();
        String medicalHistoryValue = currentPage.getMedicalHistoryValue();


        // With flag "0" and a value, "a,b" gives tags "a" and "b" and mDisease "a、b". A value
        // without a comma becomes a single tag. Flag "0" with a null value falls to the empty
        // branch.
        if ("0".equals(currentPage.getMedicalHistoryFlag()) && medicalHistoryValue != null) {

            vEmptyView.setVisibility(View.GONE);
            mDataView.setVisibility(View.VISIBLE);

            if (medicalHistoryValue.contains(",")) {
                mDisease = medicalHistoryValue.replaceAll(",", "、");
                String[] result = medicalHistoryValue.split(",");
                for (String r : result) {
                    addTextView(r);
                }
            } else {
                mDisease = medicalHistoryValue;
                addTextView(medicalHistoryValue);
            }
        } else if ("1".equals(currentPage.getMedicalHistoryFlag())) {
            vEmptyView.setVisibility(View.GONE);
            mDataView.setVisibility(View.VISIBLE);
            addTextView("无");
            mDisease = "无";
        }
        else {
            vEmptyView.setVisibility(View.VISIBLE);
            mDataView.setVisibility(View.GONE);
            vMedicalTips.setText("该用户还没有遗传史的病史数据！");
            mDisease = "";
        }
    }

    private void addTextView(String text) {
        // When detached from an activity it returns without adding a tag, so the refresh can show
        // fewer tags than values.
        if (getActivity() == null) return;
        TextView vlayout = ((TextView) (getActivity().getLayoutInflater()).inflate(R.layout.item_word_wrap_view, null));

        vlayout.setText(text);
        vWordWrapView.addView(vlayout);
    }
}
