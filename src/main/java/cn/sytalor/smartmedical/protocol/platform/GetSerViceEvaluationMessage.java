/*
 * Builds a paged request for one hospital service's evaluations, named by hosSerId and filtered by
 * evalVal. The answer carries that page's ServiceEvaluation entries in list.
 */
package cn.sytalor.smartmedical.protocol.platform;

import java.util.List;

import cn.sytalor.smartmedical.protocol.bean.ServiceEvaluation;

/** 获取服务的评价 (/hrs/servlet/getSerCommForDeptOrDocManage): of one kind ("" all), a page at a time. */
public class GetSerViceEvaluationMessage extends BaseMessage {

	private GetSerViceEvaluationBody body;

	public GetSerViceEvaluationMessage(String hosSerId, String evalVal, int pageSize, int pageNum) {
		body = new GetSerViceEvaluationBody();
		body.hosSerId = hosSerId;
		body.evalVal = evalVal;
		body.pageSize = pageSize;
		body.pageNum = pageNum;
	}

	/**
	 * This inner class adds the service id and the filter to BaseBody's pageSize and pageNum, and
	 * the constructor fills all four.
	 */
	class GetSerViceEvaluationBody extends BaseBody {
		private String hosSerId;
		private String evalVal;
	}

	public static class ServiceEvaluationResponse extends ResponseBase {
		private List<ServiceEvaluation> list;

		public List<ServiceEvaluation> getList() {
			return list;
		}
	}
}
