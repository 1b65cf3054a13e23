/*
 * Groups blood sugar readings by calendar day into rows of seven slots, one slot per entry in
 * codes. generateBloodSugarDisplayData walks the entity list once. An entity whose date matches an
 * existing row is merged into that row through insertData. Otherwise a new row is built by the
 * constructor, which also calls insertData. Each entity's CheckValue and ResultState are split on
 * '#', and only the second part is used. ExaminationUtils.getBloodSugarCode picks the slot from
 * the check date, and a slot is filled only while it is still empty.
 */
package com.jalnerex.ehealth.commonlib.bean;

import android.text.TextUtils;

import com.jalnerex.ehealth.commonlib.utils.ExaminationUtils;

import java.util.ArrayList;
import java.util.List;

public class BloodSugarDisplayBean {

    /**
     * The position of each code here is the index into values and status. Both arrays are built
     * with seven entries to match, so adding a code means changing those sizes too.
     */
    private String[] codes = {
            "kf", //空腹
            "zch",   //早餐后
            "wcq",  //午餐前
            "wch",  //午餐后
            "wacq", //晚餐前
            "wach", //晚餐后
            "sq"
    };
    /**
     * Holds the first ten characters of the check date. Rows are matched and merged on this exact
     * string.
     */
    String time;
    String[] values;
    String[] status;


    /**
     * checkDate must have at least ten characters or substring throws. Inside
     * generateBloodSugarDisplayData that exception is caught and the entity is dropped.
     */
    public BloodSugarDisplayBean(String checkDate, String value, String state) {
        time = checkDate.substring(0, 10);
        values = new String[7];
        status = new String[7];
        // Every status slot starts at "0" before insertData fills one, while every values slot
        // stays null.
        for (int i = 0; i < status.length; i++) {
            status[i] = "0";
        }
        insertData(checkDate, value, state);
    }

    /**
     * Returns an empty list for null input, and rows keep the order in which their day first
     * appears. Example: an entity with CheckValue "x#6.1" and ResultState "y#1" contributes "6.1"
     * and "1". An entity with no '#' throws on index 1 and is skipped without notice.
     */
    public static List<BloodSugarDisplayBean> generateBloodSugarDisplayData(List<SelfExamDataEntity> sourceList) {
        List<BloodSugarDisplayBean> bloodSugarDisplays = new ArrayList<>();
        if (sourceList == null)
            return bloodSugarDisplays;
        for (SelfExamDataEntity entity : sourceList) {
            boolean add = true;
            // foreach all bloodSugarDisplays, if all times are different, then add data
            for (int i = 0; i < bloodSugarDisplays.size(); i++) {
                // A new row is added only when no row matched, so rows never share a time and at
                // most one row matches here.
                if (entity.getCheckDate().substring(0, 10).equals(bloodSugarDisplays.get(i).getTime())) {
                    try {
                        String[] values = entity.getCheckValue().split("#");
                        String[] status = entity.getResultState().split("#");
                        bloodSugarDisplays.get(i).insertData(entity.getCheckDate(), values[1], status[1]);
                    } catch (Exception ignore) {
                    }
                    // The entity counts as handled even if the split or insert above threw, so no
                    // second row is created for that day.
                    add = false;
                }
            }
            if (add) {
                try {
                    String[] values = entity.getCheckValue().split("#");
                    String[] status = entity.getResultState().split("#");
                    bloodSugarDisplays.add(new BloodSugarDisplayBean(entity.getCheckDate(), values[1], status[1]));
                } catch (Exception ignore) {
                }
            }
        }
        return bloodSugarDisplays;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String[] getValues() {
        return values;
    }

    public void setValues(String[] values) {
        this.values = values;
    }

    public String[] getStatus() {
        return status;
    }

    public void setStatus(String[] status) {
        this.status = status;
    }

    /**
     * Returns without effect when the date belongs to another day. Keeps the first reading per
     * slot: a later reading for a filled slot is dropped, and so is one whose code matches no
     * entry in codes.
     */
    public void insertData(String checkDate, String value, String state) {
        // insert data to the current bloodsugar display
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(checkDate))
            return;
        if (!checkDate.substring(0, 10).equals(time))
            return;
        String code = ExaminationUtils.getBloodSugarCode(checkDate);
        for (int i = 0; i < codes.length; i++) {
            if (code.equals(codes[i])) {
                if (TextUtils.isEmpty(values[i])) {
                    values[i] = value;
                    status[i] = state;
                }
            }
        }
    }
}
