/*
 * Lists contracted doctors by portal, clinic, keyword and page, with a full-data flag. It defines
 * two paths, one for every doctor of a clinic and one for the user's own doctors. Both paths share
 * the same body and Response, and which one is sent is decided outside this class.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.SignDoctorBean;

import java.util.List;

public class GetSignDoctorList extends BaseAspReq {

	public final static String ALLDOCTOR_ADDRESS = "/ehealth.portalapi/api/User/GetClincSignDoctorList";
	public final static String MYDOCTOR_ADDRESS = "/ehealth.portalapi/api/User/GetMySignDoctorList";

	private RequestBody body;

	/**
	 * Takes the same five positional strings as the body and stores them in this order, so a swap
	 * still compiles.
	 */
	public GetSignDoctorList(String PortalId, String ClinicId, String Keyword,
			String PageNumber, String IsFullData) {
		this.body = new RequestBody(PortalId, ClinicId, Keyword, PageNumber,
				IsFullData);
	}

	private class RequestBody {
		String PortalId;
		String ClinicId;
		String Keyword;
		String PageNumber;
		/**
		 * Sent as the string given, with no check on its value.
		 */
		String IsFullData; // 是否全量数据

		public RequestBody(String portalId, String clinicId, String keyword,
				String pageNumber, String isFullData) {
			PortalId = portalId;
			ClinicId = clinicId;
			Keyword = keyword;
			PageNumber = pageNumber;
			IsFullData = isFullData;
		}
	}

	/**
	 * Non-static inner class; its list is null until setList is called.
	 */
	public class Response extends BaseAspResp {
		private List<SignDoctorBean> list;

		public List<SignDoctorBean> getList() {
			return list;
		}

		public void setList(List<SignDoctorBean> list) {
			this.list = list;
		}
	}
}
