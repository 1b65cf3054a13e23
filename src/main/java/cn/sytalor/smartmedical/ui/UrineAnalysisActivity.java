/*
 * Shows the urine analysis history screen for the current user: a date range label, a checkbox
 * that opens a date picker, a transfer-mode toggle and a history list. onCreate stops right after
 * the base class when the user is not registered. Otherwise it computes a default range of one
 * month ending today, creates two date pickers seeded from it, wires click and check listeners,
 * and attaches a HistoryListAdapter to the list. Clicking the calendar image, label or checkbox
 * sets the checkbox checked, and that check change opens the previous-month picker.
 */
package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.HistoryListAdapter;

import java.util.Calendar;

import roboguice.inject.InjectView;

/**
 * 尿常规-- 查询时间
 *
 */
public class UrineAnalysisActivity extends UserSelectActivityBase
        implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

    @InjectView(R.id.user_name)
    TextView userNameText;  // 用户名
    @InjectView(R.id.calendar_image)
    ImageView calendarImage; // 选择日期
    @InjectView(R.id.calendar_text)
    TextView calendarText;
    @InjectView(R.id.calendar_check)
    CheckBox calendarCheck; // 查询时间
    @InjectView(R.id.history_transpond_icon)
    CheckBox transpondToggle; //转发按钮
    @InjectView(R.id.select_receiver)
    TextView selectReceiver;
    @InjectView(R.id.check_all)
    CheckBox checkAllBox; // 全选
    @InjectView(R.id.historical_records_list)
    ListView historyList;
    @InjectView(R.id.list_item_head)
    LinearLayout listHeader;

    private HistoryListAdapter historyAdapter;
    /**
     * Seeded with the same day in the previous month and reporting to EndDatePickerListener; shown
     * when calendarCheck becomes checked.
     */
    private DatePickerDialog lastMonthPicker; // 上个月
    /**
     * Seeded with today and reporting to StartDatePickerListener.
     */
    DatePickerDialog currentMonthPicker; // 当前月
    private Calendar calendar;
    int currentYear; // 当前 Year
    /**
     * Zero-based as returned by Calendar, so January is 0.
     */
    int currentMonth;
    int currentDay; // 当前 Day
    String startDate;// 起始日期
    String endDate;// 结束日期
    /**
     * Toggled by the transfer icon; controls whether the select-all box and receiver selector are
     * visible.
     */
    private boolean transpondMode = false; // 转发模式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!registered) { // the login comes first; after it the screen is made anew
            return;
        }
        setContentView(R.layout.activity_urine_analysis);
        setTitle(R.string.examination_urine_analysis);
        userNameText.setText(currentUser.getXm()); //设置用户名
        initDates();
        initDatePickers();
        initListeners();
        initHistoryList();
    }

    // 默认查询区间：上个月的今天至今天
    public void initDates() {
        calendar = Calendar.getInstance(); // 获取手机上的默认日历时间
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // January needs the previous year: the range runs from December of last year to January,
        // both on today's day number, which always exists in December.
        if (currentMonth == 0) {
            startDate = (currentYear - 1) + "-" + String.format("%02d", 12) + "-"
                    + String.format("%02d", currentDay);
            endDate = currentYear + "-" + String.format("%02d", 1) + "-"
                    + String.format("%02d", currentDay);
        } else {
            // Subtracting a month on a clone clamps the day when the previous month is shorter: on
            // day 31 of month index 2, the start day becomes February's last day. The printed
            // month is currentMonth itself, which as a 1-based number is the previous month.
            Calendar start = (Calendar) calendar.clone();
            start.add(Calendar.MONTH, -1);
            startDate = currentYear + "-" + String.format("%02d", currentMonth) + "-"
                    + String.format("%02d", start.get(Calendar.DAY_OF_MONTH));
            // Adding 1 turns the zero-based month into the 1-based number shown, e.g. month index
            // 2 prints as 03.
            endDate = currentYear + "-" + String.format("%02d", currentMonth + 1) + "-"
                    + String.format("%02d", currentDay);
        }
    }

    public void initDatePickers() {
        calendarText.setText(startDate + "至" + endDate);
        currentMonthPicker = new DatePickerDialog(this,
                new StartDatePickerListener(this),currentYear, currentMonth, currentDay);
        // Previous month with year wrap: month index 0 gives month 11 of the previous year.
        int previousMonth = (currentMonth == 0 ? 11 : currentMonth - 1);
        int previousYear = (currentMonth == 0 ? currentYear - 1 : currentYear);
        lastMonthPicker = new DatePickerDialog(this,
                new EndDatePickerListener(this), previousYear, previousMonth, currentDay);
        lastMonthPicker.setOnDismissListener(new LastMonthDismissListener(this));
        currentMonthPicker.setOnDismissListener(new CurrentMonthDismissListener(this));
    }

    public void initListeners() {
        calendarText.setOnClickListener(this);
        calendarImage.setOnClickListener(this);
        calendarCheck.setOnClickListener(this);
        // calendarCheck has both listeners: the click forces it checked, and the resulting check
        // change shows the picker.
        calendarCheck.setOnCheckedChangeListener(this);
        checkAllBox.setOnCheckedChangeListener(this);
        transpondToggle.setOnClickListener(this);
        selectReceiver.setOnClickListener(this);
    }

    public void initHistoryList() {
        historyList.setOnTouchListener(new HistoryTouchListener(this));
        historyAdapter = new HistoryListAdapter(this, listHeader);
        historyList.setAdapter(historyAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calendar_image:
            case R.id.calendar_check:
            case R.id.calendar_text: //日历
                // setChecked(true) on a box that is already checked fires no change event, so the
                // picker opens only when the box goes from unchecked to checked.
                calendarCheck.setChecked(true);
                break;
        case R.id.history_transpond_icon:
            // Each tap flips transpondMode, swaps the toggle label between '转发' and '取消', and
            // shows or hides the select-all box and receiver selector together.
            if (transpondMode) {
                transpondMode = false;
                checkAllBox.setVisibility(View.GONE);
                selectReceiver.setVisibility(View.GONE);
                transpondToggle.setText("转发");
            } else {
                transpondMode = true;
                checkAllBox.setVisibility(View.VISIBLE);
                selectReceiver.setVisibility(View.VISIBLE);
                transpondToggle.setText("取消");
            }
            break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.calendar_check: //日历
                if (isChecked) {
                    lastMonthPicker.show();
                }
                break;
        }
    }

    @Override
    protected void refreshUserName() {
        userNameText.setText(currentUser.getXm());
    }

    @Override
    protected void onUserLoaded() {

    }

    @Override
    protected void onUserLoadFailed() {

    }
}
