/*
 * Request whose body holds a single ids string, passed through unchanged from the constructor; no
 * response type is declared alongside it.
 */
package cn.sytalor.smartmedical.protocol.platform;

/**
 * 删除收藏请求协议
 */

public class DeleteFavoriteMessage extends BaseMessage {
	public static final String URL = "/hrs/servlet/deleteUserFavorite";

	private DeleteFavoriteBody body;

	/**
	 * @param ids
	 * 			收藏主键ID,多个收藏则传多个ID，ID之间用逗号隔开
	 */
	public DeleteFavoriteMessage(String ids) {
		super();
		this.body = new DeleteFavoriteBody(ids);
	}

	class DeleteFavoriteBody {
		private String ids;

		public DeleteFavoriteBody(String ids) {
			super();
			this.ids = ids;
		}

	}
	
}
