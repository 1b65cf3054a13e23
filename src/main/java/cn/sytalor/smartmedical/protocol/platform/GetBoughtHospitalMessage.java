package cn.sytalor.smartmedical.protocol.platform;

/**
 * The user's signed hospitals, a page at a time; answered as a hospital list (list, pageNum).
 */
public class GetBoughtHospitalMessage extends BaseMessage {

	public static final String ADDRESS = "/hrs/servlet/getUserHospitalsServlet";

	BaseBody body = new BaseBody();

	public GetBoughtHospitalMessage(int pageSize, int pageNum) {
		body.pageSize = pageSize;
		body.pageNum = pageNum;
	}
}
