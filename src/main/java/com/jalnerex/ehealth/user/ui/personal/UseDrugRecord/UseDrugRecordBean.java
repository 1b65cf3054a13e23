/*
 * Describes one pill box by name, id and serial number. It is Serializable so it can travel in
 * Bundles from the box list to the detail activity and its fragment.
 */
package com.jalnerex.ehealth.user.ui.personal.UseDrugRecord;

import java.io.Serializable;

public class UseDrugRecordBean implements Serializable{

    private String EquipName;
    private String EquipmentId;
    private String EquipmentSn;
    public String getEquipmentId() {
        return EquipmentId;
    }

    public void setEquipmentId(String EquipmentId) {
        this.EquipmentId = EquipmentId;
    }
    public String getEquipName() {
        return EquipName;
    }

    public void setEquipName(String EquipName) {
        this.EquipName = EquipName;
    }
    public String getEquipmentSn() {
        return EquipmentSn;
    }

    public void setEquipmentSn(String EquipmentSn) {
        this.EquipmentSn = EquipmentSn;
    }
}
