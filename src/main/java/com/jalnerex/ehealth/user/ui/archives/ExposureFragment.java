/*
 * Exposure history tab. onRefresh splits the response's comma-separated value into chips in a wrap
 * layout, or shows a single 无 chip for flag "1". Otherwise it shows an empty-state tip. mDisease
 * mirrors the data as a 、-joined string. Creation and view inflation are logged.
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

public class ExposureFragment extends BaseMedicalFragment {
    private String mDisease;
    WordWrapView vWordWrapView;
    LinearLayout vEmptyView;
    LinearLayout mDataView;
    TextView vMedicalTips;

    private View mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreation from saved state and a fresh create differ only in the logged text.
        if (savedInstanceState != null) {
            Log.i("llj", "重"+("建" + "ExposureFragment-->onCreate()"));
        }else{
            Log.i("llj", "新"+("建" + "建"+"ExposureFragment-->onCreate()"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("llj", "ExposureFragment-->onCreateView()");
        mView = inflater.inflate(R.layout.fragment_exposure, null);
        Log.i("llj","onCreateView = "+vEmptyView);
        return mView;
    }

    @Override
    public void initViewIds(View v) {
        super.initViewIds(v);
        vWordWrapView = v.findViewById(R.id.word_wrap_view);
        vEmptyView= v.findViewById(R.id.llyt_empty_view);
        mDataView = v.findViewById(R.id.llyt_data_view);
        vMedicalTips = v.findViewById(R.id.tv_medical_tips);
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void onRefresh(GetGetMedicalHistoryResponse response) {
        // Responses arriving while the fragment has no parent fragment are ignored.
        if (getParentFragment() == null) {
            return;
        }
        // Old chips are removed first, so each refresh shows only the current response's items.
        vWordWrapView.removeAllViews();
        String str = response.getMedicalHistoryValue();

        // "0" needs a non-null value to draw chips. A null value or any flag other than "0" or "1"
        // ends in the empty-state tip.
        if (("0".equals(response.getMedicalHistoryFlag())) && str != null) {
            vEmptyView.setVisibility(View.GONE);
            mDataView.setVisibility(View.VISIBLE);
            if (str.contains(",")) {
                mDisease = str.replaceAll(",", "、");
                // Trailing empty parts are dropped by String.split, so "a," shows one chip a but
                // sets mDisease to "a、".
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
            vMedicalTips.setText("该用户还没有暴露史的病史数据！");
            mDisease = "";
        }

    }

    private void addTextView(String name) {
        // The chip is skipped when the fragment has no host activity to supply an inflater.
        if (getActivity() != null) {
            TextView textView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.item_word_wrap_view,
                    null);
            textView.setText(name);
            vWordWrapView.addView(textView);
        }

    }

}
