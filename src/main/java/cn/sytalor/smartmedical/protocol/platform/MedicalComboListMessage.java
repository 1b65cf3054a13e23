package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.ComboBean;

import java.util.List;

/**
 * The mall's packages by words (/hrs getProductList); the answer (data, total) is read into this
 * message.
 */
public class MedicalComboListMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/getProductList";

	private RequestBody body;
	public List<ComboBean> data;
	private int total;

	public MedicalComboListMessage(String searchKey) {
		body = new RequestBody();
		body.searchKey = searchKey;
	}

	public int getTotal() {
		return total;
	}

	static class RequestBody {
		String searchKey;
	}
}
