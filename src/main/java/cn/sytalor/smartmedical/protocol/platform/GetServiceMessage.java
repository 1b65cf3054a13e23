/*
 * Builds a paged request for the services of a hospital or a doctor. Both constructors fill the
 * same body, and the answer's list holds ServeiceBean, which is a ServiceBean with nothing added.
 */
package cn.sytalor.smartmedical.protocol.platform;

import java.util.List;

import cn.sytalor.smartmedical.protocol.bean.ServiceBean;

/** 获取医院或医生的服务项目 (/hrs/servlet/getHospitalServices), a page at a time. */
public class GetServiceMessage extends BaseMessage {

	private GetServiceBody body;

	public GetServiceMessage(String hospitalId, String doctorId, int pageSize, int pageNum) {
		body = new GetServiceBody();
		body.hospitalId = hospitalId;
		body.doctorId = doctorId;
		body.pageSize = pageSize;
		body.pageNum = pageNum;
	}

	/** A department's (deptId), doctor's or hospital's services. */
	public GetServiceMessage(String hospitalId, String deptId, String doctorId, int pageSize, int pageNum) {
		// Calls the four-argument constructor first, so body exists and already holds the
		// hospital, doctor and paging values before deptId is set; the shorter constructor leaves
		// deptId null.
		this(hospitalId, doctorId, pageSize, pageNum);
		body.deptId = deptId;
	}

	/**
	 * Any id the caller leaves null stays null in the body; BaseBody adds pageSize and pageNum.
	 */
	class GetServiceBody extends BaseBody {
		private String hospitalId;
		private String deptId;
		private String doctorId;
	}

	/** A service of the list. */
	public static class ServeiceBean extends ServiceBean {
	}

	public static class GetServiceResponse extends ResponseBase {
		private List<ServeiceBean> list;

		public List<ServeiceBean> getList() {
			return list;
		}
	}
}
