/*
 * Wraps a year-month-day wheel picker that opens as soon as an instance is built. The constructor
 * sets the year range, the initial date and the listener, then shows the picker. A confirmed
 * choice is formatted as "yyyy-MM-dd" and passed to the subclass's onConfirm.
 */
package com.jalnerex.ehealth.commonlib.dialog;

import android.content.Context;

import com.sytalor.common.widget.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class DatePicker3dDialog {
    TimePickerView pvTime;

    public abstract void onConfirm(String dateTime);

    /**
     * @param context      上下文
     * @param selectedTIme 格式化的时间
     */
    public DatePicker3dDialog(Context context, String selectedTIme) {
        pvTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar now = Calendar.getInstance();
        // The year range ends at the current year.
        pvTime.setRange(1930, now.get(Calendar.YEAR));

        // The picker parses selectedTIme itself.
        pvTime.setDate(selectedTIme);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        // 时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // MM is the month and dd the day, both zero-padded, so March 7 becomes "03-07".
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyy-MM-dd");
                String dateTime = formatter.format(date);
                // Called only after the user confirms, so the subclass is fully constructed by
                // then even though the constructor registers the call.
                onConfirm(dateTime);
            }
        });
        pvTime.show();
    }
}
