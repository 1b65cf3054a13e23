/*
 * Request whose body carries only the hospitalCode, paired with a response that holds the returned
 * departments as a list of DeptTreeBean.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.DeptTreeBean;

import java.util.List;

/** 获取医院科室树请求协议 */
public class DeptTreeMessage extends BaseMessage {
	public static final String URL = "/hrs/servlet/getDeptTree";

	private DeptTreeBody body;

	public DeptTreeMessage(String hospitalCode) {
		super();
		body = new DeptTreeBody(hospitalCode);
	}

	class DeptTreeBody {
		private String hospitalCode;

		public DeptTreeBody(String hospitalCode) {
			super();
			this.hospitalCode = hospitalCode;
		}

	}

	/** 科室列表响应协议 */
	public static class DeptTreeResponse extends ResponseBase {
		/**
		 * Null until setList is called; getList returns the same list object that was set.
		 */
		private List<DeptTreeBean> list;

		public List<DeptTreeBean> getList() {
			return list;
		}

		public void setList(List<DeptTreeBean> list) {
			this.list = list;
		}

	}
	
}
