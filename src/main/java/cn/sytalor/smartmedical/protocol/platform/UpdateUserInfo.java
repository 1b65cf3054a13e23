/*
 * Builds the personal information update request, nesting the seven profile fields one level deep:
 * body holds a RequestObj, and its obj holds the RequestBody with the values. The response type
 * adds nothing to ResponseBase.
 */
package cn.sytalor.smartmedical.protocol.platform;

/**
 * 个人信息更新
 */
public class UpdateUserInfo extends BaseMessage {

	public static final String ADDRESS = "/uums/servlet/updateUserInfoServlet";
	private Object body; 
	/**
	 * All seven parameters are Strings passed by position through both constructors, so the order
	 * birthday, sex, userName, nickName, imagePath, email, sfzh must match at every call; a swap
	 * compiles without error.
	 */
	public UpdateUserInfo(String birthday,String sex,String userName,String nickName,String imagePath,String email,String sfzh) {
		super();
		this.body = new RequestObj(birthday, sex, userName, nickName, imagePath, email, sfzh);
	}
	class RequestObj {
		/**
		 * This extra layer places the profile fields under obj rather than directly in body.
		 */
		private Object obj; 

		public RequestObj(String birthday,String sex,String userName,String nickName,String imagePath,String email,String sfzh) {
			super();
			this.obj = new RequestBody(birthday, sex, userName, nickName, imagePath, email, sfzh);
		}
	}
	class RequestBody {
		String birthday;
		String sex;
		String userName;
		String nickName;
		String imagePath;
		String email;
		String sfzh;
		public RequestBody(String birthday, String sex, String userName,
				String nickName, String imagePath, String email, String sfzh) {
			super();
			this.birthday = birthday;
			this.sex = sex;
			this.userName = userName;
			this.nickName = nickName;
			this.imagePath = imagePath;
			this.email = email;
			this.sfzh = sfzh;
		}
	}
	public static class UserInformationResponse extends ResponseBase{ }
}
