/*
 * Shows the user's free-ask service history as a list that can be narrowed by a date range and by
 * service status. onCreate builds the views, sets a default range of one month back to today and
 * posts a single request for every record in that range. showRecords turns returned beans into
 * sorted FreeAskRecord objects and caches them in records. The date shortcuts and the calendar
 * dialog rewrite startDate and endDate and then reload, while the status filter only re-slices the
 * cached list without a new request. onResume reloads once when ChatActivity's needRefresh flag is
 * set.
 */
package cn.sytalor.smartmedical.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.bean.FreeAskServiceBean;
import cn.sytalor.smartmedical.protocol.platform.FreeAskHistoryMessage;
import cn.sytalor.smartmedical.util.FilterItem;
import cn.sytalor.smartmedical.util.ImageChooser;
import cn.sytalor.smartmedical.widget.CalendarDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import roboguice.inject.InjectView;

public class FreeAskHistoryActivity extends BaseActivity implements
        View.OnClickListener {

    @InjectView(R.id.free_ask_history_list)
    private ListView historyList;

    @InjectView(R.id.free_ask_history_choose_date)
    private View chooseDateView;

    @InjectView(R.id.free_ask_history_date)
    private TextView dateText;

    @InjectView(R.id.free_ask_history_state_filter)
    private View stateFilterView;

    @InjectView(R.id.free_ask_history_state)
    TextView stateText;

    @InjectView(R.id.free_ask_history_empty)
    private TextView emptyText;

    @InjectView(R.id.nearly_week)
    TextView nearlyWeekText;
    @InjectView(R.id.nearly_month)
    TextView nearlyMonthText;
    @InjectView(R.id.driver_line)
    View driverLine;


    FreeAskHistoryAdapter adapter;

    // 状态筛选对话框
    private ImageChooser statePopup;

    /**
     * Full sorted result of the last load; filterByState always slices this list, so changing the
     * status filter never refetches.
     */
    private List<FreeAskRecord> records;

    CalendarDialog dateDialog;

    /**
     * Range bounds as "yyyy-MM-dd" strings, sent with every history request and shown in dateText.
     */
    String startDate, endDate;

    /**
     * Built as a field so it already exists when onCreate registers it; onDestroy unregisters the
     * same object, and the two calls must stay paired.
     */
    private BroadcastReceiver stateChangeReceiver = new StateChangeReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_ask_history);
        initViews();
        // loadHistory reads startDate and endDate, which initDateRange sets inside initViews, so
        // initViews has to run first.
        loadHistory();
        registerReceiver(stateChangeReceiver, new IntentFilter("free.ask.state.change"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(stateChangeReceiver);
    }

    private void initViews() {
        setTitle(R.string.free_ask_history);
        showQuickNavBtn.setVisibility(View.GONE);

        adapter = new FreeAskHistoryAdapter(this, this);
        this.historyList.setAdapter(adapter);
        this.chooseDateView.setOnClickListener(this);
        this.stateFilterView.setOnClickListener(this);
        nearlyWeekText.setOnClickListener(this);
        nearlyMonthText.setOnClickListener(this);

        // Shown through setEmptyView whenever the adapter has no rows, including when a status
        // filter matches nothing.
        emptyText.setText("对不起，没有该时期您的提问记录");
        this.historyList.setEmptyView(emptyText);
        this.historyList.setOnItemClickListener(new HistoryItemClickListener3(this));

        initDateRange();
    }

    /**
     * Opens ChatActivity for one service record: the provider account is parsed into the intent's
     * data Uri, and the service id, status and evaluation details go in as extras. The evaluate
     * status is turned into a string by concatenation, and service_type is always "mftw".
     */
    void jumpToChat(FreeAskServiceBean bean) {
        Log.i("qh", "jump bean : " + bean);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.setData(Uri.parse(bean.getServiceProviderAccount()));
        intent.putExtra("type", "ordinary");
        intent.putExtra("alias", bean.getServiceProviderName());
        intent.putExtra("avatar",
                bean.getServiceProviderHeadImage());
        intent.putExtra("service_id",
                bean.getServiceLogId());
        intent.putExtra("service_type", "mftw");
        intent.putExtra("service_status", bean.getServiceStatus());
        intent.putExtra("service_evaluate_status",
                bean.getEvaluateStatus() + "");
        intent.putExtra("service_evaluate_star",
                bean.getEvaluationStar());
        intent.putExtra("service_evaluate_content",
                bean.getEvaluationContent());
        startActivity(intent);
    }

    /**
     * Resets the status label to "全部" because a fresh load shows every record, unfiltered. Page 0
     * with a page size of Integer.MAX_VALUE asks the server for the whole range in one page.
     */
    final void loadHistory() {
        stateText.setText("全部");
        HttpRequest request = new HttpRequest(this, true);
        request.setCallback(new HistoryRequestCallback(this));
        FreeAskHistoryMessage.FreeAskHistoryBody body = new FreeAskHistoryMessage.FreeAskHistoryBody();
        body.setPageNum(0);
        body.setPageSize(Integer.MAX_VALUE);
        body.setStartDate(startDate);
        body.setEndDate(endDate);
        request.post("/hrs/servlet/searchFreeAskServiceLogsByUser",
                new FreeAskHistoryMessage(body));
    }

    /**
     * Null or empty data still yields an empty list, which replaces the cache and clears the
     * adapter, so the empty view appears.
     */
    void showRecords(List<FreeAskServiceBean> data) {
        List<FreeAskRecord> records = new ArrayList<FreeAskRecord>();
        if (data != null && data.size() > 0) {
            for (FreeAskServiceBean bean : data) {
                FreeAskRecord record = new FreeAskRecord(this);
                record.illnessTypeName = bean.getIllnessTypeName();
                record.problem = bean.getProblem();
                record.applyTime = bean.getApplyTime();
                // serviceStatus must be a decimal integer string; anything else makes parseInt
                // throw and stops the whole conversion.
                record.status = Integer.parseInt(bean.getServiceStatus());
                record.bean = bean;
                record.state = toRecordState(record.status);
                records.add(record);
            }
        }
        // Replacing the cache drops any status filter that was applied to the previous list.
        this.records = records;
        sortRecords();
        adapter.setData(this.records);
    }

    /**
     * Maps the server status to the record's state value: 1 gives 2, 0 gives 1, 2 gives 0, and any
     * other value also gives 0.
     */
    private int toRecordState(int state) {
        switch (state) {
            case 1: // 处理中
                return 2;
            case 0: // 未回复
                return 1;
            case 2: // 已结束
                return 0;
        }
        return 0;
    }

    /**
     * Sorts the cached records in place with RecordDateComparator, which receives a "yyyy-MM-dd
     * HH:mm" formatter. It does nothing when the cache is null or empty.
     */
    @SuppressLint("SimpleDateFormat")
    private void sortRecords() {
        if (records != null && records.size() > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Collections
                    .sort(records, new RecordDateComparator(this, format));
        }
    }

    /**
     * Filters on the raw server status, not on the mapped state, using the same codes as the popup
     * items: -1 means all, and 0, 1 or 2 keep matching records. For example, 1 keeps only records
     * whose serviceStatus was "1". An empty cache passes null to the adapter.
     */
    final void filterByState(int state) {
        if (records != null && records.size() > 0) {
            if (state == -1) {// 显示全部
                adapter.setData(records);
            } else {
                List<FreeAskRecord> filteredRecords = new ArrayList<FreeAskRecord>();
                for (FreeAskRecord record : records) {
                    if (record.status == state) {
                        filteredRecords.add(record);
                    }
                }
                adapter.setData(filteredRecords);
            }
        } else {
            adapter.setData(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nearly_week:
                setLastWeek();
                break;
            case R.id.nearly_month:
                setLastMonth();
                break;
            case R.id.free_ask_history_choose_date:
                showDateDialog();
                break;
            case R.id.free_ask_history_state_filter:
                showStateFilter();
                break;
        }
    }

    /**
     * The popup is built once, on first use, and reused after that. Each item value is the string
     * form of the status code that filterByState expects.
     */
    private void showStateFilter() {
        if (statePopup == null) {
            statePopup = new ImageChooser(this);
            statePopup.setOnItemSelectListener(new StateFilterSelectListener(this));
            List<FilterItem> datas = new ArrayList<FilterItem>();
            FilterItem item = new FilterItem();
            item.name = "全部";
            item.value = String.valueOf(-1);
            datas.add(item);
            item = new FilterItem();
            item.name = "待回复";
            item.value = String.valueOf(0);
            datas.add(item);
            item = new FilterItem();
            item.name = "处理中";
            item.value = String.valueOf(1);
            datas.add(item);
            item = new FilterItem();
            item.name = "已结束";
            item.value = String.valueOf(2);
            datas.add(item);
            statePopup.setItems(datas);
        }
        // Drops the popup below the divider line.
        statePopup.showAsDropDown(driverLine);
    }

    /**
     * Sets the default range from one month ago to today. Calendar.MONTH is zero-based, hence the
     * +1. add(MONTH, -1) rolls the year back and clamps the day, so year Y, month index 0, day 15
     * gives start (Y-1)-12-15 and end Y-01-15.
     */
    private void initDateRange() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.add(Calendar.MONTH, -1);
        int startYear = calendar.get(Calendar.YEAR);
        int startMonth = calendar.get(Calendar.MONTH) + 1;
        int startDay = calendar.get(Calendar.DAY_OF_MONTH);

        startDate = startYear + "-" + String.format("%02d", startMonth) + "-"
                + String.format("%02d", startDay);
        endDate = year + "-" + String.format("%02d", month) + "-"
                + String.format("%02d", day);
        // The dialog starts on the default range; DateRangeSelectListener gets the activity so a
        // picked range can reach its state.
        dateDialog = new CalendarDialog(this,
                startDate, endDate, R.style.MyCalendarDialog);
        dateDialog.setOnSelectListener(new DateRangeSelectListener(this));
        updateDateText();
    }

    /**
     * Builds a range from one month before today to today by hand, with month zero-based. In
     * January the start is December of the previous year with today's day. Otherwise the start
     * month is the raw index, which as a 1-based number is the previous month, and its day comes
     * from a clone moved back one month. That clamps the day, so month index 4 on day 31 gives
     * start Y-04-30 and end Y-05-31.
     */
    public void setLastMonth() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        if (month == 0) {
            startDate = (year - 1) + "-" + String.format("%02d", 12)
                    + "-" + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
            endDate = year
                    + "-" + String.format("%02d", 1) + "-"
                    + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            Calendar start = (Calendar) calendar.clone();
            start.add(Calendar.MONTH, -1);
            startDate = year + "-" + String.format("%02d", month) + "-"
                    + String.format("%02d", start.get(Calendar.DAY_OF_MONTH));
            endDate = year + "-" + String.format("%02d", (month + 1)) + "-"
                    + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
        }
        updateDateText();
        loadHistory();
    }

    /**
     * End is today and start is seven days earlier. Calendar.add on DAY_OF_YEAR carries into the
     * month and year, so day 3 of month index 0 gives a start on day 27 of December of the
     * previous year.
     */
    public void setLastWeek() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DAY_OF_MONTH);
        endDate = year + "-" + String.format("%02d", (month + 1)) + "-"
                + String.format("%02d", date);
        c.add(Calendar.DAY_OF_YEAR, -7);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        date = c.get(Calendar.DATE);
        startDate = year + "-" + String.format("%02d", (month + 1)) + "-"
                + String.format("%02d", date);
        updateDateText();
        loadHistory();
    }

    final void updateDateText() {
        // Two-line label: the start, "至", a line break, then the end.
        this.dateText.setText(startDate + "至\n" + endDate);
    }

    private void showDateDialog() {
        // The dialog only exists after initDateRange has run.
        if (dateDialog != null) {
            dateDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ChatActivity exposes a static instance whose needRefresh flag asks for a reload.
        // Clearing the flag after loading makes the reload happen once, and loadHistory also
        // resets the status label to "全部".
        if (ChatActivity.getInstance() != null
                && ChatActivity.getInstance().needRefresh) {
            loadHistory();
            ChatActivity.getInstance().needRefresh = false;
        }
    }
}
