/*
 * Loads the details of one contracted doctor or team for a portal user. The constructor puts the
 * portal id, doctor id and type in a private body that also carries a fixed clinic id. Response
 * holds the doctor profile, the signing state and contract data, the team flag with its GroupInfo
 * and the link to follow for signing. It also carries order fields.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.GroupInfoBean;

public class GetSignDoctorDetail extends BaseAspReq {

	public final static String DOCTOR_DETAIL = "/ehealth.portalapi/api/User/GetDoctorInfo";
	private RequestBody body;

	/**
	 * 1 签约 2 取消签约
	 */
	public GetSignDoctorDetail(String portalId, String doctorId, String type) {
		// The type string is passed through unchecked; only the two values noted above are
		// documented.
		this.body = new RequestBody(portalId, doctorId, type);
	}

	private class RequestBody {
		String PortalId;
		String DoctorId;
		String Type;
		/**
		 * Not taken from any constructor argument; the body constructor always fills it.
		 */
		String ClinicId;

		public RequestBody(String portalId, String doctorId, String type) {
			PortalId = portalId;
			DoctorId = doctorId;
			Type = type;
			// Always set to this constant, whatever the caller passes.
			ClinicId = "90000";
		}
	}

	/**
	 * Non-static inner class, so each instance is bound to an enclosing GetSignDoctorDetail.
	 */
	public class Response extends BaseAspResp {
        private String EmployeeName; // 医生姓名
        /**
         * Separate from the request body's ClinicId; this one is filled from the response.
         */
        private String ClinicId; // 	期数id
		private String ClinicName; //	期数名称
		/**
		 * Setter for HospitalName, which is declared further down among the fields.
		 */
		public void setHospitalName(String hospitalName) {
			HospitalName = hospitalName;
		}

		private String DepartmentName; //	专科名称，如：儿外
		private String TermName; // 	期数名称
		private String ResumeIntroduction; // 	医生简介
		private String ContractId; // 签约合同id
		private String SignDate; // 签约时间
		/**
		 * Held as a string, so checks compare digit strings, for example
		 * "2".equals(getSignStatus()) for signed.
		 */
		private String SignStatus; //0未签约  1取消签约 2已签约
		/**
		 * Here 2 means no, unlike the 0 and 1 values of the other flags.
		 */
		private String IsGroup;// 是否团队签约 1 是 2 否
		/**
		 * Read with getGroupInfo; null until setGroupInfo is called.
		 */
		private GroupInfoBean GroupInfo; // 团队信息
		private String GroupId;// 团队ID
		private String SignUrl;// 签约跳转链接
		private String ImageUrl;//医生头像
		private String HospitalName; // 医院
		private String VisitState; // 签约医生（团队），必须此字段为1的时候，才可签约，这个字段是控制是否可签约的字段
        /**
         * These three order fields are public and also have accessors, so they can be written
         * either way.
         */
        public String OrderId;
        public String OrderType;
        public String FOrderNo;

		public String getVisitState() {
			return VisitState;
		}

		public void setVisitState(String visitState) {
			VisitState = visitState;
		}

		public String getImageUrl() {
			return ImageUrl;
		}

		public void setImageUrl(String imageUrl) {
			ImageUrl = imageUrl;
		}

		public String getEmployeeName() {
			return EmployeeName;
		}

		public void setEmployeeName(String employeeName) {
			EmployeeName = employeeName;
		}

		public String getClinicName() {
			return ClinicName;
		}

		public void setClinicName(String clinicName) {
			ClinicName = clinicName;
		}

		public String getDepartmentName() {
			return DepartmentName;
		}

		public void setDepartmentName(String departmentName) {
			DepartmentName = departmentName;
		}

		public String getClinicId() {
			return ClinicId;
		}

		public void setClinicId(String clinicId) {
			ClinicId = clinicId;
		}

		public String getTermName() {
			return TermName;
		}

		public void setTermName(String termName) {
			TermName = termName;
		}

		public String getResumeIntroduction() {
			return ResumeIntroduction;
		}

		public void setResumeIntroduction(String resumeIntroduction) {
			ResumeIntroduction = resumeIntroduction;
		}

		public String getContractId() {
			return ContractId;
		}

		public void setContractId(String contractId) {
			ContractId = contractId;
		}

		public String getSignDate() {
			return SignDate;
		}

		public void setSignDate(String signDate) {
			SignDate = signDate;
		}

		public String getSignStatus() {
			return SignStatus;
		}

		public void setSignStatus(String signStatus) {
			SignStatus = signStatus;
		}

		public String getIsGroup() {
			return IsGroup;
		}

		public void setIsGroup(String isGroup) {
			IsGroup = isGroup;
		}

		public GroupInfoBean getGroupInfo() {
			return GroupInfo;
		}

		public void setGroupInfo(GroupInfoBean groupInfo) {
			GroupInfo = groupInfo;
		}

		public String getGroupId() {
			return GroupId;
		}

		public void setGroupId(String groupId) {
			GroupId = groupId;
		}

		public String getSignUrl() {
			return SignUrl;
		}

		public void setSignUrl(String signUrl) {
			SignUrl = signUrl;
		}

		/**
		 * No setter sits next to this getter; setHospitalName is the one above the field list.
		 */
		public String getHospitalName() {
			return HospitalName;
		}

        public String getOrderId() {
            return OrderId;
        }

        public void setOrderId(String orderId) {
            OrderId = orderId;
        }

        public String getOrderType() {
            return OrderType;
        }

        public void setOrderType(String orderType) {
            OrderType = orderType;
        }

        public String getFOrderNo() {
            return FOrderNo;
        }

        public void setFOrderNo(String FOrderNo) {
            this.FOrderNo = FOrderNo;
        }
    }
}
