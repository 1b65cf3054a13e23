/*
 * Shows a signed-in user's latest self-exam results from home devices as an expandable list, with
 * one row per kind of check. onCreate reads the empty-state tip, creates the blood pressure and
 * sugar lists and the add popup, and registers a local receiver for saved-data broadcasts. getData
 * posts one request; on success the response is turned into paired normal/abnormal count lists,
 * split into pressure and sugar records, and built into row items for mAdapter3. Each row's
 * convert call fills in its counts and draws a detail area whose layout depends on the row's type.
 * scrollToNewAddPosition moves the list to a row whose type matches a pending type sent by the
 * broadcast.
 */
package com.jalnerex.ehealth.commonlib.equipExam;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.R;
import com.jalnerex.ehealth.commonlib.base.RequireLoginActivity;
import com.jalnerex.ehealth.commonlib.bean.BloodSugarDisplayBean;
import com.jalnerex.ehealth.commonlib.bean.HealthExaminationData;
import com.jalnerex.ehealth.commonlib.bean.SelfExamDataEntity;
import com.jalnerex.ehealth.commonlib.bean.SelfExamDetailBean;
import com.jalnerex.ehealth.commonlib.conast.LibActionFilter;
import com.jalnerex.ehealth.commonlib.dialog.EquipExamDataPopUpDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.apiBean.GetHealthExamDataMessage;
import com.jalnerex.ehealth.commonlib.interfaces.OnLoginChangeListener;
import com.jalnerex.ehealth.commonlib.utils.ExaminationUtils;
import com.jalnerex.ehealth.commonlib.utils.FDUnitUtil;
import com.jalnerex.ehealth.commonlib.utils.HealthDataUtil;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.TouchableSpan;
import com.android.BaseAdapterHelper;
import com.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeviceSelfHelpDetectionActivity extends RequireLoginActivity {

    /**
     * One key is used both for the launch extra and for the saved instance state, so onCreate can
     * read the tip from either source.
     */
    private static String PARAM_EMPTY_TIP_2 = "tip2";

    private EquipExamDataPopUpDialog dialog;
    private String emptyTip2;
    private ListView listView;
    private LinearLayout llEmptyView;
    private TextView tvTip;
    private TextView tvTip2;
    /**
     * Holds the last parsed response body; it is replaced on each successful fetch.
     */
    private SelfExamDetailBean mAllData;
    /**
     * Pending type to scroll to. It is set by the broadcast and cleared only once a list row with
     * a matching type is found, so it can outlive several list updates.
     */
    private HealthDataUtil.HealthDataTypeEnum newAddType = null;
    /**
     * These two lists are created in onCreate and only cleared and refilled after that, so the
     * adapter and generateAllDataList can read them without null checks.
     */
    private List<SelfExamDataEntity> bloodPressureList;
    /**
     * Built from bloodSugarList in generateAllDataList; it is null when there are no sugar
     * records.
     */
    private List<BloodSugarDisplayBean> bloodSugarDisplayList;
    private List<SelfExamDataEntity> bloodSugarList;
    private List<HealthExaminationData> otherList;
    /**
     * These stay null until the first successful response. Rows exist only after that response, so
     * convert never reads them while they are null.
     */
    private List<String> noralTimes;
    private List<String> abNoralTimes;

    /**
     * Launches the screen with the text that tvTip2 shows in the empty view.
     */
    public static void startAction(Context context, String emptyTip2) {
        Intent intent = new Intent(context, DeviceSelfHelpDetectionActivity.class);
        intent.putExtra(PARAM_EMPTY_TIP_2, emptyTip2);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh start the tip comes from the launch intent. After the activity is recreated
        // it comes from the bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            emptyTip2 = getIntent().getStringExtra(PARAM_EMPTY_TIP_2);
        } else {
            emptyTip2 = savedInstanceState.getString(PARAM_EMPTY_TIP_2);
        }
        setContentView(R.layout.activity_equip_exam_data);
        bloodPressureList = new ArrayList<>();
        bloodSugarList = new ArrayList<>();
        dialog = new EquipExamDataPopUpDialog(this);
        // The popup is built once here and reused each time the add button is pressed.
        dialog.initPopupWindow();
        // Registered here and unregistered in onDestroy, so broadcasts are received for as long as
        // the activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter(LibActionFilter.SAVE_HEALTH_EXAM_DATA));
    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getData(false) only refreshes isLogin and returns before any request is sent, so the
            // scroll runs against the rows already loaded. If the new type is not among them,
            // newAddType is kept, and the next updateView tries again.
            if (LibActionFilter.SAVE_HEALTH_EXAM_DATA.equals(intent.getAction())) {
                getData(false);
                newAddType = (HealthDataUtil.HealthDataTypeEnum) intent.getSerializableExtra("type");
                scrollToNewAddPosition();
            }
        }
    };

    /**
     * Looks up views from the layout set in onCreate, so it relies on running after
     * setContentView.
     */
    @Override
    protected void initView() {
        setTitle("设备自助检测");
        showBtnRightTwo(R.drawable.icon_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    // Opens the add popup anchored to the right title button, using offsets of 20.
                    dialog.show(btnRightTwo, 20, 20);
                }
            }
        });
        textColor = getResources().getColor(R.color.color66);

        listView = (ListView) findViewById(R.id.listView);
        llEmptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        tvTip2 = (TextView) findViewById(R.id.tv_tip2);

        listView.setAdapter(mAdapter3);
        addListener();
        dealTipClick();
    }

    int textColor;
    @Override
    protected void onResume() {
        super.onResume();
        if (isLogin) {
            getData();
        }
    }

    private void addListener() {
        // A login change reloads the data with a request.
        setOnLoginChangeListener(new OnLoginChangeListener() {
            @Override
            public void onLoginChange(Activity activity) {
                getData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every enum value is checked against the row's type, and a later match overwrites
                // an earlier one. When nothing matches, null is passed to
                // EquipExamHistoryDataActivity.
                HealthDataUtil.HealthDataTypeEnum mDataTypeEnum = null;
                HealthDataUtil.HealthDataTypeEnum[] enums = HealthDataUtil.HealthDataTypeEnum.values();
                for (HealthDataUtil.HealthDataTypeEnum enum0 : enums) {
                    if (enum0.getType().equals(((HealthExaminationData) parent.getAdapter().getItem(position)).getType())) {
                        mDataTypeEnum = enum0;
                    }
                }
                // Blood sugar and urinalysis rows open their own history screens, and every other
                // type opens the shared history screen for its enum.
                if (mDataTypeEnum == HealthDataUtil.HealthDataTypeEnum.HEALTH_BLOOD_SUGAR) {
                    startActivity(new Intent(DeviceSelfHelpDetectionActivity.this, BloodSugarHistoryDataActivity.class));
                } else if (mDataTypeEnum == HealthDataUtil.HealthDataTypeEnum.HEALTH_URINALYSIS) {
                    startActivity(new Intent(DeviceSelfHelpDetectionActivity.this, UrinalysisHistoryDataActivity.class));
                } else {
                    EquipExamHistoryDataActivity.startAction(DeviceSelfHelpDetectionActivity.this, mDataTypeEnum);
                }
            }
        });
    }

    private QuickAdapter<HealthExaminationData> mAdapter3 = new QuickAdapter<HealthExaminationData>(this, R.layout.item_health_examination_type) {
        @Override
        protected void convert(final BaseAdapterHelper helper, final HealthExaminationData item) {
            helper.getPosition();
            helper.setText(R.id.tv_health_exam_name, item.getExamName());
            LinearLayout linearLayout = helper.getView(R.id.ll_exam_items);
            // The detail area's visibility follows the item's own show flag, so the expanded state
            // stays with the data rather than the recycled view.
            linearLayout.setVisibility(item.isShow() ? View.VISIBLE : View.GONE);
            final CheckBox cb = helper.getView(R.id.cb_expand);
            // A recycled row's box still holds the listener of the item it showed before, so it
            // is taken off before the box gets this item's state.
            cb.setOnCheckedChangeListener(null);
            cb.setChecked(item.isShow());
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Toggles the item's flag and syncs the box to it. Then a redraw re-runs
                    // convert, which shows or hides the detail area. For example, a collapsed row
                    // that is clicked gets show=true, the box is already checked, so nothing
                    // changes there, and the redraw makes the area visible.
                    item.setShow(!item.isShow());
                    cb.setChecked(item.isShow());
                    mAdapter3.notifyDataSetChanged();
                }
            });

            // The type and both count lists are passed together, and the counts and rate are
            // written into the three text views.
            ExaminationUtils.calculateNormalRate(item.getType(),
                    noralTimes, abNoralTimes,
                    (TextView) helper.getView(R.id.tv_normal_times),
                    (TextView) helper.getView(R.id.tv_unusual_times),
                    (TextView) helper.getView(R.id.tv_normal_rate));

            // A recycled row may still hold child views from its last item, so they are cleared
            // before this item's details are added.
            linearLayout.removeAllViews();
            if (HealthDataUtil.HealthDataTypeEnum.HEALTH_BLOOD_PRESSURE.getType().equals(item.getType())) {
                LinearLayout bloodPressure = (LinearLayout) LayoutInflater.from(DeviceSelfHelpDetectionActivity.this).inflate(R.layout.layout_blood_pressure_2, null);

                LinearLayout layoutDatas = (LinearLayout) bloodPressure.findViewById(R.id.ll_blood_pressure_detail);
                // The height is 45dp per record, so, for example, 3 records give 135dp, which
                // matches the 45dp height of each row added below.
                layoutDatas.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FDUnitUtil.dp2px(DeviceSelfHelpDetectionActivity.this, bloodPressureList.size() * 45)));
                layoutDatas.removeAllViews();
                for (SelfExamDataEntity bean : bloodPressureList) {
                    LinearLayout layoutData = (LinearLayout) LayoutInflater.from(DeviceSelfHelpDetectionActivity.this).inflate(R.layout.item_blood_pressure_data, null);
                    layoutData.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FDUnitUtil.dp2px(DeviceSelfHelpDetectionActivity.this, 45)));

                    // Each record's value and state strings hold '#'-separated parts that map, by
                    // index, to time, high pressure, low pressure and heart rate.
                    String[] values = bean.getCheckValue().split("#");
                    String[] status = bean.getResultState().split("#");
                    TextView timeView = (TextView) layoutData.findViewById(R.id.tv_time);
                    TextView highPressView = (TextView) layoutData.findViewById(R.id.tv_high_press);
                    TextView lowPressView = (TextView) layoutData.findViewById(R.id.tv_low_press);
                    TextView heartRateView = (TextView) layoutData.findViewById(R.id.tv_heart_rate);
                    TextView[] views = {timeView, highPressView, lowPressView, heartRateView};
                    for (int j = 0; j < views.length; j++) {
                        // Each column is drawn on its own: a missing part or a state that will not
                        // parse skips only that column. The last argument is true only for the
                        // time column.
                        try {
                            EquipExamUtils.showText(views[j], values[j], Integer.parseInt(status[j]), j == 0);
                        } catch (Exception e) {
                        }
                    }

                    layoutDatas.addView(layoutData);
                }

                linearLayout.addView(bloodPressure);
            } else if (HealthDataUtil.HealthDataTypeEnum.HEALTH_BLOOD_SUGAR.getType().equals(item.getType())) {
                LinearLayout bloodSugar = (LinearLayout) LayoutInflater.from(DeviceSelfHelpDetectionActivity.this).inflate(R.layout.layout_blood_sugar_2, null);

                LinearLayout layoutDatas = (LinearLayout) bloodSugar.findViewById(R.id.ll_blood_sugar_detail);
                // The height covers the drawn rows at 45dp each, and at most the first three rows
                // are drawn below. For example, 5 entries give 135dp with 3 rows.
                layoutDatas.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FDUnitUtil.dp2px(DeviceSelfHelpDetectionActivity.this, Math.min(bloodSugarDisplayList.size(), 3) * 45)));
                layoutDatas.removeAllViews();
                for (int j = 0; j < bloodSugarDisplayList.size(); j++) {
                    if (j >= 3) {
                        break;
                    }
                    BloodSugarDisplayBean bean = bloodSugarDisplayList.get(j);
                    LinearLayout layoutData = (LinearLayout) LayoutInflater.from(DeviceSelfHelpDetectionActivity.this).inflate(R.layout.item_blood_sugar_data, null);
                    layoutData.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FDUnitUtil.dp2px(DeviceSelfHelpDetectionActivity.this, 45)));

                    TextView column0View = (TextView) layoutData.findViewById(R.id.column_0);
                    TextView column1View = (TextView) layoutData.findViewById(R.id.column_1);
                    TextView column2View = (TextView) layoutData.findViewById(R.id.column_2);
                    TextView column3View = (TextView) layoutData.findViewById(R.id.column_3);
                    TextView column4View = (TextView) layoutData.findViewById(R.id.column_4);
                    TextView column5View = (TextView) layoutData.findViewById(R.id.column_5);
                    TextView column6View = (TextView) layoutData.findViewById(R.id.column_6);
                    TextView column7View = (TextView) layoutData.findViewById(R.id.column_7);

                    TextView[] views = {column0View, column1View, column2View, column3View, column4View, column5View, column6View, column7View};
                    // Column 0 holds the time, so value k goes to column k+1, paired with status
                    // k. Empty values leave their column as it is.
                    column0View.setText(bean.getTime());
                    for (int k = 0; k < bean.getValues().length; k++) {
                        if (TextUtils.isEmpty(bean.getValues()[k])) continue;
                        EquipExamUtils.showText(views[k + 1], bean.getValues()[k], Integer.parseInt(bean.getStatus()[k]));
                    }

                    layoutDatas.addView(layoutData);
                }

                linearLayout.addView(bloodSugar);
            } else if (HealthDataUtil.HealthDataTypeEnum.HEALTH_URINALYSIS.getType().equals(item.getType())) {
                LinearLayout urinalysisLayout = (LinearLayout) LayoutInflater.from(DeviceSelfHelpDetectionActivity.this).inflate(R.layout.layout_urinalysis_2, null);
                LinearLayout urinalysisItems = (LinearLayout) urinalysisLayout.findViewById(R.id.ll_urinalysis_items);
                TextView timeView = (TextView) urinalysisLayout.findViewById(R.id.tv_urinalysis_time);
                // The first item carries the test time, not a result, so the result loop below
                // starts at index 1.
                timeView.setText(item.getItems().get(0).getItemvalue());
                urinalysisItems.removeAllViews();
                for (int j = 1; j < item.getItems().size(); j++) {
                    View itemLayout = LayoutInflater.from(DeviceSelfHelpDetectionActivity.this).inflate(R.layout.layout_urinalysis_singnal_data, null);
                    // A zero height with weight 1 makes every result line share the container's
                    // height equally.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
                    itemLayout.setLayoutParams(params);
                    ((TextView) itemLayout.findViewById(R.id.tv_name)).setText(item.getItems().get(j).getItemName() + generateDisplayUnit(item.getItems().get(j).getUnit()));
                    TextView valueView = (TextView) itemLayout.findViewById(R.id.tv_value);
                    EquipExamUtils.showText(valueView, item.getItems().get(j).getItemvalue(),
                            TextUtils.isEmpty(item.getItems().get(j).getStatus()) ? 0 : Integer.parseInt(item.getItems().get(j).getStatus()));
                    urinalysisItems.addView(itemLayout);
                }

                urinalysisLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                linearLayout.addView(urinalysisLayout);
            } else {
                // A row with no items keeps an empty detail area, because it was already cleared
                // above.
                if (item.getItems() == null || item.getItems().size() == 0) {
                    return;
                }
                for (int i = 0; i < item.getItems().size(); i++) {
                    LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(DeviceSelfHelpDetectionActivity.this).inflate(R.layout.layout_health_item_single_data, null);
                    itemLayout.getLayoutParams();
                    // Zero width with weight 1 splits the row's width equally among the items,
                    // each 80dp tall.
                    itemLayout.setLayoutParams(new LinearLayout.LayoutParams(0, FDUnitUtil.dp2px(DeviceSelfHelpDetectionActivity.this, 80), 1));

                    // Only the last item has no right padding, so the 1px gap appears only between
                    // neighbouring items.
                    if (i == item.getItems().size() - 1) {
                        itemLayout.setPadding(0, 1, 0, 1);
                    } else {
                        itemLayout.setPadding(0, 1, 1, 1);
                    }
                    TextView nameView = (TextView) itemLayout.findViewById(R.id.tv_name);
                    TextView valueView = (TextView) itemLayout.findViewById(R.id.tv_value);

                    nameView.setText(item.getItems().get(i).getItemName());
                    valueView.setText(item.getItems().get(i).getItemvalue());
                    EquipExamUtils.showText(valueView, item.getItems().get(i).getItemvalue(), Integer.parseInt(TextUtils.isEmpty(item.getItems().get(i).getStatus()) ? "0" : item.getItems().get(i).getStatus()));

                    linearLayout.addView(itemLayout);
                }
            }
        }
    };

    /**
     * Builds the unit suffix for urinalysis names. For example, 'mmol/L' gives '(mmol/L)', and
     * null or empty gives ''.
     */
    private String generateDisplayUnit(String unit) {
        if (TextUtils.isEmpty(unit)) {
            return "";
        }
        return "(" + unit + ")";
    }

    /**
     * A call with no arguments always sends the request.
     */
    private void getData() {
        getData(true);
    }

    private void getData(boolean showLogin) {
        // The login flag is refreshed from preferences on every call, even when no request
        // follows.
        isLogin = SharedPreferenceUtil.isLogin();
        if (!showLogin) return;
        showLoading();

        AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(this, true);
        // The request carries the stored PORTAL_ID, which defaults to an empty string, together
        // with fixed values for the other fields.
        httpClientUtils.httpPost("/ehr.appservice/HealthExam.aspx?command=getHealthExamInfo",
                new GetHealthExamDataMessage(SharedPreferenceUtil.getString("PORTAL_ID", ""), "0", "", "", ""));
        httpClientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean success, String result, AsyncHttpClientUtils.PagingResult paging) {
                // Loading is dismissed before any branch, so a failure or parse error does not
                // leave it showing.
                dismissLoading();
                if (success) {
                    try {
                        GetHealthExamDataMessage.Response response = (GetHealthExamDataMessage.Response) CoreGsonUtil.json2bean(result, GetHealthExamDataMessage.Response.class);
                        if (response.isOk()) {
                            mAllData = response.getObj().getResutlBean();
                            // The count lists are built before updateView adds rows, because
                            // convert reads them for every row.
                            generateNormalAndUnusualData(mAllData);
                            updateView(mAllData);
                        } else {
                            showShortToast(response.getReason());
                        }
                    } catch (Exception e) {
                        // A parse error is only printed, which leaves the list showing whatever it
                        // held before.
                        e.printStackTrace();
                    }
                } else {
                    // On failure the result string itself is shown as the toast text.
                    showShortToast(result);
                }
            }
        });
    }

    /**
     * Builds two ten-slot lists in the same fixed order, from blood pressure through urinalysis.
     * Slot i of the normal list pairs with slot i of the abnormal list, and new ones are made on
     * every response.
     */
    private void generateNormalAndUnusualData(SelfExamDetailBean mAllData) {
        noralTimes = new ArrayList<>();
        abNoralTimes = new ArrayList<>();
        String[] normalStrs = new String[]{mAllData.getBpNormalTime(), mAllData.getFbgNormalTime(), mAllData.getBmiNormalTime(),
                mAllData.getTempNormalTime(), mAllData.getWaistNormalTime(), mAllData.getUaNormalTime(),
                mAllData.getCholeNormalTime(), mAllData.getHemoNormalTime(), mAllData.getBlONormalTime(),
                mAllData.getUrinaNormalTime()};
        String[] abNoralStrs = new String[]{mAllData.getBpAbNormalTime(), mAllData.getFbgAbNormalTime(), mAllData.getBmiAbNormalTime(),
                mAllData.getTempAbNormalTime(), mAllData.getWaistAbNormalTime(), mAllData.getUaAbNormalTime(),
                mAllData.getCholeAbNormalTime(), mAllData.getHemoAbNormalTime(), mAllData.getBlOAbNormalTime(),
                mAllData.getUrinaAbNormalTime()};

        for (int i = 0; i < normalStrs.length; i++) {
            noralTimes.add(normalStrs[i]);
            abNoralTimes.add(abNoralStrs[i]);
        }

    }

    /**
     * Builds the visible rows in a fixed order: blood pressure, blood sugar, BMI, temperature,
     * waist and hip, UA, cholesterol, hemoglobin, blood oxygen, urinalysis. A row appears only
     * when its data is present, so an empty response gives an empty list.
     */
    private List<HealthExaminationData> generateAllDataList(SelfExamDetailBean mAllData) {
        List<HealthExaminationData> details = new ArrayList<>();
        // The pressure and sugar rows are bare headers with a type and a name. Their details come
        // from the separate record lists when convert draws the row.
        if (bloodPressureList != null && bloodPressureList.size() > 0) {
            HealthExaminationData mData = new HealthExaminationData();
            mData.setExamName("血压");
            mData.setType("1");
            details.add(mData);
        }
        // bloodSugarDisplayList is rebuilt only from a non-empty sugar list; otherwise it is
        // cleared.
        if (bloodSugarList != null && bloodSugarList.size() > 0) {
            bloodSugarDisplayList = BloodSugarDisplayBean.generateBloodSugarDisplayData(bloodSugarList);
        } else {
            bloodSugarDisplayList = null;
        }

        if (bloodSugarDisplayList != null && bloodSugarDisplayList.size() > 0) {
            HealthExaminationData mData = new HealthExaminationData();
            mData.setExamName("血糖");
            mData.setType("2");
            details.add(mData);
        }
        // Single-value checks are converted from the value and its state string by
        // HealthDataUtil.convertData with the matching enum.
        if (!TextUtils.isEmpty(mAllData.getBmi())) {
            HealthExaminationData bmiData = HealthDataUtil.convertData(mAllData.getBmi(), mAllData.getBmiState(), HealthDataUtil.HealthDataTypeEnum.HEALTH_BMI);
            details.add(bmiData);
        }
        if (!TextUtils.isEmpty(mAllData.getTemperature())) {
            HealthExaminationData temperatureData = HealthDataUtil.convertData(mAllData.getTemperature(), mAllData.getTemperatureState(), HealthDataUtil.HealthDataTypeEnum.HEALTH_TEMPERATURE);
            details.add(temperatureData);
        }
        if (!TextUtils.isEmpty(mAllData.getWaistAndHip())) {
            HealthExaminationData temperatureData = HealthDataUtil.convertData(mAllData.getWaistAndHip(), mAllData.getWaistAndHipState(), HealthDataUtil.HealthDataTypeEnum.HEALTH_WAIST_AND_HIP);
            details.add(temperatureData);
        }
        if (!TextUtils.isEmpty(mAllData.getUa())) {
            HealthExaminationData temperatureData = HealthDataUtil.convertData(mAllData.getUa(), mAllData.getUaState(), HealthDataUtil.HealthDataTypeEnum.HEALTH_UA);
            details.add(temperatureData);
        }
        if (!TextUtils.isEmpty(mAllData.getCholesterol())) {
            HealthExaminationData temperatureData = HealthDataUtil.convertData(mAllData.getCholesterol(), mAllData.getCholesterolState(), HealthDataUtil.HealthDataTypeEnum.HEALTH_CHOLESTEROL);
            details.add(temperatureData);
        }
        if (!TextUtils.isEmpty(mAllData.getHemoglobin())) {
            HealthExaminationData temperatureData = HealthDataUtil.convertData(mAllData.getHemoglobin(), mAllData.getHemoglobinState(), HealthDataUtil.HealthDataTypeEnum.HEALTH_HEMOGLOBIN);
            details.add(temperatureData);
        }
        if (!TextUtils.isEmpty(mAllData.getBloodOxygen())) {
            HealthExaminationData temperatureData = HealthDataUtil.convertData(mAllData.getBloodOxygen(), mAllData.getBloodOxygenState(), HealthDataUtil.HealthDataTypeEnum.HEALTH_BLOOD_OXYGEN);
            details.add(temperatureData);
        }
        if (!TextUtils.isEmpty(mAllData.getUrinalysis())) {
            HealthExaminationData temperatureData = HealthDataUtil.convertData(mAllData.getUrinalysis(), mAllData.getUrinalysisState(), HealthDataUtil.HealthDataTypeEnum.HEALTH_URINALYSIS);
            details.add(temperatureData);
        }
        return details;
    }

    /**
     * Splits the response's records by check type, with '1' for blood pressure and '2' for blood
     * sugar; other types are dropped. This must happen before generateAllDataList, which reads
     * both lists to decide whether their rows appear.
     */
    private void updateView(SelfExamDetailBean mAllData) {
        List<SelfExamDataEntity> entities = mAllData.getPersonCheckBean();
        // The lists are cleared on every response and refilled when it carries entities. An empty
        // or null entity list leaves no blood pressure and sugar records.
        bloodPressureList.clear();
        bloodSugarList.clear();
        if (entities != null && entities.size() > 0) {
            for (SelfExamDataEntity entity : entities) {
                if ("1".equals(entity.getCheckType())) {
                    bloodPressureList.add(entity);
                } else if ("2".equals(entity.getCheckType())) {
                    bloodSugarList.add(entity);
                }
            }
        }

        // The adapter is fully replaced, so rows missing from a later response disappear.
        otherList = generateAllDataList(mAllData);
        mAdapter3.clear();
        mAdapter3.addAll(otherList);
        // Runs after the new rows are added, so a type that was waiting from a broadcast can now
        // be found.
        scrollToNewAddPosition();

        // The empty view with the bind-device tip appears only when no row was built.
        llEmptyView.setVisibility(mAdapter3.isEmpty() ? View.VISIBLE : View.GONE);
    }

    //处理点击事件
    public void dealTipClick() {
        String one = "①还未绑定设备（点击";
        String two = "【绑定设备】";
        String three = "去检查是否绑定成功）";
        // The middle part is the only clickable span. It runs from one.length() to
        // one.length()+two.length(), so the text around it stays plain.
        SpannableString spanable = new SpannableString(one + two + three);
        //设置属性
        spanable.setSpan(new TouchableSpan(getResources().getColor(R.color.tvColorMain),
                        getResources().getColor(R.color.tvColorMain), getResources().getColor(R.color.colorBg),
                        getResources().getColor(R.color.colorBg)) {
                    @Override
                    public void onTextClickListener() {
                        // Starts an implicit intent with a fixed action and no target class, so
                        // some other component must handle that action.
                        Intent intent = new Intent();
                        intent.setAction("com.jalnerex.ehealth.add_equpment");
                        startActivity(intent);
                    }
                }, one.length(), one.length() + two.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置文字
        tvTip.setText(spanable);
        //设置movementmethod，使其有焦点
        tvTip.setMovementMethod(new TouchableSpan.LinkTouchMovementMethod());

        tvTip2.setText(emptyTip2);

    }

    /**
     * Selects the first row whose type matches the pending type, then clears it so later refreshes
     * do not scroll again. With no match the type is kept for the next update.
     */
    private void scrollToNewAddPosition() {
        if (newAddType == null) {
            return;
        }
        for (int i = 0; i < mAdapter3.getCount(); i++) {
            if (mAdapter3.getItem(i).getType().equals(newAddType.getType())) {
                listView.setSelection(i);
                newAddType = null;
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the tip so that onCreate can restore it from the bundle after the activity is
        // recreated.
        outState.putString(PARAM_EMPTY_TIP_2, emptyTip2);
    }
}
