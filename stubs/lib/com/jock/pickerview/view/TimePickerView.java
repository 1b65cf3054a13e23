// Stand-in for the com.jock.pickerview library (TimePickerView): a plain date/time picker built on
// the platform DatePicker and TimePicker inside a Dialog; own code written from its callers.
package com.jock.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a date and/or a time, depending on {@link Type}, and reports it as a Date when "确定" is
 * pressed. setRange limits the selectable years (inclusive).
 */
public class TimePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM", "HH:mm"};

    private final Dialog mDialog;
    private final Type mType;
    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    private OnTimeSelectListener mListener;

    public TimePickerView(Context context, Type type) {
        mType = type;
        mDialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        mDatePicker = new DatePicker(context);
        mDatePicker.setCalendarViewShown(false);
        mTimePicker = new TimePicker(context);
        mTimePicker.setIs24HourView(true);
        if (type != Type.HOURS_MINS) {
            root.addView(mDatePicker);
        }
        if (type == Type.ALL || type == Type.HOURS_MINS || type == Type.MONTH_DAY_HOUR_MIN) {
            root.addView(mTimePicker);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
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
                if (mListener != null) {
                    mListener.onTimeSelect(getSelected());
                }
                dismiss();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        mDialog.setContentView(root);
        setTime(new Date());
    }

    private Date getSelected() {
        Calendar c = Calendar.getInstance();
        c.clear();
        if (mType == Type.HOURS_MINS) {
            c.setTime(new Date());
        } else {
            c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mType == Type.YEAR_MONTH ? 1 : mDatePicker.getDayOfMonth());
        }
        if (mType == Type.ALL || mType == Type.HOURS_MINS || mType == Type.MONTH_DAY_HOUR_MIN) {
            c.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
            c.set(Calendar.MINUTE, mTimePicker.getCurrentMinute());
        }
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public void setRange(int startYear, int endYear) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(startYear, Calendar.JANUARY, 1);
        long min = c.getTimeInMillis();
        c.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
        long max = c.getTimeInMillis();
        mDatePicker.setMinDate(min);
        mDatePicker.setMaxDate(max);
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        mDatePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        mTimePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(c.get(Calendar.MINUTE));
    }

    /**
     * Accepts "yyyy-MM-dd HH:mm[:ss]", "yyyy-MM-dd", "yyyy-MM" or "HH:mm"; other text selects now.
     */
    public void setTime(String time) {
        setTime(parse(time));
    }

    public void setDate(String date) {
        setTime(parse(date));
    }

    static Date parse(String text) {
        if (text != null) {
            for (String p : PATTERNS) {
                try {
                    SimpleDateFormat f = new SimpleDateFormat(p, Locale.CHINA);
                    f.setLenient(false);
                    Date d = f.parse(text.trim());
                    if (d != null) {
                        if ("HH:mm".equals(p)) {
                            Calendar now = Calendar.getInstance();
                            Calendar t = Calendar.getInstance();
                            t.setTime(d);
                            now.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
                            now.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
                            return now.getTime();
                        }
                        return d;
                    }
                } catch (ParseException ignored) {
                }
            }
        }
        return new Date();
    }

    /**
     * Platform pickers do not wrap around; kept for callers.
     */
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
