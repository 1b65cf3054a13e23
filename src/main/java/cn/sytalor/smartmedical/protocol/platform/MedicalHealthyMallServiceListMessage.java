package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.HealthyMallServiceBean;

import java.util.List;

/**
 * The mall's services by words, a page at a time (/hrs searchSpecialServices); the answer (data,
 * total) is read into this message.
 */
public class MedicalHealthyMallServiceListMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/searchSpecialServices";

	private RequestBody body;
	public List<HealthyMallServiceBean> data;
	private int total;

	public MedicalHealthyMallServiceListMessage(String searchKey, int pageSize, int pageNum) {
		body = new RequestBody();
		body.searchKey = searchKey;
		body.pageSize = pageSize;
		body.pageNum = pageNum;
	}

	public int getTotal() {
		return total;
	}

	static class RequestBody {
		String searchKey;
		int pageSize;
		int pageNum;
	}
}
