/*
 * Holds a list of HealthExamUnitData entries. The constructor and setter store the reference as
 * given, and the getter returns it unchanged.
 */
package com.jalnerex.ehealth.commonlib.bean;

import java.util.List;

public class HealthExamItemData {

    List<HealthExamUnitData> units;

    public HealthExamItemData(List<HealthExamUnitData> units) {
        this.units = units;
    }

    public List<HealthExamUnitData> getUnits() {
        return units;
    }

    public void setUnits(List<HealthExamUnitData> units) {
        this.units = units;
    }
}
