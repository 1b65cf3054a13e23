/*
 * Shows a picker for a start and an end date as soon as it is constructed and passes both selected
 * strings to the abstract onConfirm. The years run from 120 years ago up to the current year, so
 * future years are not offered. The picker does not wrap and can be cancelled. isShowing and
 * dismiss forward to the picker.
 */
package com.sytalor.common.widget;

import android.content.Context;

import com.sytalor.common.widget.pickerview.view.TimePickerViewForTwoDates;

import java.util.Calendar;

/**
 * Description:
 * <p>
 * 接收两个日期的 dialog
 */

public abstract class DatePicker3dDialogForTwoDate {
    TimePickerViewForTwoDates pvTime;

    public DatePicker3dDialogForTwoDate(Context context, String dateStart, String dateEnd) {
        // When the caller gives no year range, -1 is passed; TimePickerViewForTwoDates decides
        // what that value means.
        this(context, dateStart, dateEnd, -1);
    }

    public DatePicker3dDialogForTwoDate(Context context, String dateStart, String dateEnd, int yearRange) {
        //通过时间选择器
        pvTime = new TimePickerViewForTwoDates(context, dateStart, dateEnd, yearRange);

        Calendar nowCalendar = Calendar.getInstance();
        pvTime.setRange(nowCalendar.get(Calendar.YEAR) - 120, nowCalendar.get(Calendar.YEAR));


        // The initial wheel position comes from dateStart; dateEnd is given only to the picker's
        // constructor.
        pvTime.setTime(dateStart);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerViewForTwoDates.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String start, String end) {
                // The strings are passed on exactly as the picker produces them, without
                // reformatting.
                onConfirm(start, end);
            }
        });
        pvTime.show();
    }

    public abstract void onConfirm(String start, String end);


    public boolean isShowing() {
        return pvTime.isShowing();
    }

    public void dismiss() {
        pvTime.dismiss();
    }
}
