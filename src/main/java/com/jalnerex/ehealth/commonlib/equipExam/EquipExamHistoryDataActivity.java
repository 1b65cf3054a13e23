/*
 * Shows a paged history of self-exam records for one health data type, which arrives as the
 * serializable "type" extra. initView sets the header columns and adapter, then loads page 1.
 * getData posts the portal id, type, date-field text and page number. It turns the reply into
 * rows, replacing the list on page 1 or appending on later pages, and refreshes the
 * normal/abnormal summary. Pull-to-refresh, the date picker, the "all data" button and a local
 * save broadcast all reload through getData, sharing mCurPage, which is rolled back when a load
 * fails.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.jalnerex.ehealth.commonlib.dialog.DatePicker3dDialogForTwoDate;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.apiBean.GetHealthExamDataMessage;
import com.jalnerex.ehealth.commonlib.utils.DateUtils;
import com.jalnerex.ehealth.commonlib.utils.ExaminationUtils;
import com.jalnerex.ehealth.commonlib.utils.HealthDataUtil;
import com.jalnerex.ehealth.commonlib.utils.NetWorkUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.widget.StateLayout;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class EquipExamHistoryDataActivity extends BaseActivity {
    private StateLayout mStateLayout;
    private TextView tvHealthExamName;
    private TextView tvNormalRate;
    private TextView tvNormalTimes;
    private TextView tvUnusualTimes;
    private CheckBox cbExpand;
    private LinearLayout llCalendar;
    private LinearLayout llTopTable;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvColume1;
    private TextView tvColume2;
    private TextView tvColume3;
    private TextView tvColume4;
    private PullToRefreshListView listView;
    /**
     * Rows held for display; null until a page-1 load succeeds, replaced on page 1 and appended to
     * on later pages.
     */
    private List<HealthExamItemData> mAllData;
    private MyAdapter mAdapter;
    private Button btnAllData;
    private LinearLayout llAll;

    private HealthDataUtil.HealthDataTypeEnum mType;
    private DatePicker3dDialogForTwoDate datePicker;
    private String startTime;
    private String endTime;
    private Calendar calendar;
    /**
     * One-based page sent with each request: reset to 1 on refresh, new range or save broadcast,
     * raised by pull-up, and lowered again when that load fails.
     */
    private int mCurPage = 1;
    /**
     * Ten count strings from the latest response, in a fixed order that matches abNoralTimes index
     * by index; both are rebuilt on every successful load.
     */
    private List<String> noralTimes;
    private List<String> abNoralTimes;

    /**
     * The enum travels as a serializable extra under "type", the same key onCreate reads back.
     */
    public static void startAction(Context context, HealthDataUtil.HealthDataTypeEnum hdte) {
        Intent intent = new Intent(context, EquipExamHistoryDataActivity.class);
        intent.putExtra("type", hdte);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = (HealthDataUtil.HealthDataTypeEnum) getIntent().getSerializableExtra("type");

        setContentView(R.layout.activity_equip_exam_history_data);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter(LibActionFilter.SAVE_HEALTH_EXAM_DATA));
    }

    /**
     * The default range only seeds the date picker when the date fields are empty; requests read
     * the text views, not these fields.
     */
    private void initTime() {
        calendar = Calendar.getInstance();
        Map<String, String> dateMap = DateUtils.getLastMonthOfTime(calendar);
        startTime = dateMap.get("START_TIME");
        endTime = dateMap.get("END_TIME");
    }

    @Override
    protected void initView() {
        tvHealthExamName = findViewById(R.id.tv_health_exam_name);
        tvNormalRate = findViewById(R.id.tv_normal_rate);
        tvNormalTimes = findViewById(R.id.tv_normal_times);
        tvUnusualTimes = findViewById(R.id.tv_unusual_times);
        cbExpand = findViewById(R.id.cb_expand);
        llTopTable = findViewById(R.id.ll_top_table);
        llCalendar = findViewById(R.id.ll_calendar);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        tvColume1 = findViewById(R.id.tv_colume1);
        tvColume2 = findViewById(R.id.tv_colume2);
        tvColume3 = findViewById(R.id.tv_colume3);
        tvColume4 = findViewById(R.id.tv_colume4);
        listView = findViewById(R.id.listView);
        btnAllData = findViewById(R.id.btn_all_data);
        llAll = findViewById(R.id.ll_all);
        // The state overlay wraps llAll and shows loading until the first getData outcome switches
        // it to content, empty or error.
        mStateLayout = new StateLayout(this, llAll);
        mStateLayout.showLoading();

        // initView dereferences mType throughout, so the "type" extra must be present.
        setTitle(mType.getName());
        showBtnRightTwo(R.drawable.icon_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputExamDataActivity.startAction(EquipExamHistoryDataActivity.this, mType);
            }
        });

        tvHealthExamName.setText(mType.getName());
        cbExpand.setVisibility(View.GONE);
        // The top summary table is shown only for blood pressure and blood sugar.
        if (mType == HealthDataUtil.HealthDataTypeEnum.HEALTH_BLOOD_PRESSURE || mType == HealthDataUtil.HealthDataTypeEnum.HEALTH_BLOOD_SUGAR) {
            llTopTable.setVisibility(View.VISIBLE);
        } else {
            llTopTable.setVisibility(View.GONE);
        }


        // Header columns follow the type's item names; with two items, columns 1 and 2 show those
        // names and columns 3 and 4 are hidden.
        TextView[] tvTypes = new TextView[]{tvColume1, tvColume2, tvColume3, tvColume4};
        for (int i = 0; i < tvTypes.length; i++) {
            if (i < mType.getItems().length) {
                tvTypes[i].setVisibility(View.VISIBLE);
                tvTypes[i].setText(mType.getItems()[i]);
            } else {
                tvTypes[i].setVisibility(View.GONE);
            }
        }


        // The adapter starts empty and receives the item count, which it raises to at least 2.
        mAdapter = new MyAdapter(null, mType.getItems().length);
        listView.setAdapter(mAdapter);

        initTime();

        // The first load sends page 1 with both date fields still empty.
        getData(mType.getType());
    }

    @Override
    protected void initListener() {
        llCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the range already chosen if there is one, otherwise on the
                // default last-month range.
                String newStartTime = TextUtils.isEmpty(tvStartTime.getText().toString()) ? startTime : tvStartTime.getText().toString();
                String newEndTime = TextUtils.isEmpty(tvEndTime.getText().toString()) ? endTime : tvEndTime.getText().toString();
                // Confirming writes the chosen dates into the fields, shows the "all data" button
                // and reloads from page 1 with that range.
                datePicker = new DatePicker3dDialogForTwoDate(EquipExamHistoryDataActivity.this, newStartTime, newEndTime) {
                    @Override
                    public void onConfirm(String startTime, String endTime) {
                        tvStartTime.setText(startTime);
                        tvEndTime.setText(endTime);
                        btnAllData.setVisibility(View.VISIBLE);
                        mCurPage = 1;
                        getData(mType.getType());
                        datePicker = null;
                    }
                };
            }
        });
        btnAllData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both fields makes the next request send empty dates, the same as the
                // first load.
                tvStartTime.setText("");
                tvEndTime.setText("");
                mCurPage = 1;
                getData(mType.getType());
                btnAllData.setVisibility(View.GONE);
            }
        });
        // Only pull-down is allowed at first; pull-up is enabled after a response reports more
        // pages than the current one.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurPage = 1;
                getData(mType.getType());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before loading; getData lowers it again if the load does not
                // succeed.
                mCurPage++;
                getData(mType.getType());
            }
        });
    }

    private void getData(String healthExamType) {

        // With no network the refresh animation is stopped, any page increment is undone and the
        // error state is shown without sending a request.
        if (!NetWorkUtils.detect(this)) {
            listView.onRefreshComplete();
            // Example: a pull-up from page 2 to 3 while offline returns mCurPage to 2, so the next
            // pull-up asks for page 3 again.
            if (mCurPage > 1) { mCurPage--; }
            mStateLayout.showError();
            return;
        }

        AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(this, false);
        String url = "/ehr.appservice/HealthExam.aspx?command=getHealthExamInfo";
        // Portal id comes from shared preferences with "" as the default; the page number is sent
        // as a string.
        GetHealthExamDataMessage request = new GetHealthExamDataMessage(SharedPreferenceUtil.getString("PORTAL_ID", ""),
                healthExamType, tvStartTime.getText().toString(), tvEndTime.getText().toString(), String.valueOf(mCurPage));
        httpClientUtils.httpPost(url, request);
        httpClientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean isOk, String msg, AsyncHttpClientUtils.PagingResult result) {
                // The refresh indicator is stopped on every outcome, success or failure.
                listView.onRefreshComplete();

                if (isOk) {
                    try {
                        GetHealthExamDataMessage.Response response = (GetHealthExamDataMessage.Response) CoreGsonUtil.json2bean(msg, GetHealthExamDataMessage.Response.class);
                        if (response.isOk()) {
                            // The first page replaces the list; later pages add their rows after
                            // the existing ones.
                            if (1 == mCurPage) {
                                mAllData = generateDataListForDisplay(response.getObj().getResutlBean().getPersonCheckBean());
                            } else {
                                mAllData.addAll(generateDataListForDisplay(response.getObj().getResutlBean().getPersonCheckBean()));
                            }
                            // The summary counts and normal rate are recomputed from every
                            // response, including appended pages.
                            generateNormalAndUnusualData(response.getObj().getResutlBean());
                            ExaminationUtils.calculateNormalRate(mType.getType(), noralTimes, abNoralTimes, tvNormalTimes, tvUnusualTimes, tvNormalRate);
                            mAdapter.setData(mAllData);

                            // Example: with pageCount 3, pages 1 and 2 allow both pull directions,
                            // and page 3 falls back to pull-down only.
                            if (mCurPage < response.getObj().getResutlBean().getPageCount()) {
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            mStateLayout.showContent();
                        } else {
                            // A failed reply here, a parse or row-building exception below and an
                            // HTTP failure all undo the page increment and show the empty state.
                            if (mCurPage > 1) { mCurPage--; }
                            mStateLayout.showEmpty();
                        }
                    } catch (Exception e) {
                        if (mCurPage > 1) { mCurPage--; }
                        mStateLayout.showEmpty();
                        e.printStackTrace();
                    }
                } else {
                    if (mCurPage > 1) { mCurPage--; }
                    mStateLayout.showEmpty();
                }
            }
        });
    }

    /**
     * Builds one display row per record for mType only: values and statuses are split on '#', and
     * item j pairs the type's item name and unit with value j and status j. The limit -1 keeps
     * trailing empty parts, so "120#80#" gives three values. Fewer values or statuses than items
     * throws an index exception, which getData catches and turns into the empty state.
     */
    private List<HealthExamItemData> generateDataListForDisplay(List<SelfExamDataEntity> selfExamDataList) {
        List<HealthExamItemData> list = new ArrayList<>();

        // The loop over all enum values only picks out mType and stops after handling it.
        for (HealthDataUtil.HealthDataTypeEnum hdType : HealthDataUtil.HealthDataTypeEnum.values()) {
            if (mType != hdType) {
                continue;
            }
            for (int i = 0; i < selfExamDataList.size(); i++) {
                //检查值
                String[] checkValuesArray = selfExamDataList.get(i).getCheckValue().split("#", -1);
                //检查结果
                String[] checkResultArray = generateCheckResultArray(selfExamDataList.get(i), checkValuesArray);

                List<HealthExamUnitData> mUnits = new ArrayList<>();
                for (int j = 0; j < hdType.getItems().length; j++) {
                    mUnits.add(new HealthExamUnitData(hdType.getItems()[j], checkValuesArray[j], checkResultArray[j], hdType.getUnits()[j]));
                }
                list.add(new HealthExamItemData(mUnits));
            }
            break;
        }
        return list;
    }

    /**
     * In the null case the status array has as many entries as values; otherwise its length comes
     * from resultState and may differ.
     */
    private String[] generateCheckResultArray(SelfExamDataEntity selfExamDataEntity, String[] checkValuesArray) {
        String[] checkResultArray;

        // A null or literal "(null)" resultState marks every value as status "0". Otherwise the
        // statuses come from resultState split on '#'.
        if (selfExamDataEntity.getResultState() == null || "(null)".equals(selfExamDataEntity.getResultState())) {
            checkResultArray = new String[checkValuesArray.length];
            for (int i = 0; i < checkResultArray.length; i++) {
                checkResultArray[i] = "0";
            }
        } else {
            checkResultArray = selfExamDataEntity.getResultState().split("#", -1);
        }

        return checkResultArray;
    }

    /**
     * Copies the ten normal and abnormal counts from the response into two lists paired by index,
     * which getData then passes with the type to ExaminationUtils.calculateNormalRate.
     */
    private void generateNormalAndUnusualData(SelfExamDetailBean response) {
        noralTimes = new ArrayList<>();
        abNoralTimes = new ArrayList<>();
        String[] noralTimesStrs = {
                response.getBpNormalTime(),
                response.getFbgNormalTime(),
                response.getBmiNormalTime(),
                response.getTempNormalTime(),
                response.getWaistNormalTime(),
                response.getUaNormalTime(),
                response.getCholeNormalTime(),
                response.getHemoNormalTime(),
                response.getBlONormalTime(),
                response.getUrinaNormalTime(),
        };

        String[] abNoralTimesStrs = {
                response.getBpAbNormalTime(),
                response.getFbgAbNormalTime(),
                response.getBmiAbNormalTime(),
                response.getTempAbNormalTime(),
                response.getWaistAbNormalTime(),
                response.getUaAbNormalTime(),
                response.getCholeAbNormalTime(),
                response.getHemoAbNormalTime(),
                response.getBlOAbNormalTime(),
                response.getUrinaAbNormalTime(),
        };

        // Both arrays hold ten entries in matching order, so one index walks them together.
        for (int i = 0; i < noralTimesStrs.length; i++) {
            noralTimes.add(noralTimesStrs[i]);
            abNoralTimes.add(abNoralTimesStrs[i]);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * Reloads from page 1 only when the saved data's type matches this screen; saves for other
     * types are ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            if (LibActionFilter.SAVE_HEALTH_EXAM_DATA.equals(i.getAction())) {
                HealthDataUtil.HealthDataTypeEnum healthEnum = (HealthDataUtil.HealthDataTypeEnum) i.getSerializableExtra("type");
                if (mType == healthEnum) {
                    mCurPage = 1;
                    getData(mType.getType());
                }
            }
        }
    };

    /**
     * Binds each record to a row of up to four cells; the first cell shows the plain value, and
     * the rest go through EquipExamUtils.showText, which colours them and adds a status mark.
     */
    class MyAdapter extends BaseAdapter {

        private List<HealthExamItemData> list;
        /**
         * Number of cells filled per row; kept at least 2, so every record must carry at least
         * that many units.
         */
        private int unitCount = 2;

        public MyAdapter(List<HealthExamItemData> list, int unitCount) {
            super();
            // A null list becomes an empty one so getCount works before any data arrives.
            this.list = (list == null) ? new ArrayList<HealthExamItemData>() : list;
            this.unitCount = (unitCount < 2) ? 2 : unitCount;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated and its cell views are cached in a ViewHolder tag; recycled
            // rows reuse the cached views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(EquipExamHistoryDataActivity.this).inflate(R.layout.item_health_exam_history_data, null);
                holder.tv = new TextView[]{(TextView) convertView.findViewById(R.id.tv_value1),
                        (TextView) convertView.findViewById(R.id.tv_value2),
                        (TextView) convertView.findViewById(R.id.tv_value3),
                        (TextView) convertView.findViewById(R.id.tv_value4)};
                holder.llRow = convertView.findViewById(R.id.ll_row);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //先隐藏后面多余的TextView
            for (int i = unitCount; i < holder.tv.length; i++) {
                holder.tv[i].setVisibility(View.GONE);
            }

            //默认为正常
            for (int i = 0; i < unitCount; i++) {
                // Status text is parsed as an int, with empty treated as 0; a non-numeric status
                // throws NumberFormatException.
                String itemvalue = ((HealthExamUnitData) list.get(position).getUnits().get(i)).getItemvalue();
                String status = ((HealthExamUnitData) list.get(position).getUnits().get(i)).getStatus();
                // The first column is written without colour or status mark.
                if (i == 0) {
                    holder.tv[i].setText(itemvalue);
                } else {
                    EquipExamUtils.showText(holder.tv[i], itemvalue, TextUtils.isEmpty(status) ? 0 : Integer.parseInt(status));
                }
            }

            // Even and odd positions use the two gray backgrounds alternately.
            holder.llRow.setBackgroundColor(position % 2 == 0 ? getResources().getColor(R.color.common_bg_gray_white) : getResources().getColor(R.color.common_bg_gray_white_2));

            return convertView;
        }

        class ViewHolder {
            TextView[] tv;
            LinearLayout llRow;
        }

        /**
         * The list reference is stored, not copied, so later addAll calls on mAllData change the
         * adapter's list before the next setData notifies it.
         */
        public void setData(List<HealthExamItemData> list) {
            this.list = list;
            notifyDataSetChanged();
        }

    }

}
