/*
 * Wraps a two-date wheel picker that opens as soon as an instance is built. Both initial strings
 * go to the picker, and the years run from 120 years before the current year up to the current
 * year. A confirmed choice passes the start and end strings unchanged to the subclass's onConfirm.
 * isShowing and dismiss delegate to the picker.
 */
package com.jalnerex.ehealth.commonlib.dialog;

import android.content.Context;

import com.sytalor.common.widget.pickerview.view.TimePickerViewForTwoDates;

import java.util.Calendar;

public abstract class DatePicker3dDialogForTwoDate {
    TimePickerViewForTwoDates pvTime;

    public abstract void onConfirm(String dateTime1, String dateTime2);

    /**
     * @param context       上下文
     * @param selectedTime1 格式化的时间
     */
    public DatePicker3dDialogForTwoDate(Context context, String selectedTime1, String selectedTime2) {
        pvTime = new TimePickerViewForTwoDates(context, selectedTime1, selectedTime2);
        Calendar now = Calendar.getInstance();
        int yearNow = now.get(Calendar.YEAR);
        // With current year Y the selectable years are Y-120 through Y.
        pvTime.setRange(yearNow - 120, yearNow);

        // Only the first date is passed again here; both were already given to the picker's
        // constructor.
        pvTime.setTime(selectedTime1);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        // 时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerViewForTwoDates.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String startDate, String endDate) {
                onConfirm(startDate, endDate);
            }
        });
        pvTime.show();
    }

    public boolean isShowing() {
        return pvTime.isShowing();
    }

    public void dismiss() {
        pvTime.dismiss();
    }
}
