/*
 * Shows the urinalysis history for the portal id in shared preferences: a header with normal and
 * abnormal counts and a rate, and a list with one card per past record. getData posts a request
 * for the current page, turns each record's "#"-joined values and statuses into rows, fills the
 * counters through ExaminationUtils and refills the adapter, while mStateLayout switches between
 * loading, content, empty and error views. A local receiver registered in onCreate and removed in
 * onDestroy calls getData again when InputExamDataActivity saves urinalysis data, and the add
 * button opens that screen.
 */
package com.jalnerex.ehealth.commonlib.equipExam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.R;
import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.bean.HealthExamItemData;
import com.jalnerex.ehealth.commonlib.bean.HealthExamUnitData;
import com.jalnerex.ehealth.commonlib.bean.SelfExamDataEntity;
import com.jalnerex.ehealth.commonlib.bean.SelfExamDetailBean;
import com.jalnerex.ehealth.commonlib.conast.LibActionFilter;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.apiBean.GetHealthExamDataMessage;
import com.jalnerex.ehealth.commonlib.utils.ExaminationUtils;
import com.jalnerex.ehealth.commonlib.utils.HealthDataUtil;
import com.jalnerex.ehealth.commonlib.utils.NetWorkUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.widget.StateLayout;
import com.android.BaseAdapterHelper;
import com.android.QuickAdapter;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 尿检历史数据
 */
