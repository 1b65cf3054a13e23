/*
 * Builds a request that submits a patient's illness description: allergy, health info, visit type,
 * chosen drug store, a list of drugs and a list of diagnoses. The constructor hands all arguments
 * to a private NetBody, which stores them and turns the diagnose flag into a string. DrugItemInfo
 * is a public holder that callers fill through its setters to build the drug list.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.req;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;
import com.jalnerex.ehealth.user.bean.DiagnoseItem;
import com.jalnerex.ehealth.user.bean.IllnessDesInfo;

import java.util.ArrayList;
import java.util.List;

public class SubmitIllnessDesReq extends BaseAspReq {

	private NetBody body;

	/**
	 * Arguments are passed straight through in the same order; isPatientDiagnose is the only one
	 * converted.
	 */
	public SubmitIllnessDesReq(String allergy, String drugStoreId, String healthInfo, String patientId,
			String visitType, List<DrugItemInfo> drugList, List<DiagnoseItem> diagnoseList, boolean isPatientDiagnose) {
		body = new NetBody(allergy, drugStoreId, healthInfo, patientId, visitType, drugList, diagnoseList,
				isPatientDiagnose);
	}

	private static class NetBody extends BaseNetReqBody {

		/**
		 * Always "0"; no constructor argument changes it.
		 */
		@SuppressWarnings("unused")
		private String DoctorId = "0";
		@SuppressWarnings("unused")
		private String Allergy;
		@SuppressWarnings("unused")
		private String DrugStoreId;
		@SuppressWarnings("unused")
		private String HealthInfo;
		@SuppressWarnings("unused")
		private String PatientId;
		@SuppressWarnings("unused")
		private String VisitType;
		@SuppressWarnings("unused")
		private List<DrugItemInfo> drugList;
		@SuppressWarnings("unused")
		private List<DiagnoseItem> diagnoseList;
		@SuppressWarnings("unused")
		private String IsPatientDiagnose;

		public NetBody(String allergy, String drugStoreId, String healthInfo, String patientId, String visitType,
				List<DrugItemInfo> drugList, List<DiagnoseItem> diagnoseList, boolean isPatientDiagnose) {
			this.Allergy = allergy;
			DrugStoreId = drugStoreId;
			HealthInfo = healthInfo;
			PatientId = patientId;
			VisitType = visitType;
			// Both lists are stored by reference, not copied, so any changes the caller makes to
			// them afterwards show up in the body.
			this.drugList = drugList;
			this.diagnoseList = diagnoseList;
			// The flag is carried as a string: true gives "1" and false gives "0".
			IsPatientDiagnose = isPatientDiagnose ? "1" : "0";
		}

	}

	/**
	 * Every value in a drug entry is kept as a String, count and maxNumber included, so nothing
	 * here parses, limits or validates them.
	 */
	public static class DrugItemInfo {
		private String dosage;
		private String count;
		// 用法
		private String useage;
		private String drugHouseId;
		private String drugName;
		private String manufacturer;
		private String norms;
		// 最大数量
		private String maxNumber;
		private String pic_url;
		private String unit;
		private String universalName;
		/**
		 * Holds IllnessDesInfo items, which are a different type from the DiagnoseItem list that
		 * the request body carries.
		 */
		private ArrayList<IllnessDesInfo> diagnoseList;

		public String getUniversalName() {
			return universalName;
		}

		public ArrayList<IllnessDesInfo> getDiagnoseList() {
			return diagnoseList;
		}

		public void setDiagnoseList(ArrayList<IllnessDesInfo> diagnoseList) {
			this.diagnoseList = diagnoseList;
		}

		public String getMaxNumber() {
			return maxNumber;
		}

		public void setMaxNumber(String maxNumber) {
			this.maxNumber = maxNumber;
		}

		public String getDosage() {
			return dosage;
		}

		public void setDosage(String dosage) {
			this.dosage = dosage;
		}

		public String getUseage() {
			return useage;
		}

		public void setUseage(String useage) {
			this.useage = useage;
		}

		public String getDrugHouseId() {
			return drugHouseId;
		}

		public void setDrugHouseId(String drugHouseId) {
			this.drugHouseId = drugHouseId;
		}

		public String getDrugName() {
			return drugName;
		}

		public void setDrugName(String drugName) {
			this.drugName = drugName;
		}

		public String getManufacturer() {
			return manufacturer;
		}

		public void setManufacturer(String manufacturer) {
			this.manufacturer = manufacturer;
		}

		public String getNorms() {
			return norms;
		}

		public void setNorms(String norms) {
			this.norms = norms;
		}

		public String getPic_url() {
			return pic_url;
		}

		public void setPic_url(String pic_url) {
			this.pic_url = pic_url;
		}

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public String getUnit() {
			return unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

		public void setUniversalName(String universalName) {
			this.universalName = universalName;
		}

	}
}
