/*
 * Builds and immediately shows a date-time wheel picker, then reports each submitted selection to
 * a subclass as text. The constructor sets up the TimePickerView, including range, title, initial
 * time, scrolling and dismissal behaviour. It then registers a select listener that formats the
 * chosen Date as "yyyy-MM-dd HH:mm" and passes it to the abstract onConfirm.
 */
package com.sytalor.common.widget.pickerview.view;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class TimePicker3dDialog {
    public TimePicker3dDialog(Context context, TimePickerView.Type type, String title, String time, boolean autoDismissAfterSubmit) {
        pvTime = new TimePickerView(context, type);

        /*控制时间范围*/
        Calendar calendar = Calendar.getInstance();
        // The year range is centred on the current year Y, running from Y-120 to Y+100.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 120, calendar.get(Calendar.YEAR) + 100);
        pvTime.setTitle(title);
        pvTime.setTime(time);

        /*设置是否循环滚动*/
        pvTime.setCyclic(false);

        /*设置是否可以点击外部取消*/
        pvTime.setCancelable(true);

        pvTime.setAutoDismissAfterSubmit(autoDismissAfterSubmit);

        // 时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String time = simpleDateFormat.format(date);
                onConfirm(time);
            }
        });

        // The picker is shown during construction, so no separate show call is needed.
        pvTime.show();
    }

    public TimePicker3dDialog(Context context, String time) {
        // The convenience form uses full date-time mode, an empty title and auto-dismiss after
        // submit.
        this(context, TimePickerView.Type.ALL, "", time, true);
    }

    public boolean isShow() {
        return pvTime.isShowing();
    }

    public void dismiss() {
        pvTime.dismiss();
    }

    public TimePickerView getTimePickerView() {
        return pvTime;
    }

    public abstract void onConfirm(String time);

    TimePickerView pvTime;
}
