/*
 * Shows a health calendar screen: a MaterialCalendarView that starts in week mode and can expand
 * to a month view, above an expandable list of health records for the selected day. Tapping a day,
 * paging in month mode, pressing today, picking a date, and receiving a ReFreshHealthCalendarEvent
 * all lead to getHealCalandarMessage. That method posts the date and portalID and, on success,
 * marks dates from the response's '#'-separated DateFlag and fills the list. currentDay is the
 * shared selected day that the subtitle, adding and editing all use. After a delete, the activity
 * restarts and passes currentDay in EXTRA_LAST_DELETE_TIME, so the new instance reopens on that
 * day.
 */
package com.jalnerex.ehealth.user.ui.healthCalander;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.DensityUtil;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.HealthCalendarAdapter;
import com.jalnerex.ehealth.user.apiBean.DeleteHealthCalendarMessage;
import com.jalnerex.ehealth.user.apiBean.GetHealthCalendarListMessage;
import com.jalnerex.ehealth.user.bean.HealthCalendarBean;
import com.jalnerex.ehealth.user.events.ReFreshHealthCalendarEvent;
import com.jalnerex.ehealth.user.utils.MyCalendarUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.decorator.CurrentDecorator;
import com.prolificinteractive.materialcalendarview.decorator.EventDecorator;
import com.prolificinteractive.materialcalendarview.decorator.MySelectorDecorator;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HealthCalanderActivity extends BaseActivity implements View.OnClickListener {
    TextView btnHealthMessageAdd;
    MaterialCalendarView calendarView;
    private CalendarDay currentDay;
    TextView tvCalendarSwitch;
    TextView tvToday;
    TextView tvTopBarTitle;
    TextView tvYearMonth;
    /**
     * Subtitle format used when the shown day is today; initView fills it with a 1-based month and
     * the day of month.
     */
    private String secondTitle = "%d 月%d日 今天";
    ExpandableListView expListView;
    ImageButton ibCloseCalendar;
    ImageButton ivCalendarLast;
    ImageButton ivCalendarNext;

    LinearLayout rlFollowupDetailNodate;
    RelativeLayout rlCalendarTitle;
    RelativeLayout rlCalendarTopBar;
    private SimpleDateFormat formatter;
    private CalendarDay todayDay;
    private HealthCalendarAdapter mAdapter;
    private String portalID;
    private boolean isLogin;
    /**
     * True while the calendar shows a single week; onMonthChange does nothing while it is true, so
     * paging in week mode never reselects a day or refetches.
     */
    private boolean isDisplayWeek = true;
    /**
     * Intent extra key holding a MyCalendarUtil.Calendar2String day for a restarted instance to
     * open on; deleteHealthMessage writes it and initView reads it.
     */
    private String EXTRA_LAST_DELETE_TIME = "EXTRA_LAST_DELETE_TIME";
    // skips the month-change refresh triggered by switching to month mode
    private boolean isRefreshOnCalendarSwitch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_health_calendar);
        // Registered here and unregistered in onDestroy; while registered, onEventMainThread
        // receives ReFreshHealthCalendarEvent posts on the main thread.
        EventBus.getDefault().register(this);
        // initCalendar dereferences calendarView and currentDay, so the views must already be
        // bound and initView must already have chosen currentDay before this call.
        initCalendar();
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        tvTopBarTitle = findViewById(R.id.tv_top_bar_title);
        rlCalendarTopBar = findViewById(R.id.rl_calendar_top_bar);
        ivCalendarLast = findViewById(R.id.iv_calendar_last);
        tvYearMonth = findViewById(R.id.tv_year_month);
        ivCalendarNext = findViewById(R.id.iv_calendar_next);
        tvToday = findViewById(R.id.tv_today);
        rlCalendarTitle = findViewById(R.id.rl_calendar_title);
        calendarView = findViewById(R.id.calendarView);
        tvCalendarSwitch = findViewById(R.id.tv_calendar_switch);
        ibCloseCalendar = findViewById(R.id.ib_top_bar_close);
        rlFollowupDetailNodate = findViewById(R.id.rl_followup_detail_nodate);
        expListView = findViewById(R.id.exp_listview);
        btnHealthMessageAdd = findViewById(R.id.tv_health_message_add);
    }

    @Override
    protected void initView() {
        setTitle("健康日历");
        // The top-right add icon applies the same gate as the add button in onClick: a new record
        // opens for currentDay only when MyCalendarUtil.compareDate accepts it; otherwise a toast
        // says the chosen time is past the current time.
        showBtnRightTwo(R.drawable.icon_add, view -> {
            //添加健康日历
            if (MyCalendarUtil.compareDate(currentDay)) {
                HealthMessageActivity.startAction(this,
                        MyCalendarUtil.Calendar2String(currentDay));
            } else {
                showShortToast("您选择的时间已超过当前时间，因此无法添加健康信息!");
            }
        });
        // portalID and isLogin are cached here. portalID goes with every list and delete request,
        // and isLogin gates the initial fetch and pressToday. onDaySelected and onMonthChange
        // instead query SharedPreferenceUtil.isLogin() afresh.
        portalID = SharedPreferenceUtil.getString("PORTAL_ID", "");
        // Both calendar header rows start hidden because the calendar opens in week mode;
        // doCalendarSwitch shows them.
        rlCalendarTopBar.setVisibility(View.GONE);
        rlCalendarTitle.setVisibility(View.GONE);
        isLogin=SharedPreferenceUtil.isLogin();
        // A non-empty extra means deleteHealthMessage started this instance, so it opens on the
        // day that was selected when the record was deleted instead of today.
        String lastDeleteTime = getIntent().getStringExtra(EXTRA_LAST_DELETE_TIME);
        // setRedPoint parses each DateFlag entry with this formatter, so the pattern must match
        // the date strings the server sends.
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        todayDay = CalendarDay.from(Calendar.getInstance());
        if (TextUtils.isEmpty(lastDeleteTime)) {
            currentDay = todayDay;
        } else {
            currentDay = MyCalendarUtil.String2CalendarDay(lastDeleteTime);
        }
        // CalendarDay months are 0-based here, hence +1. For example, March 5 gives getMonth() 2,
        // and when that day is today the title becomes "3 月5日 今天".
        if (MyCalendarUtil.isToday(currentDay, todayDay)) {
            setSecondTitle(String.format(secondTitle, currentDay.getMonth() + 1, currentDay.getDay()));
        } else {
            setSecondTitle(MyCalendarUtil.Calendar2MonthAndDayString(currentDay));
        }
        // Loads the records and marked dates for the opening day.
        if (isLogin) {
            getHealCalandarMessage("", "", MyCalendarUtil.Calendar2String(currentDay));
        }
    }

    @Override
    protected void initListener() {
        tvCalendarSwitch.setOnClickListener(this);
        ibCloseCalendar.setOnClickListener(this);
        tvToday.setOnClickListener(this);
        ivCalendarLast.setOnClickListener(this);
        ivCalendarNext.setOnClickListener(this);
        tvYearMonth.setOnClickListener(this);
        btnHealthMessageAdd.setOnClickListener(this);
        // Tapping a record opens it for editing only when its edit flag is "1"; returning false
        // reports the click as not handled.
        expListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            HealthCalendarBean healthcalanderbean = (HealthCalendarBean) mAdapter
                    .getChild(groupPosition, childPosition);

            //1表示可以编辑
            if ("1".equals(healthcalanderbean.getEditFlag())) {
                HealthMessageActivity.startAction(this,
                        healthcalanderbean, MyCalendarUtil.Calendar2String(currentDay));
            } else {
                showShortToast("当前记录不可编辑");
            }
            return false;
        });
        // A long press converts the flat list position into a packed group/child position; only
        // child rows lead to the delete dialog, and the press is not reported as consumed.
        expListView.setOnItemLongClickListener((parent, view, position, id) -> {
            long pos = expListView.getExpandableListPosition(position);
            int groupPosition;
            int childPosition;
            switch (ExpandableListView.getPackedPositionType(pos)) {
                case ExpandableListView.PACKED_POSITION_TYPE_CHILD:
                    groupPosition = ExpandableListView.getPackedPositionGroup(pos);
                    childPosition = ExpandableListView.getPackedPositionChild(pos);
                    // Bounds check against the current adapter. Because setExpListViewDate puts
                    // exactly one record in each group, a valid child is child 0 of its group.
                    if (groupPosition < mAdapter.getGroupCount() && childPosition < mAdapter.getChildrenCount(groupPosition)) {
                        HealthCalendarBean info = (HealthCalendarBean) mAdapter.getChild(groupPosition, childPosition);
                        showConfirmDeleteDialog(info.getExamId(), info.getEditFlag());
                    }
                    break;
                case ExpandableListView.PACKED_POSITION_TYPE_GROUP:
                    groupPosition = ExpandableListView.getPackedPositionGroup(pos);

                    break;
                case ExpandableListView.PACKED_POSITION_TYPE_NULL:
                    //null--代表啥也没有的位置
                default:
                    break;
            }
            return false;
        });
    }

    private void initCalendar() {
        // The library's own header is hidden; in month mode, rlCalendarTopBar with the last/next
        // buttons and tvYearMonth takes its place.
        calendarView.setTopbarVisible(false);
        calendarView.setDynamicHeightEnabled(true);
        calendarView.state().edit().setCalendarDisplayMode(CalendarMode.WEEKS).commit();
        calendarView.setAllowClickDaysOutsideCurrentMonth(false);
        //设置日历宽度
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Tiles are sized from the screen width in pixels and then converted to dp. On a 1080 px
        // wide screen, a tile is 1080/9 = 120 px high and 1080/8 = 135 px wide, so seven columns
        // take 945 px.
        calendarView.setTileHeightDp(DensityUtil.px2dip(this, screenWidth / 9));
        calendarView.setTileWidthDp(DensityUtil.px2dip(this, screenWidth / 8));
        //设置日历点击色块
        calendarView.addDecorator(new MySelectorDecorator(this));
        //设置当前天修饰
        List<CalendarDay> dates = new ArrayList<>();
        dates.add(CalendarDay.from(new Date()));
        // CurrentDecorator gets a one-element list holding the date at the moment the calendar is
        // built.
        calendarView.addDecorator(new CurrentDecorator(this, dates));
        //设置当前时间
        calendarView.setCurrentDate(currentDay);
        //设置日历选择
        calendarView.setSelectedDate(currentDay);
        //日历点击监听
        calendarView.setOnDateChangedListener((widget, date, selected) -> {
            // A tap updates currentDay, the subtitle and the list, then redraws the decorators so
            // the selector follows the new day.
            onDaySelected(date);
            calendarView.invalidateDecorators();
        });
        //月份修改监听
        calendarView.setOnMonthChangedListener((widget, date) -> {
            // Only the first callback after the flag was cleared is swallowed; every later one
            // reaches onMonthChange, which still ignores week mode.
            if (isRefreshOnCalendarSwitch) {
                onMonthChange(date);
                calendarView.invalidateDecorators();
            } else {
                isRefreshOnCalendarSwitch = true;
            }
        });
        // Initial header text; in month mode, onMonthChange rewrites it through number2TextMonth.
        tvYearMonth.setText(currentDay.getYear() + " 年 " + (currentDay.getMonth() + 1) + " 月 ");
    }

    public void onEventMainThread(ReFreshHealthCalendarEvent event) {
        // portalID is reread from preferences before the request, then the day carried by the
        // event is fetched again, which reloads the list and the marked dates.
        portalID = SharedPreferenceUtil.getString("PORTAL_ID", "");
        getHealCalandarMessage("", "", event.reFreshTime);//刷新红点
    }

    private void onDaySelected(CalendarDay date) {
        // currentDay becomes the tapped day; adding and editing records later read it.
        currentDay = date;
        if (MyCalendarUtil.isToday(date, todayDay)) {
            setSecondTitle(MyCalendarUtil.Calendar2MonthAndDayString(currentDay) + " 今天");
        } else {
            setSecondTitle(MyCalendarUtil.Calendar2MonthAndDayString(currentDay));
        }
        if (SharedPreferenceUtil.isLogin()) {
            getHealCalandarMessage("", "", MyCalendarUtil.Calendar2String(currentDay));
        }
    }

    /**
     * Acts only in month mode, choosing a day in the new page through
     * MyCalendarUtil.getMonthChangeSelectDay from the reported date and currentDay.
     */
    private void onMonthChange(CalendarDay date) {
        if (!isDisplayWeek) {
            CalendarDay selDate = MyCalendarUtil.getMonthChangeSelectDay(date, currentDay);
            //选择日期必须限制再当前时间之前
            if (!date.isAfter(CalendarDay.from(new Date()))) {
                calendarView.setSelectedDate(selDate);
                if (SharedPreferenceUtil.isLogin()) {
                    getHealCalandarMessage("", "", MyCalendarUtil.Calendar2String(selDate));
                }
                if (MyCalendarUtil.isToday(selDate, todayDay)) {
                    setSecondTitle(MyCalendarUtil.Calendar2MonthAndDayString(selDate) + " 今天");
                } else {
                    setSecondTitle(MyCalendarUtil.Calendar2MonthAndDayString(selDate));
                }
            }
            // The header follows selDate even when selection was skipped; number2TextMonth is
            // given the month as 1-based.
            tvYearMonth.setText(selDate.getYear() + " 年 " + MyCalendarUtil.number2TextMonth(selDate.getMonth() + 1) + " 月 ");
        }
    }

    private void doCalendarSwitch() {
        // Enters month mode: hides the title bar, shows the calendar's own header rows, and widens
        // the view to the parent width.
        tvCalendarSwitch.setVisibility(View.GONE);
        isShowTitleBar(false);
        rlCalendarTopBar.setVisibility(View.VISIBLE);
        rlCalendarTitle.setVisibility(View.VISIBLE);
        isDisplayWeek = false;
        // Set before the MONTHS commit below, because that mode change is what fires the month
        // callback that must be skipped.
        isRefreshOnCalendarSwitch = false;
        calendarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        calendarView.state().edit().setCalendarDisplayMode(CalendarMode.MONTHS).commit();
    }

    private void doCalendarClose() {
        // Returns to week mode. isRefreshOnCalendarSwitch is left as it is, but with isDisplayWeek
        // true again, any month callbacks do nothing in onMonthChange.
        tvCalendarSwitch.setVisibility(View.VISIBLE);
        isShowTitleBar(true);
        rlCalendarTopBar.setVisibility(View.GONE);
        rlCalendarTitle.setVisibility(View.GONE);
        isDisplayWeek = true;
        calendarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        calendarView.state().edit().setCalendarDisplayMode(CalendarMode.WEEKS).commit();
    }

    private void pressToday() {
        // 返回今天
        calendarView.setCurrentDate(todayDay);
        calendarView.setSelectedDate(todayDay);
        currentDay = todayDay;
        setSecondTitle(MyCalendarUtil.Calendar2MonthAndDayString(currentDay) + " 今天");
        if (isLogin) {
            getHealCalandarMessage("", "", MyCalendarUtil.Calendar2String(currentDay));
        }
        calendarView.invalidateDecorators();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_top_bar_close:
                doCalendarClose();
                break;
            case R.id.iv_calendar_last:
                // Paging fires the month-changed listener set in initCalendar, which reaches
                // onMonthChange.
                calendarView.goToPrevious();
                break;
            case R.id.iv_calendar_next:
                calendarView.goToNext();
                break;
            case R.id.tv_calendar_switch:
                doCalendarSwitch();
                break;
            case R.id.tv_health_message_add:
                if (MyCalendarUtil.compareDate(currentDay)) {
                    HealthMessageActivity.startAction(this,
                            MyCalendarUtil.Calendar2String(currentDay));
                } else {
                    showShortToast("您选择的时间已超过当前时间，因此无法添加健康信息!");
                }
                break;
            case R.id.tv_today:
                pressToday();
                break;
            case R.id.tv_year_month:
                showDatePicker();
                break;
            default:
                break;
        }
    }

    private void getHealCalandarMessage(String exam_id, String brief, String healdate) {
        // Checked here as well as by some callers, so the date-picker and EventBus paths are also
        // gated on login.
        if (!SharedPreferenceUtil.isLogin()) {
            return;
        }

        AsyncHttpClientUtils client = new AsyncHttpClientUtils(this, false);
        client.httpPost(GetHealthCalendarListMessage.ADDRESS,
                new GetHealthCalendarListMessage(exam_id, brief, healdate, portalID));
        client.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean success, String response, AsyncHttpClientUtils.PagingResult pagingResult) {
                // A failed request leaves the list, the empty view and the markers as they were.
                if (success) {
                    GetHealthCalendarListMessage.GetHealthCalendarListResponse dateresponse = CoreGsonUtil.json2bean(response,
                            GetHealthCalendarListMessage.GetHealthCalendarListResponse.class);

                    if (dateresponse != null) {
                        // DateFlag holds '#'-separated date strings to mark; two dates joined by
                        // '#' give a two-element array and two marked days.
                        if (!TextUtils.isEmpty(dateresponse.DateFlag)) {
                            try {
                                String[] strDateFlag = dateresponse.DateFlag.split("#");
                                setRedPoint(strDateFlag);
                            } catch (NullPointerException e) {
                                // ignored
                            }
                        }

                        // A null obj leaves the list untouched; an empty one shows the no-data
                        // view and hides the list without replacing the adapter.
                        if (dateresponse.getObj() != null) {
                            if (dateresponse.getObj().size() <= 0) {
                                rlFollowupDetailNodate.setVisibility(View.VISIBLE);
                                expListView.setVisibility(View.GONE);
                            } else {
                                //有健康类容
                                setExpListViewDate(dateresponse.getObj());
                                rlFollowupDetailNodate.setVisibility(View.GONE);
                                expListView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 日期添加小红点
     */
    private void setRedPoint(String[] strDate) {
        List<Calendar> calendars = new ArrayList<>();
        calendars.clear();
        // Null or empty input returns before any decorator is added.
        if (strDate == null || strDate.length < 1) return;
        Date date2 = null;
        for (int i = 0; i < strDate.length; i++) {
            try {
                // Each entry is parsed with formatter as yyyy-MM-dd; a ParseException is printed
                // and the loop continues.
                date2 = formatter.parse(strDate[i]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar mCalendar = Calendar.getInstance();
            if (date2 == null) continue;
            mCalendar.setTime(date2);
            calendars.add(mCalendar);

        }
        setChooseDay(calendars);
    }

    private void setChooseDay(List<Calendar> dateList) {
        // Converts each Calendar to a CalendarDay and attaches them as a white EventDecorator;
        // each call adds another decorator and then redraws.
        int size = dateList.size();
        List<CalendarDay> list = new ArrayList<>();
        list.clear();
        for (int i = 0; i < size; i++) {
            list.add(CalendarDay.from(dateList.get(i)));
        }
        calendarView.addDecorator(new EventDecorator(Color.WHITE, list));
        calendarView.invalidateDecorators();
    }

    private void setExpListViewDate(List<HealthCalendarBean> datas) {
        // Null or empty input returns early, keeping whatever adapter was set before.
        if (datas == null || datas.size() < 1) return;
        List<String> listGroup = new ArrayList<>();
        List<List<HealthCalendarBean>> listChild = new ArrayList<>();
        // Every record becomes its own group, titled by getVisitalSignDate, with that record as
        // its only child. Three records yield three groups of one child each, even when two share
        // a date.
        for (int i = 0; i < datas.size(); i++) {
            //二级节点合集
            List<HealthCalendarBean> listChild2 = new ArrayList<>();
            HealthCalendarBean data = datas.get(i);
            listGroup.add(data.getVisitalSignDate());
            listChild2.add(data);
            listChild.add(listChild2);

        }
        // The adapter is replaced on each load, and both click listeners read mAdapter, so they
        // index into the latest list.
        mAdapter = new HealthCalendarAdapter(this, listGroup, listChild);
        expListView.setAdapter(mAdapter);
        //去掉默认箭头
        expListView.setGroupIndicator(null);
    }

    private void showDatePicker() {
        showDatePikerDialog(HealthCalanderActivity.this, CalendarDay.from(new Date()),
                (view, year, monthOfYear, dayOfMonth) -> {
                    // DatePickerDialog reports a zero-based month, which goes into
                    // CalendarDay.from unchanged, matching the zero-based getMonth() used to seed
                    // the picker.
                    currentDay = CalendarDay.from(year, monthOfYear, dayOfMonth);
                    calendarView.setCurrentDate(currentDay);
                    calendarView.setSelectedDate(currentDay);
                    getHealCalandarMessage("", "", MyCalendarUtil.Calendar2String(currentDay));
                });
    }

    /**
     * 日期选择
     */
    private void showDatePikerDialog(Context context, CalendarDay dateToShow, DatePickerDialog.OnDateSetListener listener) {
        // A null date falls back to CalendarDay.today().
        CalendarDay date = dateToShow == null ? CalendarDay.today() : dateToShow;

        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                listener, date.getYear(), date.getMonth(), date.getDay());

        datePickerDialog.show();
    }

    private void showConfirmDeleteDialog(final String examID, final String editFlag) {
        CustomerDialog customerDialog = new CustomerDialog(this,
                -1, "确认删除记录？", "", true, true) {
            @Override
            public void positiveBtnClickListener() {
                // The edit flag is checked only after confirmation, so a read-only record still
                // shows the dialog and then gets a toast.
                if ("1".equals(editFlag)) {
                    deleteHealthMessage(examID);
                } else {
                    HealthCalanderActivity.this.showShortToast("当前记录不可删除");
                }
            }

            @Override
            public void navigationBtnClickListener() {
            }
        };
        customerDialog.setPositiveBtnTxt("确定");
        customerDialog.setNavigationBtnTxt("取消");
        customerDialog.showDialog();
    }

    private void deleteHealthMessage(String exam_id) {
        AsyncHttpClientUtils client = new AsyncHttpClientUtils(this, false);
        client.httpPost(DeleteHealthCalendarMessage.ADDRESS,
                new DeleteHealthCalendarMessage(portalID, exam_id));
        client.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean success, String response, AsyncHttpClientUtils.PagingResult pagingResult) {
                if (success) {
                    // On success, the activity finishes and relaunches with currentDay in
                    // EXTRA_LAST_DELETE_TIME, so the new instance reloads and reopens on the same
                    // day.
                    showShortToast("删除成功！");
                    finish();
                    Intent intent = new Intent(HealthCalanderActivity.this, HealthCalanderActivity.class);
                    intent.putExtra(EXTRA_LAST_DELETE_TIME, MyCalendarUtil.Calendar2String(currentDay));
                    startActivity(intent);
                } else {
                    showShortToast("删除失败！");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
