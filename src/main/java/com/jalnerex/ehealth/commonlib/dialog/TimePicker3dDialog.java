/*
 * Wraps a full date-and-time wheel picker that opens as soon as an instance is built. The years
 * run from 120 years before to 100 years after the current year. The initial value comes from
 * selectedTIme, and a confirmed choice is formatted as "yyyy-MM-dd HH:mm" and passed to the
 * subclass's onConfirm.
 */
package com.jalnerex.ehealth.commonlib.dialog;

import android.content.Context;

import com.sytalor.common.widget.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class TimePicker3dDialog {
    TimePickerView pvTime;

    public abstract void onConfirm(String dateTime);

    /**
     * @param context      上下文
     * @param selectedTIme 格式化的时间
     */
    public TimePicker3dDialog(Context context, String selectedTIme) {
        pvTime = new TimePickerView(context, TimePickerView.Type.ALL);
        Calendar now = Calendar.getInstance();
        int yearNow = now.get(Calendar.YEAR);
        // With current year Y the selectable years are Y-120 through Y+100.
        pvTime.setRange(yearNow - 120, yearNow + 100);

        pvTime.setTime(selectedTIme);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        // 时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm");
                String dateTime = formatter.format(date);
                // Runs only after the user confirms, after the subclass constructor has finished.
                onConfirm(dateTime);
            }
        });

        pvTime.show();
    }
}
