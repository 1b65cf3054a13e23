/*
 * Has no body and no constructor, so the request carries only what BaseMessage adds; each category
 * in the answer is a JkzxType.
 */
package cn.sytalor.smartmedical.protocol.platform;

/**
 * 健康资讯类别列表 (/chims/servlet/searchJkzxTypeListServlet); the answer's "list" holds JkzxType.
 */
public class SearchJkzxType extends BaseMessage {
	public static final String ADDRESS = "/chims/servlet/searchJkzxTypeListServlet";

	/**
	 * The fields are public and also have getters and setters.
	 */
	public static class JkzxType {
		/** 类别编号 */
		public String id;
		/** 类别名称 */
		public String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
