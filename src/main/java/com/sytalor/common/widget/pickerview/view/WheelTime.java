/*
 * Builds five labelled wheels in one horizontal row, hides the ones the Type does not use, and
 * keeps them consistent: a year or month change rebuilds the day list before the change is
 * reported. setPicker fills and positions every wheel without firing listeners. Changes made by
 * the user are reported through OnDateChangeListener as text from getTime. The year wheel holds
 * startYear..endYear, so its index plus startYear gives the year wherever the year is read.
 */
package com.sytalor.common.widget.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sytalor.common.widget.pickerview.lib.WheelView;
import com.sytalor.common.widget.pickerview.listener.OnDateChangeListener;
import com.sytalor.common.widget.pickerview.listener.OnItemSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The year / month / day / hour / minute wheels of a time picker. Which wheels show depends on
 * the Type. The wheels are added into the given container view. Days follow the chosen month
 * (leap years included).
 */
public class WheelTime {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * This year range is used until setStartYear or setEndYear change it; changes apply at the
     * next setPicker.
     */
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final TimePickerView.Type type;
    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final WheelView wvHours;
    private final WheelView wvMins;
    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;
    private OnDateChangeListener dateChangeListener;

    public WheelTime(View view, TimePickerView.Type type) {
        this.type = type;
        LinearLayout row = new LinearLayout(view.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        wvYear = addWheel(row, "年");
        wvMonth = addWheel(row, "月");
        wvDay = addWheel(row, "日");
        wvHours = addWheel(row, "时");
        wvMins = addWheel(row, "分");
        // The row is only attached when the view is a ViewGroup; otherwise the wheels are built
        // but never shown.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Hidden wheels stay filled and still feed getDate; GONE hands their share of width to the
        // other wheels.
        switch (type) {
            case YEAR_MONTH_DAY:
                wvHours.setVisibility(View.GONE);
                wvMins.setVisibility(View.GONE);
                break;
            case HOURS_MINS:
                wvYear.setVisibility(View.GONE);
                wvMonth.setVisibility(View.GONE);
                wvDay.setVisibility(View.GONE);
                break;
            case MONTH_DAY_HOUR_MIN:
                wvYear.setVisibility(View.GONE);
                break;
            case YEAR_MONTH:
                wvDay.setVisibility(View.GONE);
                wvHours.setVisibility(View.GONE);
                wvMins.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        OnItemSelectedListener changed = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Days are rebuilt first because their count depends on year and month.
                refreshDays();
                notifyChange();
            }
        };
        wvYear.setOnItemSelectedListener(changed);
        wvMonth.setOnItemSelectedListener(changed);
        OnItemSelectedListener simple = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                notifyChange();
            }
        };
        wvDay.setOnItemSelectedListener(simple);
        wvHours.setOnItemSelectedListener(simple);
        wvMins.setOnItemSelectedListener(simple);
    }

    private static WheelView addWheel(LinearLayout row, String label) {
        WheelView wheel = new WheelView(row.getContext());
        wheel.setLabel(label);
        // Zero width with weight 1 splits the row evenly among the visible wheels.
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Pads to two digits, e.g. 5 becomes "05".
            list.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        return list;
    }

    /**
     * Shows the given time; month is 0-based as in Calendar. A year outside the range is
     * clamped into it.
     */
    public void setPicker(int year, int month, int day, int h, int m) {
        // Rebuilt on each call so changes to startYear or endYear take effect here.
        wvYear.setItems(numbers(startYear, endYear));
        // Years outside the range clamp to an end: with 1900..2100, 2024 gives index 124, 1850
        // gives 0 and 2200 gives 200.
        wvYear.setCurrentItem(Math.max(0, Math.min(endYear, year) - startYear));
        wvMonth.setItems(numbers(1, 12));
        wvMonth.setCurrentItem(month);
        refreshDays();
        // Days must be rebuilt for the month before this line, and the list starts at 1, hence day
        // - 1.
        wvDay.setCurrentItem(day - 1);
        wvHours.setItems(numbers(0, 23));
        wvHours.setCurrentItem(h);
        wvMins.setItems(numbers(0, 59));
        wvMins.setCurrentItem(m);
    }

    private void refreshDays() {
        Calendar calendar = Calendar.getInstance();
        // Clearing drops today's day of month, which could otherwise roll a short month forward
        // when the month is set and give the wrong maximum.
        calendar.clear();
        calendar.set(Calendar.YEAR, startYear + wvYear.getCurrentItem());
        calendar.set(Calendar.MONTH, wvMonth.getCurrentItem());
        // Leap years come out here: February 2024 gives 29, February 2023 gives 28.
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int currentDay = wvDay.getCurrentItem();
        wvDay.setItems(numbers(1, maxDay));
        // Keeps the day index inside the new month: the 31st (index 30) moved to February 2023
        // becomes index 27, the 28th.
        wvDay.setCurrentItem(Math.min(currentDay, maxDay - 1));
    }

    private void notifyChange() {
        if (dateChangeListener != null) {
            // The listener gets text in the Type's format, not a Date.
            dateChangeListener.onDateChange(getTime());
        }
    }

    public void setDateChangeListener(OnDateChangeListener listener) {
        this.dateChangeListener = listener;
    }

    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
        wvHours.setCyclic(cyclic);
        wvMins.setCyclic(cyclic);
    }

    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        // Stores the year only; the wheels change at the next setPicker.
        this.startYear = startYear;
    }

    public int getEndYear() {
        return endYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    /**
     * The chosen time as text: "yyyy-MM-dd" for YEAR_MONTH_DAY, "yyyy-MM" for YEAR_MONTH,
     * otherwise "yyyy-MM-dd HH:mm".
     */
    public String getTime() {
        // Month and day text are already zero-padded by numbers, so text such as "2024-03-05"
        // comes out directly.
        String date = (startYear + wvYear.getCurrentItem()) + "-" + wvMonth.getCurrentText() + "-" + wvDay.getCurrentText();
        switch (type) {
            case YEAR_MONTH_DAY:
                return date;
            case YEAR_MONTH:
                return (startYear + wvYear.getCurrentItem()) + "-" + wvMonth.getCurrentText();
            // HOURS_MINS, MONTH_DAY_HOUR_MIN and ALL all land here, so the values of hidden wheels
            // still appear in the text.
            default:
                return date + " " + wvHours.getCurrentText() + ":" + wvMins.getCurrentText();
        }
    }

    /** The chosen time as a Date. */
    public Date getDate() {
        // Builds the full date from all five wheels whatever the Type, so hidden wheels keep the
        // values setPicker gave them.
        String full = (startYear + wvYear.getCurrentItem()) + "-" + wvMonth.getCurrentText() + "-" + wvDay.getCurrentText()
                + " " + wvHours.getCurrentText() + ":" + wvMins.getCurrentText();
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(full);
        } catch (ParseException e) {
            // Unparseable text, such as the empty text of an empty wheel, falls back to now.
            return new Date();
        }
    }
}
