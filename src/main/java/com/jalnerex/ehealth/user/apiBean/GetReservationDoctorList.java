/*
 * Searches the doctors open for appointment at a clinic by keyword and page, with a flag for a
 * full result set. The five constructor strings go unchanged and in the same order into a private
 * body. Response holds the returned doctor list.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.ReservationDoctorBean;

import java.util.List;

public class GetReservationDoctorList extends BaseAspReq {

	public final static String RESERVATION_ADDRESS = "/ehealth.portalapi/api/Appointment/GetAppointmentDoctorList";
	private RequestBody body;

	/*
	 * 关键词搜索 关注相关字段名 PortalId ClinicId Keyword PageNumber IsFullData
	 */
	public GetReservationDoctorList(String PortalId, String ClinicId,
			String Keyword, String PageNumber, String IsFullData) {
		// Arguments are positional and all strings, so swapping two of them still compiles.
		this.body = new RequestBody(PortalId, ClinicId, Keyword, PageNumber,
				IsFullData);
	}

	private class RequestBody {
		String PortalId;
		String ClinicId;
		String Keyword;
		String PageNumber;
		String IsFullData;// 是否全量 ，全量 IsFullData = 1,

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
	 * Non-static inner class, so creating one needs an enclosing GetReservationDoctorList
	 * instance.
	 */
	public class Response extends BaseAspResp {
		/**
		 * Null until setList is called.
		 */
		private List<ReservationDoctorBean> list;

		public List<ReservationDoctorBean> getList() {
			return list;
		}

		public void setList(List<ReservationDoctorBean> list) {
			this.list = list;
		}
	}
}
