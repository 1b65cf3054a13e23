/*
 * Request to add a relative with name, nickname, sex, birthday, mobile, ID number and a
 * default-member flag packed into one body; the response type adds no fields.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class AddUserRelatives extends BaseMessage {
	public static final String ADDRESS = "/chims/servlet/addRelatives";

	private Object body;

	public AddUserRelatives(String xm, String nickname, String sex,
			String birthday, String mobile, String sfzh,
			int isDefaultMember) {
		// Arguments go over in the same order as the Requestbody constructor takes them; six are
		// Strings, so swapping two still compiles and stores values in the wrong fields.
		body = new Requestbody(xm,
				nickname, sex, birthday, mobile, sfzh, isDefaultMember);
	}

	public static class AddUserRelativesResponse extends ResponseBase {
	}

	class Requestbody {
		/**
		 * 姓名
		 */
		private String xm;
		/**
		 * 昵称
		 */
		private String nickname;
		/**
		 * 性别
		 */
		private String sex;
		/**
		 * 生日
		 */
		private String birthday;
		/**
		 * 电话
		 */
		private String mobile;
		/**
		 * 身份证件号码
		 */
		private String sfzh;
		/**
		 * 是否是默认就诊人
		 */
		private int isDefaultMember;
		

		public Requestbody(String xm,
				String nickname, String sex, String birthday, String mobile,
				String sfzh, int isDefaultMember) {
			super();
			this.xm = xm;
			this.nickname = nickname;
			this.sex = sex;
			this.birthday = birthday;
			this.mobile = mobile;
			this.sfzh = sfzh;
			this.isDefaultMember = isDefaultMember;
		}

	}

}
