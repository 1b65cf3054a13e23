/*
 * A drop-down menu of nine health data types that opens the data entry screen for the type the
 * user taps. initPopupWindow inflates the layout, binds the nine text views into tv and builds the
 * PopupWindow. It must run before show or any click, because both use popup and tv. onClick finds
 * the tapped view's index in tv, dismisses the popup and starts InputExamDataActivity with the
 * type at the same index.
 */
package com.jalnerex.ehealth.commonlib.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.R;
import com.jalnerex.ehealth.commonlib.equipExam.InputExamDataActivity;
import com.jalnerex.ehealth.commonlib.utils.DisplayManagerUtil;
import com.jalnerex.ehealth.commonlib.utils.HealthDataUtil.HealthDataTypeEnum;

public class EquipExamDataPopUpDialog implements OnClickListener {

    private Activity context;
    TextView[] tv;

    /**
     * The order must match the tv array built in initPopupWindow; index i of each array names the
     * same entry.
     */
    HealthDataTypeEnum[] type = new HealthDataTypeEnum[]{
            HealthDataTypeEnum.HEALTH_BLOOD_SUGAR,
            HealthDataTypeEnum.HEALTH_BLOOD_PRESSURE,
            HealthDataTypeEnum.HEALTH_TEMPERATURE,
            HealthDataTypeEnum.HEALTH_UA,
            HealthDataTypeEnum.HEALTH_CHOLESTEROL,
            HealthDataTypeEnum.HEALTH_BLOOD_OXYGEN,
            HealthDataTypeEnum.HEALTH_BMI,
            HealthDataTypeEnum.HEALTH_HEMOGLOBIN,
            HealthDataTypeEnum.HEALTH_URINALYSIS};

    TextView tvBloodSuagr;
    TextView tvBloodPressure;
    TextView tvTemperature;
    TextView tvUa;
    TextView tvCholesterol;
    TextView tvOxygen;
    TextView tvBmi;
    TextView tvHemoglibin;
    TextView tvUrinalysis;
    private PopupWindow popup;

    public EquipExamDataPopUpDialog(Activity context) {
        this.context = context;
    }

    public void initPopupWindow() {
        LinearLayout layout = (LinearLayout) context.getLayoutInflater().inflate(
                R.layout.layout_equip_exam_popup, null);

        tvBloodSuagr = (TextView) layout.findViewById(R.id.tv_blood_sugar);
        tvBloodPressure = (TextView) layout.findViewById(R.id.tv_blood_pressure);
        tvTemperature = (TextView) layout.findViewById(R.id.tv_temperature);
        tvUa = (TextView) layout.findViewById(R.id.tv_ua);
        tvCholesterol = (TextView) layout.findViewById(R.id.tv_cholesterol);
        tvOxygen = (TextView) layout.findViewById(R.id.tv_oxygen);
        tvBmi = (TextView) layout.findViewById(R.id.tv_bmi);
        tvHemoglibin = (TextView) layout.findViewById(R.id.tv_hemoglobin);
        tvUrinalysis = (TextView) layout.findViewById(R.id.tv_urinalysis);

        // The order here pairs each view with the type at the same index in type.
        tv = new TextView[]{tvBloodSuagr, tvBloodPressure, tvTemperature, tvUa, tvCholesterol, tvOxygen, tvBmi,
                tvHemoglibin, tvUrinalysis};

        for (int i = 0; i < tv.length; i++) {
            tv[i].setOnClickListener(this);
        }

        // Width is two fifths of the screen width in integer math, multiplied first, so a 1080 px
        // width gives 2160/5 = 432 px.
        popup = new PopupWindow(layout, DisplayManagerUtil.getWidth(context)*2/5, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An outside touch dismisses the popup because it is focusable and has a background
        // drawable set.
        popup.setOutsideTouchable(true);
        // Color 0 is fully transparent, so the layout's own background shows.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setFocusable(true);
    }

    public void show(View clickView, int offsetX, int offsetY) {
        popup.showAsDropDown(clickView, offsetX, offsetY);
    }

    @Override
    public void onClick(View v) {

        for (int i = 0; i < tv.length; i++) {
            // Views are matched by resource id; the loop stops at the first match.
            if (v.getId() == tv[i].getId()) {
                popup.dismiss();
                InputExamDataActivity.startAction(context, type[i]);
                break;
            }
        }
    }

}
