/*
 * Loads one doctor team by group id for a portal user. It returns the team name and the member
 * doctors as SignDoctorBean entries. The body carries only the portal id and the group id.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.SignDoctorBean;

import java.util.List;

public class GetSignDoctorTeamList extends BaseAspReq {

	public final static String ALLDOCTOR_ADDRESS = "/ehealth.portalapi/api/User/GetGroupInfo";

	private RequestBody body;

	public GetSignDoctorTeamList(String PortalId, String GroupId) {
		this.body = new RequestBody(PortalId, GroupId);
	}

	private class RequestBody {
		String PortalId;
		String GroupId;

		public RequestBody(String portalId, String groupId) {
			this.PortalId = portalId;
			this.GroupId = groupId;
		}
	}

	/**
	 * Non-static inner class, so it needs an enclosing request instance.
	 */
	public class Response extends BaseAspResp {
		private String GroupName; // 团队名称
		private List<SignDoctorBean> DoctorInfoList; // 医生列表

		public String getGroupName() {
			return GroupName;
		}

		public void setGroupName(String groupName) {
			GroupName = groupName;
		}

		/**
		 * getList and setList read and write DoctorInfoList, so the accessor names differ from the
		 * field name.
		 */
		public List<SignDoctorBean> getList() {
			return DoctorInfoList;
		}

		public void setList(List<SignDoctorBean> list) {
			this.DoctorInfoList = list;
		}
	}
}
