/*
 * Lists the user's past service logs of one service type. The list can be filtered by a doctor
 * name typed in the search box, a doctor-or-department switch, a date range and a status popup,
 * while pull-to-refresh and item clicks go to separate listener classes. Every filter change ends
 * in requestHistory, which posts the current filters for page 1 of 20 rows through the one shared
 * HttpRequest and attaches HistoryResponseCallback. Setup beyond the layout and client runs only
 * when both the serviceType and titleText extras are present, and onDestroy repeats that test.
 * loadDefaultRange must run before loadNearlyWeek and createCalendarDialog, which use the date
 * fields it sets.
 */
package cn.sytalor.smartmedical.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.PopupListAdapter;
import cn.sytalor.smartmedical.adapter.ServiceHistoryAdapter;
import cn.sytalor.smartmedical.protocol.client.HospitalListRequest;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.bean.ServiceHistoryBean;
import cn.sytalor.smartmedical.protocol.platform.GetServiceHistoryMessage;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;
import cn.sytalor.smartmedical.widget.CalendarDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class ServiceHistoryActivity extends RequireLoginActivity implements View.OnClickListener {

    private HttpRequest requestClient;

    // 广播接收者获取就诊状态
    private BroadcastReceiver queueReceiver = new QueueInfoReceiver(this);

    @InjectView(R.id.search_input)
    EditText searchInput;// 搜索输入框

    @InjectView(R.id.type_doctor)
    TextView doctorTypeView;// 医生

    @InjectView(R.id.type_dept)
    TextView deptTypeView;// 科室

    @InjectView(R.id.calendar_layout)
    RelativeLayout calendarLayout; // 日历布局
    @InjectView(R.id.begin_time)
    TextView beginTimeView; // 开始时间
    @InjectView(R.id.end_time)
    TextView endTimeView; // 结束时间
    @InjectView(R.id.nearly_week)
    TextView nearlyWeekView; // 近一周
    @InjectView(R.id.nearly_month)
    TextView nearlyMonthView; // 近一月

    @InjectView(R.id.service_status_layout)
    RelativeLayout statusLayout;

    @InjectView(R.id.service_list)
    PullToRefreshListView serviceListView;// 列表

    @InjectView(R.id.driver_line)
    View driverLine;
    @InjectView(R.id.empty)
    TextView emptyView; // 空view

    /**
     * Labels for the status filter popup, loaded from a string-array resource.
     */
    @InjectResource(R.array.service_status)
    String[] statusLabels;
    PopupWindow statusPopup;

    ServiceHistoryAdapter historyAdapter;

    HospitalListRequest historyRequest;

    List<ServiceHistoryBean> historyItems;

    /**
     * Both are passed to every search; typeFilter is "2" for the doctor tab and "1" for the
     * department tab.
     */
    String keyword = "";
    String typeFilter = "";
    String beginDate, endDate;

    /**
     * Set by loadDefaultRange and reused by loadNearlyWeek, so the week range counts back from the
     * moment the month range was last computed, not from the current time.
     */
    private Calendar calendar; // 用于获取当前系统日期
    private int year; // 年计数
    private int month; // 月计数
    private int day; // 日计数
    CalendarDialog calendarDialog;

    String serviceType;
    private String titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_history);

        requestClient = new HttpRequest(ServiceHistoryActivity.this, true);

        serviceType = getIntent().getStringExtra("serviceType"); // 服务类型
        titleText = getIntent().getStringExtra("titleText"); // 标题

        // Without both extras no listeners, list, popup, dates, dialog or receiver are set up, so
        // the screen stays inert.
        if (serviceType != null && titleText != null) {

            setTitle(titleText);
            bindClickListeners();

            initList();

            initStatusPopup();

            loadDefaultRange();

            createCalendarDialog();

            registerQueueReceiver();

        }
    }

    /**
     * 注册广播接收者
     */
    public void registerQueueReceiver() {
        // The two action strings must match the senders' strings exactly, spelling included.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("servcie.queue.info.change");
        mFilter.addAction("service.queue.info.finish");
        registerReceiver(queueReceiver, mFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same test as in onCreate, so unregisterReceiver is only reached when the receiver was
        // registered.
        if (serviceType != null && titleText != null) {
            unregisterReceiver(queueReceiver);
        }
    }

    private void bindClickListeners() {
        doctorTypeView.setOnClickListener(this);
        deptTypeView.setOnClickListener(this);

        calendarLayout.setOnClickListener(this);
        nearlyWeekView.setOnClickListener(this);
        nearlyMonthView.setOnClickListener(this);

        statusLayout.setOnClickListener(this);

        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    private void initList() {

        // 默认选中医生
        doctorTypeView.setSelected(true);
        // "2" goes with the doctor tab being selected by default; the tab state and this filter
        // must stay in step.
        typeFilter = "2";
        historyItems = new ArrayList<>();
        historyAdapter = new ServiceHistoryAdapter(this, historyItems);
        serviceListView.setAdapter(historyAdapter);

        serviceListView.setEmptyView(emptyView);

        serviceListView.setOnItemClickListener(new HistoryItemClickListener(this));

        serviceListView.setOnRefreshListener(new HistoryRefreshListener(this));
    }

    /**
     * 日期默认设置为近一月
     */
    public void loadDefaultRange() {

        // Reads the current date on each call and stores year, month and day in fields for
        // loadNearlyWeek; the month-back date is taken from a clone, so the stored calendar stays
        // at today.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar monthAgo = (Calendar) calendar.clone();
        monthAgo.add(Calendar.MONTH, -1);
        int beginDay = monthAgo.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is 0-based, so month is the previous month in 1-based form and month + 1
        // is the current one. January (0) wraps to December of the previous year. Example: month 2
        // gives begin month 02 and end month 03, keeping the same day or the earlier month's last day.
        if (month == 0) {
            beginDate =
                    (year - 1) + "-" + String.format("%02d", 12) + "-" + String.format("%02d", beginDay);
            endDate =
                    year + "-" + String.format("%02d", 1) + "-" + String.format("%02d", day);
        } else {
            beginDate =
                    year + "-" + String.format("%02d", month) + "-"
                            + String.format("%02d", beginDay);
            endDate =
                    year + "-" + String.format("%02d", month + 1) + "-"
                            + String.format("%02d", day);
        }

        beginTimeView.setText(beginDate);
        endTimeView.setText(endDate);
        // The search box text goes in as the doctor name and status is empty, and the first page
        // of 20 rows is requested.
        requestHistory(searchInput.getText().toString(), typeFilter, keyword, "", beginDate,
                endDate, 20, 1);

    }

    /**
     * 近一周
     */
    public void loadNearlyWeek() {

        // End date is the day stored by the last loadDefaultRange, with the 0-based month shifted
        // to 1-based.
        endDate = year + "-" + String.format("%02d", month + 1) + "-"
                + String.format("%02d", day);

        // 在副本上回退，避免重复点击时日期累计后移
        Calendar weekAgo = (Calendar) calendar.clone();
        // Stepping back by DAY_OF_YEAR lets Calendar roll over month and year boundaries: from day
        // 3 of March it lands on day 24 of February, or day 25 in a leap year.
        weekAgo.add(Calendar.DAY_OF_YEAR, -7);
        int mYear_tmp = weekAgo.get(Calendar.YEAR);
        int mMonth_tmp = weekAgo.get(Calendar.MONTH);
        int mDay_tmp = weekAgo.get(Calendar.DAY_OF_MONTH);

        beginDate =
                mYear_tmp + "-" + String.format("%02d", mMonth_tmp + 1) + "-"
                        + String.format("%02d", mDay_tmp);

        beginTimeView.setText(beginDate);
        endTimeView.setText(endDate);

        requestHistory(searchInput.getText().toString(), typeFilter, keyword, "", beginDate,
                endDate, 20, 1);

    }

    public void createCalendarDialog() {

        // Built with the range loadDefaultRange has just set; later opens pass the current range
        // again through showRange.
        calendarDialog = new CalendarDialog(this, beginDate, endDate, R.style.MyCalendarDialog);

        calendarDialog.setOnSelectListener(new CalendarRangeListener(this));

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        case R.id.calendar_layout: // 日历范围编辑
            // Passes the current fields, so the dialog opens on whichever week, month or picked
            // range was applied last.
            calendarDialog.showRange(beginDate, endDate);
            break;

        case R.id.nearly_week: // 近一周
            loadNearlyWeek();
            break;

        case R.id.nearly_month: // 近一月
            loadDefaultRange();
            break;

        case R.id.service_status_layout: // 按状态过滤
            // The popup covers the screen but is anchored below the divider line.
            statusPopup.showAsDropDown(driverLine);
            break;

        case R.id.type_doctor:
            // 选中医生
            doctorTypeView.setSelected(true);
            deptTypeView.setSelected(false);
            typeFilter = "2";

            requestHistory(searchInput.getText().toString(), typeFilter, keyword, "", beginDate,
                    endDate, 20, 1);
            break;

        case R.id.type_dept:
            // 选中科室
            doctorTypeView.setSelected(false);
            deptTypeView.setSelected(true);

            typeFilter = "1";
            requestHistory(searchInput.getText().toString(), typeFilter, keyword, "", beginDate,
                    endDate, 20, 1);
            break;

        default:
            break;
        }
    }

    /**
     * 服务状态筛选对象
     */
    public void initStatusPopup() {

        View popView = LayoutInflater.from(this).inflate(R.layout.base_popup_window, null);
        // Alpha 70 out of 255 leaves the popup backdrop mostly see-through.
        popView.getBackground().setAlpha(70);
        statusPopup = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        statusPopup.setOutsideTouchable(true);
        statusPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        statusPopup.update();
        statusPopup.setTouchable(true);
        statusPopup.setFocusable(true);

        ListView statusList = (ListView) popView.findViewById(R.id.list);
        PopupListAdapter popAdapter =
                new PopupListAdapter<>(this, Arrays.asList(statusLabels),
                        R.layout.base_popup_window_item, 0);
        statusList.setAdapter(popAdapter);

        // Item taps and touches on the backdrop go to the two listener classes, which receive this
        // activity and the adapter or the list.
        statusList.setOnItemClickListener(new HistoryStatusItemClickListener(this, popAdapter));

        popView.setOnTouchListener(new HistoryPopupTouchListener(this, statusList));
    }

    final void requestHistory(String doctorName, String type, String keyword,
            String status, String fromDate, String toDate, int pageSize, int pageIndex) {

        // Each call posts one page through the shared client and then attaches a fresh
        // HistoryResponseCallback.
        requestClient.request("/hrs/servlet/searchHistoryServiceLogsByUser",
                new GetServiceHistoryMessage(serviceType,
                        doctorName, type, keyword, status, fromDate, toDate,
                        pageSize, pageIndex));
        requestClient.setCallback(new HistoryResponseCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ChatActivity's needRefresh flag requests a reload on return; it is cleared after one
        // reload, so later resumes do not repeat it.
        if (ChatActivity.getInstance() != null && ChatActivity.getInstance().needRefresh) {
            requestHistory(searchInput.getText().toString(), typeFilter, keyword, "", beginDate,
                    endDate, 20, 1);
            ChatActivity.getInstance().needRefresh = false;
        }
    }

}
