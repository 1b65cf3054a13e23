/*
 * Requests the disease categories available for one portal id and returns them as a list of
 * SlowDiseasesTypeBean. The request body carries only the portal id.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.SlowDiseasesTypeBean;

import java.util.List;

public class GetSlowDiseasesCategory extends BaseAspReq {

	public final static String SLOW_EDU_ADDRESS = "/ehealth.portalapi/api/User/GetDiseasesCategory";

	private RequestBody body;

	public GetSlowDiseasesCategory(String PortalId) {
		this.body = new RequestBody(PortalId);
	}

	private class RequestBody {
		String PortalId;

		public RequestBody(String portalId) {
			PortalId = portalId;
		}
	}

	/**
	 * Non-static inner class; its list stays null until setList is called.
	 */
	public class Response extends BaseAspResp {
		private List<SlowDiseasesTypeBean> list;

		public List<SlowDiseasesTypeBean> getList() {
			return list;
		}

		public void setList(List<SlowDiseasesTypeBean> list) {
			this.list = list;
		}
	}
}
