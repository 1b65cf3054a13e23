/*
 * Pairs an address constant with a response type whose only added field is a list of DiseaseBean
 * entries. The message class itself declares no body field and no constructor.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.DiseaseBean;

import java.util.List;

public class FreeAskDiseaseMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/searchIllnessTypesServlet";

	public static class FreeAskDiseaseResponse extends ResponseBase {

		private List<DiseaseBean> list;

		public List<DiseaseBean> getList() {
			return list;
		}

		public void setList(List<DiseaseBean> list) {
			this.list = list;
		}
	}
}
