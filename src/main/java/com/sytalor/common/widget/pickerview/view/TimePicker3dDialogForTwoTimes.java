/*
 * Reuses a single picker dialog to collect two times in sequence, then reports both together. The
 * first submit stores the first time and reloads the same dialog with the second title and time.
 * The second submit stores the second time and calls the callback with both values.
 */
package com.sytalor.common.widget.pickerview.view;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;

public class TimePicker3dDialogForTwoTimes {
    private TimePicker3dDialog mTimePickerDialog;
    private TimePickerCallBack mCallback;
    private String mTime1, mTime2, mTitle1 = "", mTitle2 = "";
    private int mCount = 0;

    public TimePicker3dDialogForTwoTimes(Context context, TimePickerView.Type type, @Nullable String title1, @Nullable String title2, @Nullable String time1, @Nullable String time2, TimePickerCallBack callBack) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        mCallback = callBack;
        mTitle1 = TextUtils.isEmpty(title1) ? "" : title1;
        mTitle2 = TextUtils.isEmpty(title2) ? "" : title2;
        // An empty or null initial time defaults to the current moment, formatted in the same
        // pattern the dialog returns.
        mTime1 = TextUtils.isEmpty(time1) ? simpleDateFormat.format(System.currentTimeMillis()) : time1;
        mTime2 = TextUtils.isEmpty(time2) ? simpleDateFormat.format(System.currentTimeMillis()) : time2;
        // Auto-dismiss is off so the dialog stays open between the two steps; closing it
        // afterwards goes through getmTimePickerDialog.
        mTimePickerDialog = new TimePicker3dDialog(context, type, mTitle1, mTime1, false) {
            @Override
            public void onConfirm(String time) {
                // mCount only ever rises from 0 to 1, so every submit after the first goes to the
                // else branch and fires the callback again.
                if (mCount == 0) {
                    mTime1 = time;
                    mTimePickerDialog.getTimePickerView().setTime(mTime2);
                    mTimePickerDialog.getTimePickerView().setBtnSubmitText("确定");
                    mTimePickerDialog.getTimePickerView().setTitle(mTitle2);
                    mCount++;
                } else {
                    mTime2 = time;
                    if (mCallback != null) {
                        mCallback.onSuccess(mTime1, mTime2);
                    }
                }
            }
        };
        // This runs after the parent constructor has already shown the dialog, so the first-step
        // button label is applied to the visible picker.
        mTimePickerDialog.getTimePickerView().setBtnSubmitText("下一步");
    }

    public interface TimePickerCallBack {
        void onSuccess(String time1, String time2);
    }

    public TimePicker3dDialog getmTimePickerDialog() {
        return mTimePickerDialog;
    }
}