public class UrinalysisHistoryDataActivity extends BaseActivity{
    private TextView tvHealthExamName, tvNormalRate, tvNormalTimes, tvUnusualTimes;
    private CheckBox cbExpand;
    private PullToRefreshListView listView;
    private LinearLayout llAll;
    private StateLayout mStateLayout;
    /**
     * Page number sent with each request; when it is 1 the result replaces mAllData, and any other
     * page is appended to it.
     */
    private int mCurPage = 1;
    private List<HealthExamItemData> mAllData;
    /**
     * Parallel lists of ten counts each, filled by generateNormalAndUnusualData; the same index in
     * both refers to the same exam type.
     */
    private List<String> noralTimes, abNoralTimes;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LibActionFilter.SAVE_HEALTH_EXAM_DATA.equals(intent.getAction())) {
                HealthDataUtil.HealthDataTypeEnum type = (HealthDataUtil.HealthDataTypeEnum) intent.getSerializableExtra("type");
                // Broadcasts for other exam types are ignored; a urinalysis save reloads the list
                // so the new record appears.
                if (HealthDataUtil.HealthDataTypeEnum.HEALTH_URINALYSIS == type) {
                    getData();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urinalysis_history_data);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter(LibActionFilter.SAVE_HEALTH_EXAM_DATA));
    }

    @Override
    protected void initView() {
        tvHealthExamName = findViewById(R.id.tv_health_exam_name);
        tvNormalRate = findViewById(R.id.tv_normal_rate);
        tvNormalTimes = findViewById(R.id.tv_normal_times);
        tvUnusualTimes = findViewById(R.id.tv_unusual_times);
        cbExpand = findViewById(R.id.cb_expand);
        listView = findViewById(R.id.listView);

        llAll = findViewById(R.id.ll_all);
        mStateLayout = new StateLayout(this, llAll);
        // The loading view stays until the network check or getData's callback replaces it.
        mStateLayout.showLoading();

        setTitle(HealthDataUtil.HealthDataTypeEnum.HEALTH_URINALYSIS.getName());
        showBtnRightTwo(R.drawable.icon_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputExamDataActivity.startAction(UrinalysisHistoryDataActivity.this, HealthDataUtil.HealthDataTypeEnum.HEALTH_URINALYSIS);
            }
        });

        tvHealthExamName.setText(HealthDataUtil.HealthDataTypeEnum.HEALTH_URINALYSIS.getName());
        // The expand checkbox is hidden and pull-to-refresh is disabled, so the list reloads only
        // through getData, at start and after a save broadcast.
        cbExpand.setVisibility(View.GONE);
        listView.setAdapter(mAdapter);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        getData();
    }

    @Override
    protected void initListener() {

    }

    private void getData() {

        // With no network connection, no request is made and the error view is shown.
        if (!NetWorkUtils.detect(this)) {
            mStateLayout.showError();
            return;
        }

        AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(this, false);
        // Asks only for urinalysis records, for the page held in mCurPage, sent as text, with the
        // two middle arguments empty.
        httpClientUtils.httpPost("/ehr.appservice/HealthExam.aspx?command=getHealthExamInfo",
                new GetHealthExamDataMessage(SharedPreferenceUtil.getString("PORTAL_ID", ""),
                        HealthDataUtil.HealthDataTypeEnum.HEALTH_URINALYSIS.getType(), "", "", "" + mCurPage));
        httpClientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean isOk, String response, AsyncHttpClientUtils.PagingResult pagingResult) {
                // Runs on every result, so the list's refresh state ends whether or not the call
                // succeeded.
                listView.onRefreshComplete();
                if (isOk) {
                    // Any exception while parsing or building rows, such as a record with fewer
                    // "#" parts than urinalysis items, ends in the empty view rather than partial
                    // content.
                    try {
                        GetHealthExamDataMessage.Response healthDataResult = (GetHealthExamDataMessage.Response) CoreGsonUtil.json2bean(response, GetHealthExamDataMessage.Response.class);
                        if (healthDataResult.isOk()) {
                            if (1 == mCurPage) {
                                mAllData = generateDataListForDisplay(healthDataResult.getObj().getResutlBean().getPersonCheckBean());
                            } else {
                                mAllData.addAll(generateDataListForDisplay(healthDataResult.getObj().getResutlBean().getPersonCheckBean()));
                            }
                            // The counters are rebuilt from the response's summary bean on every
                            // page.
                            generateNormalAndUnusualData(healthDataResult.getObj().getResutlBean());
                            ExaminationUtils.calculateNormalRate(HealthDataUtil.HealthDataTypeEnum.HEALTH_URINALYSIS.getType(), noralTimes, abNoralTimes,
                                    tvNormalTimes, tvUnusualTimes, tvNormalRate);
                            // The adapter is cleared and refilled from mAllData, so it shows every
                            // page loaded so far.
                            mAdapter.clear();
                            mAdapter.addAll(mAllData);
                            mStateLayout.showContent();
                        } else {
                            // A response whose own flag is not ok shows the empty view, and so
                            // does a failed request below.
                            mStateLayout.showEmpty();
                        }
                    } catch (Exception e) {
                        mStateLayout.showEmpty();
                    }
                } else {
                    mStateLayout.showEmpty();
                }
            }
        });
    }

    /**
     * Each card shows unit 0's value as the record time and one row for every later unit; rows
     * have height 0 and weight 1, so they share the card's height equally.
     */
    private QuickAdapter<HealthExamItemData> mAdapter = new QuickAdapter<HealthExamItemData>(this, R.layout.layout_urinalysis_2) {
        @Override
        protected void convert(BaseAdapterHelper helper, HealthExamItemData data) {
            LinearLayout llUrinalysisItems = helper.getView(R.id.ll_urinalysis_items);
            helper.setText(R.id.tv_urinalysis_time, data.getUnits().get(0).getItemvalue());
            // Cleared first so the card holds only this record's rows.
            llUrinalysisItems.removeAllViews();
            for (int i = 1; i < data.getUnits().size(); i++) {
                View view = LayoutInflater.from(UrinalysisHistoryDataActivity.this).inflate(R.layout.layout_urinalysis_singnal_data, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                layoutParams.weight = 1;
                view.setLayoutParams(layoutParams);
                TextView tvName = view.findViewById(R.id.tv_name);
                tvName.setText(data.getUnits().get(i).getItemName() + generateDisplayUnit(data.getUnits().get(i).getUnit()));
                TextView tvValue = view.findViewById(R.id.tv_value);
                // An empty status counts as 0; a non-empty status must be integer text, because it
                // is parsed with Integer.parseInt before EquipExamUtils.showText styles the value
                // with it.
                EquipExamUtils.showText(tvValue, data.getUnits().get(i).getItemvalue(), TextUtils.isEmpty(data.getUnits().get(i).getStatus()) ? 0 : Integer.parseInt(data.getUnits().get(i).getStatus()));
                llUrinalysisItems.addView(view);
            }
        }
    };

    /**
     * 生成用于展示的数据
     */
    private List<HealthExamItemData> generateDataListForDisplay(List<SelfExamDataEntity> array) {

        // Builds one HealthExamItemData per record, each with one unit per urinalysis item holding
        // name, value, status and unit from the same index. Both split arrays need at least as
        // many entries as there are items, or an ArrayIndexOutOfBoundsException reaches getData's
        // catch.
        List<HealthExamItemData> datas = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            // A limit of -1 keeps trailing empty strings, so a record whose last values are blank
            // still has one entry per position.
            String[] checkValue = array.get(i).getCheckValue().split("#", -1);
            String[] checkResult = generateCheckResultArray(array.get(i), checkValue);
            List<HealthExamUnitData> onceDatas = new ArrayList<>();
            // Extra "#" parts beyond the urinalysis item count are ignored.
            for (int j = 0; j < HealthDataUtil.HealthDataTypeEnum.HEALTH_URINALYSIS.getItems().length; j++) {
                onceDatas.add(new HealthExamUnitData(HealthDataUtil.HealthDataTypeEnum.HEALTH_URINALYSIS.getItems()[j], checkValue[j], checkResult[j], HealthDataUtil.HealthDataTypeEnum.HEALTH_URINALYSIS.getUnits()[j]));
            }

            datas.add(new HealthExamItemData(onceDatas));
        }
        return datas;
    }

    private String[] generateCheckResultArray(SelfExamDataEntity data, String[] checkValues) {
        String[] checkResults;
        // A null result state, or the literal text "(null)", gives every value status "0". The array
        // length matches checkValues, so each value has one status.
        if (data.getResultState() == null || "(null)".equals(data.getResultState())) {
            checkResults = new String[checkValues.length];
            for (int i = 0; i < checkResults.length; i++) {
                checkResults[i] = "0";
            }
        } else {
            // Split with limit -1 like the values, so blank trailing statuses stay as empty
            // strings, which the adapter treats as 0; their count is not checked against
            // checkValues here.
            checkResults = data.getResultState().split("#", -1);
        }
        return checkResults;
    }

    /**
     * 设置正常/异常次数和比例
     */
    private void generateNormalAndUnusualData(SelfExamDetailBean bean) {

        // New lists on each call, so the counts always come from the latest response.
        noralTimes = new ArrayList<>();
        abNoralTimes = new ArrayList<>();

        // Ten counts in a fixed order from bp to urina; abNormalTime uses the same order, so index
        // i matches in both arrays.
        String[] normalTime = new String[]{
                bean.getBpNormalTime(), bean.getFbgNormalTime(), bean.getBmiNormalTime(), bean.getTempNormalTime(), bean.getWaistNormalTime(),
                bean.getUaNormalTime(), bean.getCholeNormalTime(), bean.getHemoNormalTime(), bean.getBlONormalTime(), bean.getUrinaNormalTime()
        };
        String[] abNormalTime = new String[]{
                bean.getBpAbNormalTime(), bean.getFbgAbNormalTime(), bean.getBmiAbNormalTime(), bean.getTempAbNormalTime(), bean.getWaistAbNormalTime(),
                bean.getUaAbNormalTime(), bean.getCholeAbNormalTime(), bean.getHemoAbNormalTime(), bean.getBlOAbNormalTime(), bean.getUrinaAbNormalTime()
        };
        for (int i = 0; i < normalTime.length; i++) {
            noralTimes.add(normalTime[i]);
            abNoralTimes.add(abNormalTime[i]);
        }
    }

    /**
     * A null or empty unit gives "", otherwise "(unit)", so a name with no unit gets no empty
     * parentheses.
     */
    private String generateDisplayUnit(String unit) {
        if (TextUtils.isEmpty(unit)) {
            return "";
        } else {
            return "(" + unit + ")";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so save broadcasts no longer reach this activity
        // once it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }
}
