/*
 * Dialog for choosing a start and an end date with one shared year-month-day wheel. Tapping the
 * start or end row loads that row's text into the wheel, highlights the row and sets dateFlag.
 * Every wheel change is then written into whichever row dateFlag points to. On submit, the two
 * dates are checked for order and an optional day limit before the listener gets them and the
 * dialog closes.
 */
package com.sytalor.common.widget.pickerview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.common.utils.CommDateUtil;
import com.sytalor.common.widget.pickerview.listener.OnDateChangeListener;
import com.sytalor.common_kit.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimePickerViewForTwoDates extends BasePickerView implements View.OnClickListener {
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    /**
     * Shared by both rows; it holds only the value of the row currently being edited.
     */
    WheelTime wheelTime;
    private OnTimeSelectListener timeSelectListener;
    private TextView tvEnd;
    private int selectColor;
    private int normalColor;
    /**
     * Read by the wheel's change listener to pick its target TextView, and written only in
     * onClick.
     */
    private int dateFlag = 1;// 1为startTime,2为endTime

    public TimePickerViewForTwoDates(Context mContext, String startTime, String endTime) {
        this(mContext, startTime, endTime, -1);
    }

    private TextView tvStart;

    /**
     * 时间查询限制,>1才生效 表示限制x天,即从开始时间开始，x天范围内，否则起止日期不在限定范围内
     */
    private int limitRange = -1;
    private Context mContext;

    public TimePickerViewForTwoDates(Context mContext, String startTime, String endTime, int limitRange) {
        super(mContext);
        this.mContext = mContext;
        // Values of 1 or less leave limitRange at -1, which turns the day limit off.
        if (limitRange > 1) {
            this.limitRange = limitRange;
        }
        // The layout is inflated into the container provided by BasePickerView, so the views
        // looked up below come from it.
        LayoutInflater.from(mContext).inflate(R.layout.pickerview_two_times, contentContainer);
        tvStart = (TextView) findViewById(R.id.tv_start_time);
        tvEnd = (TextView) findViewById(R.id.tv_end_time);

        tvStart.setText(startTime);
        tvEnd.setText(endTime);

        findViewById(R.id.llStartTime).setOnClickListener(this);
        findViewById(R.id.llEndTime).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        View timepickerview = findViewById(R.id.timepicker);
        wheelTime = new WheelTime(timepickerview, TimePickerView.Type.YEAR_MONTH_DAY);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        // The wheel opens at the current date, not at the startTime text, until a row is tapped.
        wheelTime.setPicker(year, month, day, hours, min);

        wheelTime.setDateChangeListener(new OnDateChangeListener() {
            @Override
            public void onDateChange(String time) {
                if (1 == dateFlag) {
                    tvStart.setText(time);
                } else {
                    tvEnd.setText(time);
                }
            }
        });

        selectColor = this.mContext.getResources().getColor(R.color.tvColorMain);
        normalColor = this.mContext.getResources().getColor(R.color.color69);
        // The start row begins highlighted, matching the initial dateFlag of 1.
        tvStart.setTextColor(selectColor);
        tvEnd.setTextColor(normalColor);

    }

    /**
     * 设置可以选择的时间范围
     *
     * @param startYear
     * @param endYear
     */

    public void setRange(int startYear, int endYear) {
        wheelTime.setStartYear(startYear);
        wheelTime.setEndYear(endYear);
    }


    /**
     * 设置选中时间
     *
     * @param date
     */

    public void setTime(Date date) {
        // A null date resets the wheel to now.
        Calendar calendar = Calendar.getInstance();
        if (date == null)
            calendar.setTimeInMillis(System.currentTimeMillis());
        else
            calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        wheelTime.setPicker(year, month, day, hours, min);
    }

    public void setTime(String time) {
        // Only the date part is parsed, so any extra text after yyyy-MM-dd is ignored; unparseable
        // text falls back to the current date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            d = new Date();
        }
        setTime(d);
    }

    /**
     * 是否循环滚动
     *
     * @param cyclic
     */
    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnCancel) {
            dismiss();
        } else if (id == R.id.btnSubmit) {
            String startTime = getStartTime();
            String endTime = getEndTime();
            try {
                // The day difference from CommDateUtil decides both checks; a ParseException
                // aborts the submit without closing the dialog.
                int between = CommDateUtil.daysBetween(startTime, endTime);
                // 结束时间早于开始时间
                if (between < 0) {
                    Toast.makeText(mContext, "结束日期不能小于起始日期", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 起止日期超出限制天数
                if (limitRange > 1) {
                    // For example, with limitRange 7, a difference of 8 is rejected and the
                    // message states 8 days, counting both ends.
                    if (between > limitRange) {
                        // A limit of 30 gets its own one-month wording instead of the computed day
                        // count.
                        if (limitRange == 30) {
                            Toast.makeText(mContext, "每次只能查看一个月以内的数据", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "每次只能查看" + (limitRange + 1) + "天以内的数据", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                }

            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }

            if (timeSelectListener != null) {
                try {
                    // The row label prefixes are removed before passing the values on, and any
                    // exception the listener throws is caught so the dialog still dismisses.
                    timeSelectListener.onTimeSelect(tvStart.getText().toString().replace("开始时间: ", "").trim(), tvEnd.getText().toString().replace("结束时间: ", "").trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dismiss();
        } else if (id == R.id.llStartTime) {
            // The wheel is loaded from the row's own text before dateFlag changes, so that row's
            // value is what the user sees and edits.
            setTime(getStartTime());

            tvStart.setTextColor(selectColor);
            tvEnd.setTextColor(normalColor);
            dateFlag = 1;

        } else if (id == R.id.llEndTime) {
            setTime(getEndTime());

            tvStart.setTextColor(normalColor);
            tvEnd.setTextColor(selectColor);
            dateFlag = 2;

        }
    }

    private String getStartTime() {
        return tvStart.getText().toString().trim();
    }

    private String getEndTime() {
        return tvEnd.getText().toString().trim();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(String startDate, String endTime);
    }
}
