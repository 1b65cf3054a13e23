/*
 * Builds the panel's top bar (cancel, title, submit) and a wheel area that WheelTime fills, then
 * shows the current time. Times come in as a Date or as text, where text is matched against a
 * fixed list of patterns, and go to WheelTime.setPicker. Submit reads WheelTime.getDate and passes
 * it to OnTimeSelectListener. setRange goes through the same path, so the shown date survives a
 * change of years.
 */
package com.sytalor.common.widget.pickerview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time picker panel: a bar with "取消", the title and the submit button over the wheels of
 * the given Type. Submit reports the chosen Date and, unless turned off, closes the panel.
 */
public class TimePickerView extends BasePickerView implements View.OnClickListener {

    /**
     * Chooses which wheels WheelTime hides; ALL shows all five.
     */
    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final WheelTime wheelTime;
    private final TextView tvTitle;
    private final TextView btnSubmit;
    private final TextView btnCancel;
    private OnTimeSelectListener timeSelectListener;
    private boolean autoDismissAfterSubmit = true;

    public TimePickerView(Context context, Type type) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (15 * density);

        FrameLayout topBar = new FrameLayout(context);
        topBar.setBackgroundColor(0xFFF5F5F5);
        btnCancel = barButton(context, "取消", pad);
        btnSubmit = barButton(context, "确定", pad);
        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        topBar.addView(btnCancel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        topBar.addView(tvTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        topBar.addView(btnSubmit, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        // The bar is a fixed 44 dp high; the wheel row below takes its own height.
        contentContainer.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (44 * density)));

        LinearLayout wheels = new LinearLayout(context);
        contentContainer.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // WheelTime adds its row of wheels into this layout; it must exist before setTime below,
        // which shows now.
        wheelTime = new WheelTime(wheels, type);
        setTime((Date) null);

        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    private static TextView barButton(Context context, String text, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF057DFF);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }

    public void setRange(int startYear, int endYear) {
        // The date is read before the years change, because getDate adds the wheel index to
        // startYear. Afterwards setTime refills the year wheel so the same year stays chosen, e.g.
        // 2020 at index 120 from 1900 becomes index 20 from 2000.
        Date current = wheelTime.getDate();
        wheelTime.setStartYear(startYear);
        wheelTime.setEndYear(endYear);
        setTime(current);
    }

    /** Shows the given time; null shows now. */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // Calendar months are 0-based, which is what setPicker expects.
        wheelTime.setPicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * Shows a time given as "yyyy-MM-dd HH:mm", "yyyy-MM-dd" or "HH:mm"; anything else shows now.
     */
    public void setTime(String time) {
        setTime(parse(time));
    }

    /** Same as setTime(String), for dates. */
    public void setDate(String date) {
        setTime(parse(date));
    }

    private static Date parse(String time) {
        if (time == null || time.trim().isEmpty()) {
            return null;
        }
        // The longest pattern comes first because parse(String) may stop before the end of the
        // text, so "yyyy-MM-dd" would accept "2020-05-01 10:30" and drop the time. Seconds and
        // "yyyy-MM" are also accepted; "yyyy-MM" gives day 1.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM", "HH:mm"};
        for (String pattern : patterns) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over.
            sdf.setLenient(false);
            try {
                Date d = sdf.parse(time.trim());
                // A bare time parses onto the epoch day, so only its hour and minute are copied
                // onto today.
                if ("HH:mm".equals(pattern)) {
                    Calendar now = Calendar.getInstance();
                    Calendar t = Calendar.getInstance();
                    t.setTime(d);
                    now.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
                    now.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
                    return now.getTime();
                }
                return d;
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        // Null makes setTime show now.
        return null;
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setBtnSubmitText(String text) {
        btnSubmit.setText(text);
    }

    public void setAutoDismissAfterSubmit(boolean autoDismissAfterSubmit) {
        this.autoDismissAfterSubmit = autoDismissAfterSubmit;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    public void onClick(View v) {
        // Only the two bar buttons use this listener, so any other view here is submit.
        if (v == btnCancel) {
            dismiss();
            return;
        }
        if (timeSelectListener != null) {
            // The date is read from the wheels at click time; with autoDismissAfterSubmit off, the
            // panel stays open after reporting.
            timeSelectListener.onTimeSelect(wheelTime.getDate());
        }
        if (autoDismissAfterSubmit) {
            dismiss();
        }
    }
}
