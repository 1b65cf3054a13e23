/*
 * Mutable record of one added device: its serial number, type and id as Strings. The spelling
 * EqipmentSn is used as written, so code calling getEqipmentSn or setEqipmentSn must match it
 * exactly.
 */
package com.jalnerex.ehealth.user.bean;

/**
 *
 * Describe: 设备接口绑定 已添加设备
 */
public class BindingEquipment {

    /** 设备序列号 **/
    private String EqipmentSn;
    /** 设备类型 **/
    private String EquipType;
    /** 设备id **/
    private String EquipId;

    public String getEqipmentSn() {
        return EqipmentSn;
    }

    public void setEqipmentSn(String eqipmentSn) {
        EqipmentSn = eqipmentSn;
    }

    public String getEquipType() {
        return EquipType;
    }

    public void setEquipType(String equipType) {
        EquipType = equipType;
    }

    public String getEquipId() {
        return EquipId;
    }

    public void setEquipId(String equipId) {
        EquipId = equipId;
    }
}
