/*
 * Shows a year-month-day wheel picker as soon as it is constructed and reports the chosen day as a
 * yyyy-MM-dd string through the abstract onConfirm. The year wheel runs from 120 years before to
 * 100 years after the current year and starts at initStr. The wheels do not wrap, and the picker
 * can be cancelled. isShow and dismiss forward to the picker.
 */
package com.sytalor.common.widget;

import android.content.Context;

import com.sytalor.common.widget.pickerview.view.TimePickerView;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class DatePicker3dDialog {
    TimePickerView pvTime;


    public abstract void onConfirm(String answer);

    public DatePicker3dDialog(Context context, String initStr) {
        //通过时间选择器

        pvTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar nowCalendar = Calendar.getInstance();
        pvTime.setRange(nowCalendar.get(Calendar.YEAR) - 120, nowCalendar.get(Calendar.YEAR) + 100);

        pvTime.setDate(initStr);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The pattern zero-pads month and day to two digits, and it uses the default
                // locale and time zone.
                Format format = new SimpleDateFormat("yyyy-MM-dd");
                String date_str = format.format(date);

                onConfirm(date_str);
            }
        });
        pvTime.show();
    }

    public boolean isShow() {
        return pvTime.isShowing();
    }

    public void dismiss() {
        pvTime.dismiss();
    }
}
