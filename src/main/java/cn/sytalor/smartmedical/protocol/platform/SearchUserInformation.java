/*
 * Holds only the endpoint address and the response type for the personal information query. It
 * declares no request body or constructor of its own, so any request fields come from BaseMessage.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.UserInformationBean;

/**
 * 个人信息查询
 */
public class SearchUserInformation extends BaseMessage {

	public static final String ADDRESS = "/uums/servlet/searchUserInfoServlet";
	//------------------------------- response -------------------------------------//
	
	public static class SearchUserInformationResponse extends ResponseBase{
		/**
		 * A single UserInformationBean, which stays null until setObj is called.
		 */
		private UserInformationBean obj;

		public UserInformationBean getObj() {
			return obj;
		}

		public void setObj(UserInformationBean obj) {
			this.obj = obj;
		}

	}
}
