/*
 * Shows the blood sugar records of the user whose PORTAL_ID is in shared preferences as a paged
 * table, with normal and abnormal counts and a normal rate, optionally limited to a date range.
 * Every load goes through getData. It posts the user id, type, the dates held in the start and end
 * text views, and mCurPage. On success it replaces the list (page 1) or appends to it (later
 * pages), recomputes the counts and hands the list to MyAdapter. Pull-down, the date picker, the
 * all-data button and a local broadcast after a blood sugar entry is saved each reset mCurPage to
 * 1 before loading; pull-up raises it, and a failed load lowers it again.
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
import com.jalnerex.ehealth.commonlib.bean.BloodSugarDisplayBean;
import com.jalnerex.ehealth.commonlib.bean.SelfExamDetailBean;
import com.jalnerex.ehealth.commonlib.conast.LibActionFilter;
import com.jalnerex.ehealth.commonlib.dialog.DatePicker3dDialogForTwoDate;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.apiBean.GetHealthExamDataMessage;
import com.jalnerex.ehealth.commonlib.utils.DateUtils;
import com.jalnerex.ehealth.commonlib.utils.ExaminationUtils;
import com.jalnerex.ehealth.commonlib.utils.HealthDataUtil;
import com.jalnerex.ehealth.commonlib.utils.HealthDataUtil.HealthDataTypeEnum;
import com.jalnerex.ehealth.commonlib.utils.NetWorkUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.widget.StateLayout;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static com.jalnerex.ehealth.commonlib.utils.HealthDataUtil.HealthDataTypeEnum.HEALTH_BLOOD_SUGAR;

/**
 * 血糖历史数据（看血糖详细记录）
 */

public class BloodSugarHistoryDataActivity extends BaseActivity {

    private TextView tvHealthExamName;
    private TextView tvNormalRate;
    private TextView tvNormalTimes;
    private TextView tvUnusualTimes;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private LinearLayout llCalendar;
    private PullToRefreshListView listView;
    private CheckBox cbExpand;
    private MyAdapter mAdapter;

    /**
     * 1-based page sent with each request. It is raised before a pull-up request and lowered on
     * failure, so after a failed load it again names the last page shown.
     */
    private int mCurPage = 1;
    private StateLayout mStateLayout;
    private LinearLayout llAll;
    private Button btnAllData;

    /**
     * Filled by initTime and read only to seed the date picker when the text views are empty; the
     * request itself takes its dates from the text views.
     */
    private String startTime;
    private String endTime;
    private Calendar calendar;
    private DatePicker3dDialogForTwoDate datePicker;

    /**
     * Rows gathered across all loaded pages; null until the first successful response.
     */
    private List<BloodSugarDisplayBean> bloodSugarDisplayList;
    /**
     * Parallel lists: index i in both refers to the same measurement.
     */
    private List<String> noralTimes;
    private List<String> abNoralTimes;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (LibActionFilter.SAVE_HEALTH_EXAM_DATA.equals(action)) {
                // Only saves of blood sugar data trigger a reload; enum constants keep their
                // identity when passed as a serializable extra, so == works here.
                if (HealthDataUtil.HealthDataTypeEnum.HEALTH_BLOOD_SUGAR == intent.getSerializableExtra("type")) {
                    mCurPage = 1;
                    // A new entry may belong on any page, so loading restarts from page 1.
                    getData(HEALTH_BLOOD_SUGAR.getType());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_sugar_history_data);
        mStateLayout = new StateLayout(this, llAll);
        mStateLayout.showLoading();

        // Registered here and unregistered in onDestroy, so reloads only happen while the activity
        // exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter(LibActionFilter.SAVE_HEALTH_EXAM_DATA));
    }

    /**
     * 初始化时间数据
     */
    private void initTime() {
        calendar = Calendar.getInstance();
        // Reads the START_TIME and END_TIME entries of the map returned for the current calendar.
        Map<String, String> time = DateUtils.getLastMonthOfTime(calendar);
        startTime = time.get("START_TIME");
        endTime = time.get("END_TIME");
    }

