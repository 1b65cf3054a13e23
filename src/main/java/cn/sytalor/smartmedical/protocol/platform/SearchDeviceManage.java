/*
 * Asks for the devices bound to one user, named by userId, and reads them from the answer's
 * myBindingEquipment.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.BindingEquipment;

import java.util.List;

/**
 * 查询用户绑定的设备列表 (/chims/servlet/searchDeviceManageList).
 */
public class SearchDeviceManage extends BaseMessage {

	public static final String ADDRESS = "/chims/servlet/searchDeviceManageList";

	private RequestBody body;

	public SearchDeviceManage(String userId) {
		body = new RequestBody();
		body.userId = userId;
	}

	class RequestBody {
		String userId;
	}

	/**
	 * Unlike most responses here, it also has a setter, so the device list can be replaced after
	 * parsing.
	 */
	public static class SearchDeviceManageResponse extends ResponseBase {
		private List<BindingEquipment> myBindingEquipment;

		public List<BindingEquipment> getMyBindingEquipment() {
			return myBindingEquipment;
		}

		public void setMyBindingEquipment(List<BindingEquipment> myBindingEquipment) {
			this.myBindingEquipment = myBindingEquipment;
		}
	}
}
