package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.GoodsBean;

import java.util.List;

/**
 * 查询商品列表: by category and search words, one page at a time.
 */
public class MedicalGoodsListMessage extends BaseMessage {
	public static final String URL = "/mms/servlet/findCommodityList";
	private GoodsListBody body;

	public MedicalGoodsListMessage(String categoryId, String searchKey, int pageSize, int pageNum) {
		body = new GoodsListBody();
		body.categoryId = categoryId;
		body.searchKey = searchKey;
		body.pageSize = pageSize;
		body.pageNum = pageNum;
	}

	static class GoodsListBody extends BaseBody {
		String categoryId;
		String searchKey;
	}

	/** The page asked for, with the number of all goods found. */
	public static class GoodsListResponse extends ResponseBase {
		private int total;
		private List<GoodsBean> list;

		public int getTotal() {
			return total;
		}

		public List<GoodsBean> getList() {
			return list;
		}
	}
}
