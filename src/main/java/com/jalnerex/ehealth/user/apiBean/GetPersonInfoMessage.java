/*
 * Describes the request for one person's profile and the response that carries it. The constructor
 * places its two ids in a private body. GetPersonInfoResponse holds the returned profile as plain
 * strings behind getters and setters.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class GetPersonInfoMessage extends BaseAspReq {
	/**
	 * Not final, so an assignment anywhere changes the path for every later request of this type.
	 */
	public static String ADDRESS = "/ehealth.portalapi/api/PersonInfo/GetPersonInfo";

	private RequestBody body;

	public GetPersonInfoMessage(String personId, String clinicId) {
		this.body = new RequestBody(personId, clinicId);
	}

	private class RequestBody {
		private String PortalId;
		private String ClinicId;

		public RequestBody(String personId, String clinicId) {
			// The first constructor argument is stored in PortalId. The body has no separate
			// person id field.
			PortalId = personId;
			ClinicId = clinicId;
		}
	}

	public static class GetPersonInfoResponse extends BaseAspResp {
		private String PersonName;// ": "测试",
		private String PersonGender;// ": "F",
		private String Ethnic;// ": "01",
		private String PersonDob;
		private String Telephone;
		private String MedicalHistory;// ": "222",
		private String Occupation;// ": "23",
		private String Education;// ": "",
		/**
		 * Per the sample value, age arrives as display text that includes its unit, not as a
		 * number.
		 */
		private String PersonAge;// ": "24岁",
		/**
		 * Set only through setClincid and read through getClincid, under this exact spelling.
		 */
		private String Clincid;
		private String PersonId;

		public String getPersonName() {
			return PersonName;
		}

		/**
		 * Reads PersonImgPath, which is declared at the end of the class rather than with the
		 * other fields.
		 */
		public String getPersonImgPath() {
			return PersonImgPath;
		}

		public void setPersonImgPath(String personImgPath) {
			PersonImgPath = personImgPath;
		}

		public void setPersonName(String personName) {
			PersonName = personName;
		}

		public String getPersonGender() {
			return PersonGender;
		}

		public void setPersonGender(String personGender) {
			PersonGender = personGender;
		}

		public String getEthnic() {
			return Ethnic;
		}

		public void setEthnic(String ethnic) {
			Ethnic = ethnic;
		}

		public String getPersonDob() {
			return PersonDob;
		}

		public void setPersonDob(String personDob) {
			PersonDob = personDob;
		}

		public String getTelephone() {
			return Telephone;
		}

		public void setTelephone(String telephone) {
			Telephone = telephone;
		}

		public String getEducation() {
			return Education;
		}

		public void setEducation(String education) {
			Education = education;
		}

		public String getOccupation() {
			return Occupation;
		}

		public void setOccupation(String occupation) {
			Occupation = occupation;
		}

		public String getMedicalHistory() {
			return MedicalHistory;
		}

		public void setMedicalHistory(String medicalHistory) {
			MedicalHistory = medicalHistory;
		}

		public String getPersonAge() {
			return PersonAge;
		}

		public void setPersonAge(String personAge) {
			PersonAge = personAge;
		}

		public String getClincid() {
			return Clincid;
		}

		public void setClincid(String clincid) {
			Clincid = clincid;
		}

		public String getPersonId() {
			return PersonId;
		}

		public void setPersonId(String personId) {
			PersonId = personId;
		}

		/**
		 * Null until setPersonImgPath is called.
		 */
		private String PersonImgPath;

	}
}
