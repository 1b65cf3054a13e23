/*
 * Builds the request that lists a user's devices. The constructor wraps masterId in a requestBody,
 * and SearchUserDeviceModeResponse holds the returned UserDeviceModelBean list.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.UserDeviceModelBean;

import java.util.List;

/**
 * 用户设备列表查询
 */
public class SearchUserDeviceModelList extends BaseMessage {
	
	public static final String ADDRESS = "/chims/servlet/searchUserDeviceModelListServlet";
	private requestBody body;
	
	/**
	 * masterId is stored as given, with no null or empty check here.
	 */
	public SearchUserDeviceModelList(String masterId) {
		super();
		this.body = new requestBody(masterId);
	}

	//------------------------------- body -------------------------------------//
	@SuppressWarnings("unused")
	private class requestBody
	{
		public String masterId;

		public requestBody(String masterId) {
			super();
			this.masterId = masterId;
		}
	}
	
	/**
	 * 响应实体
	 */
	public static class SearchUserDeviceModeResponse extends ResponseBase{

		/**
		 * Null until setList is called; getList returns the stored reference itself, not a copy.
		 */
		private List<UserDeviceModelBean> list;

		public List<UserDeviceModelBean> getList() {
			return list;
		}

		public void setList(List<UserDeviceModelBean> list) {
			this.list = list;
		}
		
	}
}
