/*
 * Describes one clinic in a selection list: its id, name, address, an archive flag, an icon path
 * and a string Flag whose value "1" marks the clinic as chosen. The short constructor sets only
 * id, name and flag, leaving address, archive flag and icon path null until their setters run.
 */
package com.jalnerex.ehealth.user.bean;

public class HospitalBean {
	private String ClinicId;
	private String ClinicName;
	private String ClinicAddress;
	private String Flag;
	private String HasArchives;
	private String IconPath;

	public HospitalBean(String clinicId, String clinicName,String flag) {
		ClinicId = clinicId;
		ClinicName = clinicName;
		Flag = flag;
	}
	
	public HospitalBean(String clinicId, String clinicName,String flag,String address,String hasarchives,String iconPath) {
		ClinicId = clinicId;
		ClinicName = clinicName;
		Flag = flag;
		ClinicAddress = address;
		HasArchives = hasarchives;
		IconPath = iconPath;
	}
	
	public String getClinicId() {
		return ClinicId;
	}

	public void setClinicId(String clinicId) {
		ClinicId = clinicId;
	}

	public String getClinicName() {
		return ClinicName;
	}

	public void setClinicName(String clinicName) {
		ClinicName = clinicName;
	}
	/**
	 * True only when Flag is exactly "1"; null, "0", " 1" or any other text all give false.
	 * Calling equals on the literal keeps a null Flag from throwing.
	 */
	public boolean isChoice() {
		if("1".equals(Flag)) {
			return true;
		}
		else {
			return false;
		}
	}
	public void setFlag(String flag) {
		Flag = flag;
	}
	public String getFlag() {
		return Flag;
	}

	public String getClinicAddress() {
		return ClinicAddress;
	}

	public void setClinicAddress(String clinicAddress) {
		ClinicAddress = clinicAddress;
	}

	public String getHasArchives() {
		return HasArchives;
	}

	public void setHasArchives(String hasArchives) {
		HasArchives = hasArchives;
	}

	public String getIconPath() {
		return IconPath;
	}

	public void setIconPath(String iconPath) {
		IconPath = iconPath;
	}
}
