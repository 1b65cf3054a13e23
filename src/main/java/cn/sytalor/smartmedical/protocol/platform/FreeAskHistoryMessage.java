/*
 * Pairs a request body that the caller fills through setters with a response type whose list holds
 * the matching FreeAskServiceBean records.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.FreeAskServiceBean;

import java.util.List;

/**
 * The user's free questions asked between two days (empty: any), a page at a time.
 */
public class FreeAskHistoryMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/searchFreeAskServiceLogsByUser";

	/**
	 * Written by field name, so renaming body or its fields changes the JSON sent.
	 */
	private FreeAskHistoryBody body;

	public FreeAskHistoryMessage(FreeAskHistoryBody body) {
		this.body = body;
	}

	public static class FreeAskHistoryBody {
		/**
		 * Unset fields stay 0 or null; nothing here checks the page values or the order of the
		 * dates.
		 */
		private int pageNum;
		private int pageSize;
		private String startDate;
		private String endDate;

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setStartDate(String startDate) {
			this.startDate = startDate;
		}

		public void setEndDate(String endDate) {
			this.endDate = endDate;
		}
	}

	public static class FreeAskHistoryResponse extends ResponseBase {
		/**
		 * Null when the answer has no list; with no setter, only a JSON library reading the answer
		 * fills it.
		 */
		private List<FreeAskServiceBean> list;

		public List<FreeAskServiceBean> getList() {
			return list;
		}
	}
}
