/*
 * Sends the full list of a user's device models to the update endpoint. The list is wrapped in a
 * requestBody that also inherits BaseBody fields, which this constructor does not set.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.UserDeviceModelBean;

import java.util.List;

/**
 * 用户设备列表更新
 */
public class UpdateUserDeviceModelList extends BaseMessage {


	public static final String ADDRESS = "/chims/servlet/updateUserDeviceModelListServlet";
	private requestBody body;
	
	public UpdateUserDeviceModelList(List<UserDeviceModelBean> list) {
		super();
		this.body = new requestBody(list);
	}
	
	//------------------------------- body -------------------------------------//
	@SuppressWarnings("unused")
	private class requestBody extends BaseBody{
		
		/**
		 * Keeps the caller's list reference, not a copy, so edits made before sending are
		 * included.
		 */
		private List<UserDeviceModelBean> list;

		public requestBody(List<UserDeviceModelBean> list) {
			super();
			this.list = list;
		}
	}
}
