/*
 * Builds a paged request for the health information list, filtered by info type. The constructor
 * fills the searchJkzxBody that is created with the field, and SearchJkzxResponse carries back the
 * HeathInfoData list.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.db.entitys.HeathInfoData;

import java.util.List;

/**
 * 根据资讯类型 分类查询健康资讯列表
 */
public class SearchJkzx extends BaseMessage {
	

	public static final String ADDRESS = "/chims/servlet/searchJkzxServlet";
	
	private searchJkzxBody body = new searchJkzxBody();
	
	public SearchJkzx(int pageSize,int pageNum,String infoType) {
		super();
		// pageNum and pageSize are not declared in searchJkzxBody, so they are inherited from
		// BaseBody; note that the constructor takes pageSize before pageNum.
		this.body.pageNum = pageNum;
		this.body.pageSize = pageSize;
		this.body.infoType = infoType;
	}
	
	class searchJkzxBody extends BaseBody
	{
		String infoType;
		
		/**
		 * setJcsqid writes infoType; the constructor assigns that field directly instead of
		 * calling this setter.
		 */
		public void setJcsqid(String infoType) {
			this.infoType = infoType;
		}
	}
	
	
	public static class SearchJkzxResponse extends ResponseBase{

		private List<HeathInfoData> list;

		public List<HeathInfoData> getList() {
			return list;
		}

		public void setList(List<HeathInfoData> list) {
			this.list = list;
		}
		
	}

}
