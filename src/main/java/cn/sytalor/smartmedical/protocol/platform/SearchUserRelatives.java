/*
 * Requests one page of the user's family members and reads them back as FamilyManagementData
 * entries.
 */
package cn.sytalor.smartmedical.protocol.platform;

/**
 * 分页查询家庭成员 (/chims/servlet/searchRelativesList); the user is the header's token.
 */
public class SearchUserRelatives extends BaseMessage {
	public static final String ADDRESS = "/chims/servlet/searchRelativesList";

	/**
	 * Built where it is declared, so the constructor can write the paging values straight into it.
	 */
	private BaseBody body = new BaseBody();

	public SearchUserRelatives(int pageSize, int pageNum) {
		body.pageSize = pageSize;
		body.pageNum = pageNum;
	}

	/** The members, in "list". */
	public static class SearchUserRelativesResponse extends ResponseBase {
		/**
		 * The list is typed with the class from the db.entitys package, and a setter lets it be
		 * replaced after parsing.
		 */
		private java.util.List<cn.sytalor.smartmedical.db.entitys.FamilyManagementData> list;

		public java.util.List<cn.sytalor.smartmedical.db.entitys.FamilyManagementData> getList() {
			return list;
		}

		public void setList(java.util.List<cn.sytalor.smartmedical.db.entitys.FamilyManagementData> list) {
			this.list = list;
		}
	}
}
