/*
 * Cancels a favourite named by an entity id plus an int type rather than by favourite id; both go
 * into the body unchanged.
 */
package cn.sytalor.smartmedical.protocol.platform;

/** 根据 实体Id和type 取消收藏 */
public class DeleteFavoriteByTypeMessage extends BaseMessage {
	public static final String URL = "/hrs/servlet/deleteUserFavoriteByType";

	private DeleteFavoriteBody body;

	public DeleteFavoriteByTypeMessage(String entityId, int type) {
		super();
		body = new DeleteFavoriteBody(entityId, type);
	}

	class DeleteFavoriteBody {
		private String entityId;
		private int type;

		public DeleteFavoriteBody(String entityId, int type) {
			super();
			this.entityId = entityId;
			this.type = type;
		}

	}
	
}
