/*
 * Sends only paging values: the constructor writes pageSize and pageNum into a BaseBody, and the
 * response returns doctors as a list named ysmap.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.DoctorBean;

import java.util.List;

public class GetBoughtDoctorServiceMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/getUserDoctors";

	public GetBoughtDoctorServiceMessage(int pageSize,int pageNum){
		body.pageSize = pageSize;
		body.pageNum = pageNum;
	}
	/**
	 * Initialized at the declaration, which runs before the constructor body, so body is not null
	 * when the constructor assigns its paging fields.
	 */
	BaseBody body = new BaseBody();

	public static class GetBoughtDoctorResponse extends ResponseBase {

		private List<DoctorBean> ysmap;

		public List<DoctorBean> getYsmap() {
			return ysmap;
		}

		public void setYsmap(List<DoctorBean> ysmap) {
			this.ysmap = ysmap;
		}

	}
}
