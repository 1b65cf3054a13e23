/*
 * Collects a date and then a time through two system dialogs and reports them as one string. show
 * seeds mDate and mTime from the given string, then opens the date dialog. Confirming a date
 * stores it in mDate and opens the time dialog. Confirming a time stores mTime and calls
 * onTimeSelected with mDate + " " + mTime. If the date dialog is cancelled, the time dialog never
 * appears and onTimeSelected is not called.
 */
package com.jalnerex.ehealth.commonlib.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.os.Build;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.jalnerex.ehealth.commonlib.utils.TimeUtil;

import java.util.Calendar;

/**
 * 此dilog用于弹出年月日时分选择框，在选择年月日时分后，调用onTimeSelected方法
 */
public abstract class MyTimePickerDialog {

    private DatePickerDialog mDatePickerDialog;
    private TimePickerDialog mTimePickerDialog;
    private Activity context;
    private String mDate;
    private String mTime;

    public abstract void onTimeSelected(String strTime);

    public MyTimePickerDialog(Activity context) {
        this.context = context;
    }

    public void show() {
        show(TimeUtil.getFormatCurrentTime());
    }

    public void show(String strTime) {
        // Null or input shorter than 16 characters is replaced by TimeUtil's current time, so the
        // fixed substrings below stay in bounds.
        if (strTime == null || strTime.length() < 16)
            strTime = TimeUtil.getFormatCurrentTime();
        // Characters 0-9 are taken as the date part and 11-15 as the "HH:mm" part, following a
        // "yyyy-MM-dd HH:mm" layout.
        mDate = strTime.substring(0, 10);
        mTime = strTime.substring(11, 16);

        OnDateSetListener mDateSetListener = new OnDateSetListener() {
            // 防止onDateSet被重复回调
            private boolean isChoice = false;

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month,
                                  int day) {
                if (!isChoice) {
                    this.isChoice = true;
                    String mMonth = "";
                    String mDay = "";
                    // The picker month starts at 0: month 2 becomes 3 and is padded to "03", and
                    // day 7 becomes "07".
                    int mMon = month + 1;
                    if (mMon > 9) {
                        mMonth = "" + mMon;
                    } else {
                        mMonth = "0" + mMon;
                    }
                    if (day > 9) {
                        mDay = "" + day;
                    } else {
                        mDay = "0" + day;
                    }
                    mDate = year + "-" + mMonth + "-" + mDay;

                    // mTimePickerDialog is assigned later in show(), but the callback runs only
                    // after the user confirms, by which time it exists.
                    mTimePickerDialog.show();
                }
            }
        };

        // Both dialogs open at the moment show() runs, not at the date and time in strTime.
        Calendar mCalendar = Calendar.getInstance();
        int mYear = mCalendar.get(Calendar.YEAR);
        int mMonth = mCalendar.get(Calendar.MONTH);
        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        mDatePickerDialog = new DatePickerDialog(context, mDateSetListener,
                mYear, mMonth, mDay) {

            @Override
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                super.onDateChanged(view, year, monthOfYear, dayOfMonth);
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The current moment is the upper bound, so future dates cannot be chosen.
            mDatePickerDialog.getDatePicker().setMaxDate(
                    mCalendar.getTime().getTime());
        }

        OnTimeSetListener mTimeSetListener = new OnTimeSetListener() {
            private boolean isChoice = false;

            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                if (!isChoice) {
                    this.isChoice = true;
                    String mHour = "";
                    String mMinute = "";
                    // Hour 9 and minute 5 become "09" and "05", giving "09:05".
                    if (hour > 9) {
                        mHour = "" + hour;
                    } else {
                        mHour = "0" + hour;
                    }
                    if (minute > 9) {
                        mMinute = "" + minute;
                    } else {
                        mMinute = "0" + minute;
                    }
                    mTime = mHour + ":" + mMinute;
                    onTimeSelected(mDate + " " + mTime);
                }
            }
        };
        // The final true argument selects the 24-hour view, matching the 00-23 hours in the
        // result.
        mTimePickerDialog = new TimePickerDialog(context, mTimeSetListener,
                mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE), true) {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay,
                                      int minute) {
                super.onTimeChanged(view, hourOfDay, minute);
            }
        };
        mDatePickerDialog.show();
    }

}
