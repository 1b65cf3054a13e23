/*
 * Requests a change of the account's phone number, authorised by the password, both held in a
 * RequestBody. UpdateMoblieNumResponse turns the server's code into a success check and a message.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class UpdateMoblieNum extends BaseMessage {
	public static final String ADDRESS = "/uums/servlet/changeUserPhoneServlet";
	private Object body;

	public UpdateMoblieNum(String phone, String password) {
		super();
		this.body = new RequestBody(phone, password);
	}
	class RequestBody{
		String phone;
		String password;
		public RequestBody(String phone, String password) {
			super();
			this.phone = phone;
			this.password = password;
		}
	}
	public class UpdateMoblieNumResponse extends ResponseBase{
		private String code;
		public String getCode() {
			return code;
		}
		public boolean isUpdateOk(){
			// Only "0" counts as success; every other code, including the ones listed in
			// getErrorString, means the change failed.
			return code.equals("0");
		}
		public String getErrorString(){
			// Maps codes "0" to "5" to fixed messages, with "0" giving the success text despite
			// the method's name. For example, "2" returns the phone-already-registered message,
			// while an unknown code such as "9" is returned unchanged.
			if(code.equals("0")){
				return "手机号码更换成功";
			}else if(code.equals("1")){
				return "密码错误";
			}else if(code.equals("2")){
				return "手机号码已被注册";
			}else if(code.equals("3")){
				return "手机号码不能为空";
			}else if(code.equals("4")){
				return "非主手机账号，无更换手机号码权限";
			}else if(code.equals("5")){
				return "流程错误";
			}else{
				return code;
			}
		}
		public void setCode(String code) {
			this.code = code;
		}
	}
}
