/*
 * Shows the system date dialog with a custom title holding start and end date texts, so one wheel
 * edits two dates. dateFlag records which text the wheel currently writes to. Tapping a text loads
 * its date into the wheel and highlights it. Confirming passes the two texts, not the wheel's
 * values, to the listener. Both date strings must use the "yyyy-MM-dd" layout, because they are
 * parsed by fixed substring offsets.
 */
package com.jalnerex.ehealth.commonlib.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.R;

import java.util.Calendar;

public class MyDatePickerDialog {
    private Activity context;
    private DatePickerDialog mDatePickerDialog;
    /**
     * Only the values 1 and 2 are used; any other value would leave both texts unchanged on wheel
     * moves.
     */
    private int dateFlag = 1; // 1:开始时间；2：结束时间
    private String startTime;
    private String endTime;

    public interface OnSelectDateListener {
        void onDateSelected(String startTime, String endTime);
    }

    public MyDatePickerDialog(Activity context, String startTime,
                              String endTime) {
        this.context = context;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void showDatePickerDialog(OnSelectDateListener onSelectDateListener) {
        View titleView = LayoutInflater.from(context).inflate(
                R.layout.layout_date_picker_title, null);
        final TextView tvStart = (TextView) titleView
                .findViewById(R.id.tv_start_time);
        final TextView tvEnd = (TextView) titleView
                .findViewById(R.id.tv_end_time);
        final OnSelectDateListener wrapper = onSelectDateListener;
        // Each call starts in start-date mode, whatever mode the previous dialog ended in.
        dateFlag = 1;

        OnDateSetListener dateSetListener = new OnDateSetListener() {
            // 防止onDateSet被重复回调
            boolean isChoice = false;

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // A new listener is created on each call, so the guard allows exactly one report
                // per shown dialog.
                if (!isChoice) {
                    isChoice = true;
                    wrapper.onDateSelected(tvStart.getText().toString(), tvEnd
                            .getText().toString());
                }
            }
        };

        // The offsets read "yyyy-MM-dd": digits 0-3 are the year, 5-6 the month minus 1 because
        // the picker months start at 0, and 8 onward the day, so "-03-07" gives month 2 and day 7.
        mDatePickerDialog = new DatePickerDialog(context, dateSetListener,
                Integer.parseInt(startTime.substring(0, 4)),
                Integer.parseInt(startTime.substring(5, 7)) - 1,
                Integer.parseInt(startTime.substring(8))) {

            @Override
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                super.onDateChanged(view, year, monthOfYear, dayOfMonth);
                String mMonth = "";
                String mDay = "";
                // The picker month starts at 0, so monthOfYear 2 becomes 3 and is padded to "03";
                // day 7 likewise becomes "07".
                int mMon = monthOfYear + 1;
                if (mMon > 9) {
                    mMonth = "" + mMon;
                } else {
                    mMonth = "0" + mMon;
                }
                if (dayOfMonth > 9) {
                    mDay = "" + dayOfMonth;
                } else {
                    mDay = "0" + dayOfMonth;
                }
                if (1 == dateFlag) {
                    tvStart.setText(year + "-" + mMonth + "-" + mDay);
                } else if (2 == dateFlag) {
                    tvEnd.setText(year + "-" + mMonth + "-" + mDay);
                }
            }

            @Override
            protected void onStop() {
                // 不调用super.onStop()，避免点确定按钮后onDateSet被调用两次
            }
        };

        // On API 11 and up, dates after the current moment cannot be chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mDatePickerDialog.getDatePicker().setMaxDate(
                    Calendar.getInstance().getTime().getTime());
        }
        tvStart.setText(startTime);
        tvEnd.setText(endTime);
        tvStart.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 抗锯齿
        tvStart.getPaint().setAntiAlias(true);
        tvEnd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvEnd.getPaint().setAntiAlias(true);
        tvStart.setOnClickListener(new OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onClick(View v) {
                // dateFlag is set before updateDate, so any onDateChanged the update triggers
                // writes to this text, not the other.
                dateFlag = 1;
                String tvsr = tvStart.getText().toString();
                mDatePickerDialog.getDatePicker().updateDate(
                        Integer.parseInt(tvsr.substring(0, 4)),
                        Integer.parseInt(tvsr.substring(5, 7)) - 1,
                        Integer.parseInt(tvsr.substring(8)));
                // The active text gets the main color and the other a muted color, showing which
                // date the wheel edits.
                tvStart.setTextColor(context.getResources().getColor(
                        R.color.tvColorMain));
                tvEnd.setTextColor(context.getResources().getColor(
                        R.color.color63));
            }
        });
        tvEnd.setOnClickListener(new OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onClick(View v) {
                dateFlag = 2;
                String tvDate = tvEnd.getText().toString();
                mDatePickerDialog.getDatePicker().updateDate(
                        Integer.parseInt(tvDate.substring(0, 4)),
                        Integer.parseInt(tvDate.substring(5, 7)) - 1,
                        Integer.parseInt(tvDate.substring(8, 10)));
                tvStart.setTextColor(context.getResources().getColor(
                        R.color.color63));
                tvEnd.setTextColor(context.getResources().getColor(
                        R.color.tvColorMain));
            }
        });
        // The custom title holds the two date texts and is shown in place of the standard title.
        mDatePickerDialog.setCustomTitle(titleView);
        mDatePickerDialog.show();
    }
}
