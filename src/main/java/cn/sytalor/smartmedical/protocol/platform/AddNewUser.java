/*
 * Registration request carrying phone, password and nickname in its body; the nested response
 * reads a result code to report success and pick a matching Chinese message.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class AddNewUser extends BaseMessage {
	public static final String ADDRESS = "/uums/servlet/addNewUserServlet";

	private Object body;

	public AddNewUser(String phone, String password,String nickName) {

		body = new RequstBody(phone, password,nickName);
	}

	public static class AddNewUserResponse extends ResponseBase {
		private String userAccount;

		private String code;

		public boolean isAddOk() {
			// Only the code "0" counts as success; a null or any other code gives false, since the
			// literal is on the left of equals.
			return "0".equals(code);
		}
		
		public String getErrorReason(){
			if("1".equals(code)){
				return "手机号码已存在，不能重复注册";
			}else if("2".equals(code)){
				return "没有获取验证码，便直接走注册步骤，注册失败";
			}else if("3".equals(code)){
				return "其他原因注册失败";
			}else if("0".equals(code)){
				return "注册成功";
			}
			// A null or unrecognised code falls through to an empty string, and "0" returns the
			// success text rather than a failure reason.
			return "";
			
		}
		public String getUserAccount() {
			return userAccount;
		}

		public void setUserAccount(String userAccount) {
			this.userAccount = userAccount;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

	}

	class RequstBody {
		String phone;
		String password;
		String nickName;

		public RequstBody(String phone, String password,String nickName) {
			super();
			this.phone = phone;
			this.password = password;
			this.nickName = nickName;
		}

	}

}