    @Override
    protected void initView() {
        llAll = (LinearLayout) findViewById(R.id.ll_all);
        tvHealthExamName = (TextView) findViewById(R.id.tv_health_exam_name);
        tvNormalRate = (TextView) findViewById(R.id.tv_normal_rate);
        tvNormalTimes = (TextView) findViewById(R.id.tv_normal_times);
        tvUnusualTimes = (TextView) findViewById(R.id.tv_unusual_times);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time_2);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time_2);
        cbExpand = (CheckBox) findViewById(R.id.cb_expand);
        llCalendar = (LinearLayout) findViewById(R.id.ll_calendar_2);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        btnAllData = (Button) findViewById(R.id.btn_all_data);

        setTitle(HEALTH_BLOOD_SUGAR.getName());
        showBtnRightTwo(R.drawable.icon_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputExamDataActivity.startAction(BloodSugarHistoryDataActivity.this, HealthDataTypeEnum.HEALTH_BLOOD_SUGAR);
            }
        });

        tvHealthExamName.setText(HEALTH_BLOOD_SUGAR.getName());
        cbExpand.setVisibility(View.GONE);

        // A null list becomes an empty one inside the adapter, so getCount works before any data
        // arrives.
        mAdapter = new MyAdapter(null);
        listView.setAdapter(mAdapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        addListener();
        // getData is asynchronous, so bloodSugarDisplayList is still null on the next line and
        // setData just installs an empty list; the real rows arrive in the result callback.
        getData(HEALTH_BLOOD_SUGAR.getType());
        mAdapter.setData(bloodSugarDisplayList);
        // Runs after the first request, which does not depend on it because getData reads the text
        // views, empty at this point.
        initTime();
    }

    private void addListener() {
        llCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to the default range when no range has been chosen yet.
                String start = TextUtils.isEmpty(tvStartTime.getText().toString()) ? startTime : tvStartTime.getText().toString();
                String end = TextUtils.isEmpty(tvEndTime.getText().toString()) ? endTime : tvEndTime.getText().toString();
                datePicker = new DatePicker3dDialogForTwoDate(BloodSugarHistoryDataActivity.this, start, end) {
                    @Override
                    public void onConfirm(String startDate, String endDate) {
                        // These text views are where getData reads its date filter, so setting
                        // them is what applies the range.
                        tvStartTime.setText(startDate);
                        tvEndTime.setText(endDate);
                        // The all-data button is visible only while a range is active.
                        btnAllData.setVisibility(View.VISIBLE);
                        mCurPage = 1;
                        getData(HEALTH_BLOOD_SUGAR.getType());
                    }
                };
            }
        });

        btnAllData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空开始时间和结束时间
                tvStartTime.setText("");
                tvEndTime.setText("");
                // With both fields empty, getData sends empty dates, giving an unfiltered query.
                mCurPage = 1;
                getData(HEALTH_BLOOD_SUGAR.getType());
                btnAllData.setVisibility(View.GONE);
            }
        });
        // Pull-up stays off until a response reports more pages than the current one.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurPage = 1;
                getData(HEALTH_BLOOD_SUGAR.getType());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the next page; the callback appends it, or lowers mCurPage again on
                // failure.
                mCurPage++;
                getData(HEALTH_BLOOD_SUGAR.getType());
            }
        });
    }

    @Override
    protected void initListener() {

    }

    /**
     * 获取数据，请求接口
     *
     * @param type 检查类型
     */
    private void getData(String type) {
        // Offline: the refresh indicator must still be stopped, and a page raised by pull-up is
        // rolled back.
        if (!NetWorkUtils.detect(this)) {
            listView.onRefreshComplete();
            if (mCurPage > 1) mCurPage--;
            mStateLayout.showError();
            return;
        }
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, false);
        String url = "/ehr.appservice/HealthExam.aspx?command=getHealthExamInfo";
        // Sends the user id, type, the start and end dates taken from the text views (possibly
        // empty), and the page as a string.
        GetHealthExamDataMessage message = new GetHealthExamDataMessage(SharedPreferenceUtil.getString("PORTAL_ID", ""), type, tvStartTime.getText().toString(), tvEndTime.getText().toString(), mCurPage + "");
        utils.httpPost(url, message);
        utils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean success, String json, AsyncHttpClientUtils.PagingResult pageresult) {
                // Stops the pull indicator before any branch, so it never stays spinning after a
                // failure.
                listView.onRefreshComplete();
                if (success) {
                    try {
                        GetHealthExamDataMessage.Response response = CoreGsonUtil.json2bean(json, GetHealthExamDataMessage.Response.class);
                        if (response.isOk()) {
                            // Page 1 replaces the whole list, which drops rows from an earlier
                            // filter or earlier pages.
                            if (mCurPage == 1) {
                                bloodSugarDisplayList = BloodSugarDisplayBean.generateBloodSugarDisplayData(response.getObj().getResutlBean().getPersonCheckBean());
                            } else {
                                List<BloodSugarDisplayBean> list = BloodSugarDisplayBean.generateBloodSugarDisplayData(response.getObj().getResutlBean().getPersonCheckBean());
                                // Later pages are appended in the order the server returns them.
                                bloodSugarDisplayList.addAll(list);
                            }
                            // Counts come from the latest response alone and are not summed across
                            // pages.
                            generateNormalAndUnusualData(response.getObj().getResutlBean());
                            ExaminationUtils.calculateNormalRate(HEALTH_BLOOD_SUGAR.getType(), noralTimes, abNoralTimes, tvNormalTimes, tvUnusualTimes, tvNormalRate);
                            mAdapter.setData(bloodSugarDisplayList);
                            // Example: with pageCount 3, page 1 or 2 switches to BOTH so pull-up
                            // can fetch more; page 3 returns to pull-down only.
                            if (mCurPage < response.getObj().getResutlBean().getPageCount()) {
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            // Checks the adapter rather than the response, so a later empty page
                            // still shows the earlier rows.
                            if (mAdapter.isEmpty()) {
                                mStateLayout.showEmpty();
                            } else {
                                mStateLayout.showContent();
                            }
                        } else {
                            if (mCurPage > 1) mCurPage--;
                            mStateLayout.showError();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mCurPage > 1) mCurPage--;
                        mStateLayout.showError();
                    }
                } else {
                    if (mCurPage > 1) mCurPage--;
                    mStateLayout.showError();
                }
            }
        });
    }

    /**
     * 生成血压、空腹血糖、BMI、体温、腰围等各项的正常次数与异常次数的集合
     */
    private void generateNormalAndUnusualData(SelfExamDetailBean resultBean) {
        // Fresh lists on each call, so nothing carries over from an earlier response.
        noralTimes = new ArrayList<>();
        abNoralTimes = new ArrayList<>();
        // The two arrays must keep the same measurement order, because they are paired by index
        // below and in calculateNormalRate.
        String[] normals = new String[]{
                resultBean.getBpNormalTime(),
                resultBean.getFbgNormalTime(),
                resultBean.getBmiNormalTime(),
                resultBean.getTempNormalTime(),
                resultBean.getWaistNormalTime(),
                resultBean.getUaNormalTime(),
                resultBean.getCholeNormalTime(),
                resultBean.getHemoNormalTime(),
                resultBean.getBlONormalTime(),
                resultBean.getUrinaNormalTime()
        };
        String[] abnormals = new String[]{
                resultBean.getBpAbNormalTime(),
                resultBean.getFbgAbNormalTime(),
                resultBean.getBmiAbNormalTime(),
                resultBean.getTempAbNormalTime(),
                resultBean.getWaistAbNormalTime(),
                resultBean.getUaAbNormalTime(),
                resultBean.getCholeAbNormalTime(),
                resultBean.getHemoAbNormalTime(),
                resultBean.getBlOAbNormalTime(),
                resultBean.getUrinaAbNormalTime()
        };
        // Pairs each normal count with its abnormal count at the same index.
        for (int i = 0; i < normals.length; i++) {
            noralTimes.add(normals[i]);
            abNoralTimes.add(abnormals[i]);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    class MyAdapter extends BaseAdapter{
        private List<BloodSugarDisplayBean> list;

        public MyAdapter(List<BloodSugarDisplayBean> list) {
            super();
            // Never holds null, so getCount and getItem need no null checks.
            if (list == null) list = new ArrayList<>();
            this.list = list;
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
            // The position doubles as the id; rows have no stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and looks up the views once per recycled row; reused rows get their holder
            // back from the tag.
            if (convertView== null){
                holder= new ViewHolder();
                convertView= LayoutInflater.from(BloodSugarHistoryDataActivity.this).inflate(R.layout.item_blood_sugar_data,null);
                holder.tvTime = (TextView) convertView.findViewById(R.id.column_0);
                // Seven value cells; each row's values and status arrays are read by the same
                // index.
                holder.tv = new TextView[7];
                holder.tv[0] = (TextView) convertView.findViewById(R.id.column_1);
                holder.tv[1] = (TextView) convertView.findViewById(R.id.column_2);
                holder.tv[2] = (TextView) convertView.findViewById(R.id.column_3);
                holder.tv[3] = (TextView) convertView.findViewById(R.id.column_4);
                holder.tv[4] = (TextView) convertView.findViewById(R.id.column_5);
                holder.tv[5] = (TextView) convertView.findViewById(R.id.column_6);
                holder.tv[6] = (TextView) convertView.findViewById(R.id.column_7);

                holder.llRow = (LinearLayout) convertView.findViewById(R.id.ll_row);
                convertView.setTag(holder);
            } else {
                holder= (ViewHolder) convertView.getTag();
            }
            holder.tvTime.setText(list.get(position).getTime());
            // Loops over the row's own values array, clearing each cell before showText writes it,
            // so text from a recycled row does not remain.
            for (int i=0; i<list.get(position).getValues().length; i++){
                holder.tv[i].setText("");
                String value = list.get(position).getValues()[i];
                String statusStr = list.get(position).getStatus()[i];
                // An empty status string counts as 0; any other value is parsed as an integer and
                // passed to showText.
                int status = TextUtils.isEmpty(statusStr) ? 0 : Integer.parseInt(statusStr);
                EquipExamUtils.showText(holder.tv[i], value, status);
            }
            // Even positions (0, 2, …) use common_bg_gray_white and odd ones use
            // common_bg_gray_white_2, giving striped rows.
            int backColor = position % 2 == 0 ? getResources().getColor(R.color.common_bg_gray_white) : getResources().getColor(R.color.common_bg_gray_white_2);
            holder.llRow.setBackgroundColor(backColor);
            return convertView;
        }

        /**
         * Replaces the backing list instead of copying it, so later changes to the activity's list
         * show up after the next notifyDataSetChanged.
         */
        public void setData(List<BloodSugarDisplayBean> list) {
            if (list == null) list = new ArrayList<>();
            this.list = list;
            notifyDataSetChanged();
        }

        class ViewHolder{
            TextView tvTime;
            TextView[] tv;
            LinearLayout llRow;
        }
    }
}
