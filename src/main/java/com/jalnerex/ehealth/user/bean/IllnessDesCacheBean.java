/*
 * Caches what was entered for a case description in an inquiry: the chosen diagnoses, a list of
 * allergy history entries, the main complaint text, the last allergy text and the patient id.
 * Being Serializable lets the object be stored or passed whole. Its lists are ArrayList, which is
 * Serializable, but the DiagnoseItem objects inside must be Serializable as well for that to
 * succeed.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 问诊--症状描述--病例信息
 */
public class IllnessDesCacheBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The getter returns the stored list itself, so changes a caller makes to it show up in this
	 * bean.
	 */
	private ArrayList<DiagnoseItem> diagnoseItems;//疾病
	private ArrayList<String> allergyHistoryList;//过敏史
	private String mainSuit;
	private String lastAllergied;
	private String patientId;

	public ArrayList<DiagnoseItem> getDiagnoseItems() {
		return diagnoseItems;
	}

	public void setDiagnoseItems(ArrayList<DiagnoseItem> diagnoseItems) {
		this.diagnoseItems = diagnoseItems;
	}

	public ArrayList<String> getAllergyHistoryList() {
		return allergyHistoryList;
	}

	public void setAllergyHistoryList(ArrayList<String> allergyHistoryList) {
		this.allergyHistoryList = allergyHistoryList;
	}

	public String getMainSuit() {
		return mainSuit;
	}

	public void setMainSuit(String mainSuit) {
		this.mainSuit = mainSuit;
	}

	public String getLastAllergied() {
		return lastAllergied;
	}

	public void setLastAllergied(String lastAllergied) {
		this.lastAllergied = lastAllergied;
	}

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}
}
