// Stand-in for the com.jock.pickerview library (TimePickerViewForTwoDates): a plain start/end date
// picker built on the platform DatePicker inside a Dialog; own code written from its callers.
package com.jock.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a start and an end date (yyyy-MM-dd). Tapping a label chooses which date the picker
 * edits; "确定" reports both strings, refusing an end date before the start date.
 */
public class TimePickerViewForTwoDates {

    public interface OnTimeSelectListener {
        void onTimeSelect(String startDate, String endDate);
    }

    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final Context mContext;
    private final Dialog mDialog;
    private final DatePicker mDatePicker;
    private final TextView tvStart;
    private final TextView tvEnd;
    private String mStart;
    private String mEnd;
    private boolean mEditingStart = true;
    private OnTimeSelectListener mListener;

    public TimePickerViewForTwoDates(Context context, String startTime, String endTime) {
        mContext = context;
        mStart = startTime;
        mEnd = endTime;
        mDialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout labels = new LinearLayout(context);
        labels.setOrientation(LinearLayout.HORIZONTAL);
        tvStart = label(context);
        tvEnd = label(context);
        labels.addView(tvStart, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        labels.addView(tvEnd, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(labels);
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(true);
            }
        });
        tvEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(false);
            }
        });

        mDatePicker = new DatePicker(context);
        mDatePicker.setCalendarViewShown(false);
        root.addView(mDatePicker);
        Calendar now = Calendar.getInstance();
        mDatePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar c = Calendar.getInstance();
                        c.clear();
                        c.set(year, monthOfYear, dayOfMonth);
                        String s = mFormat.format(c.getTime());
                        if (mEditingStart) {
                            mStart = s;
                        } else {
                            mEnd = s;
                        }
                        refreshLabels();
                    }
                });

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        mDialog.setContentView(root);
        refreshLabels();
        select(true);
    }

    private static TextView label(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(10, 20, 10, 20);
        return tv;
    }

    private void refreshLabels() {
        tvStart.setText("开始时间: " + (mStart == null ? "" : mStart));
        tvEnd.setText("结束时间: " + (mEnd == null ? "" : mEnd));
        tvStart.setTextColor(mEditingStart ? Color.parseColor("#2A9BF0") : Color.GRAY);
        tvEnd.setTextColor(mEditingStart ? Color.GRAY : Color.parseColor("#2A9BF0"));
    }

    private void select(boolean start) {
        mEditingStart = start;
        setTime(start ? mStart : mEnd);
        refreshLabels();
    }

    private void submit() {
        Date s = TimePickerView.parse(mStart);
        Date e = TimePickerView.parse(mEnd);
        if (mFormat.format(e).compareTo(mFormat.format(s)) < 0) {
            Toast.makeText(mContext, "结束日期不能小于起始日期", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mListener != null) {
            mListener.onTimeSelect(mFormat.format(s), mFormat.format(e));
        }
        dismiss();
    }

    public void setRange(int startYear, int endYear) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(startYear, Calendar.JANUARY, 1);
        long min = c.getTimeInMillis();
        c.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
        mDatePicker.setMinDate(min);
        mDatePicker.setMaxDate(c.getTimeInMillis());
    }

    /**
     * Moves the picker to time (yyyy-MM-dd; other text selects today).
     */
    public void setTime(String time) {
        Calendar c = Calendar.getInstance();
        c.setTime(TimePickerView.parse(time));
        mDatePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    public void setCyclic(boolean cyclic) {
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
