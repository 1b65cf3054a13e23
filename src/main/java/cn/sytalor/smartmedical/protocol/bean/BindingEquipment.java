/*
 * Plain holder for four text fields: serial number, equipment name, type number and test item. It
 * has only getters and setters, with no checks, and every field stays null until it is set.
 */
package cn.sytalor.smartmedical.protocol.bean;

public class BindingEquipment {

	private String serialNum;
	private String equipmentName;
	private String equipmentTypeNum;
	private String testItem;

	public String getEquipmentName() {
		return equipmentName;
	}

	public void setEquipmentName(String equipmentName) {
		this.equipmentName = equipmentName;
	}

	public String getEquipmentTypeNum() {
		return equipmentTypeNum;
	}

	public void setEquipmentTypeNum(String equipmentTypeNum) {
		this.equipmentTypeNum = equipmentTypeNum;
	}

	public String getTestItem() {
		return testItem;
	}

	public void setTestItem(String testItem) {
		this.testItem = testItem;
	}

	public String getSerialNum() {
		return serialNum;
	}

	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}

}
