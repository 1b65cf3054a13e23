/*
 * Asks whether a hospital may offer a given service. The constructor wraps hospitalCode and
 * serviceCode in a ServicePermissionBody, and ServicePermissionResponse reads the answer from its
 * code string.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class ServicePermissionMessage extends BaseMessage {

	public static final String URL = "/hrs/servlet/hasServicePermission";
	
	private class ServicePermissionBody {
		private String hospitalCode;
		private String serviceCode;
		
		public ServicePermissionBody(String hospitalCode, String serviceCode) {
			super();
			this.hospitalCode = hospitalCode;
			this.serviceCode = serviceCode;
		}
	}
	public static class ServicePermissionResponse extends ResponseBase {
		private String code;
		public boolean hasPermission() {
			// Only the exact string "1" grants permission, and null, "0" or any other value gives
			// false. Calling equals on the literal keeps a null code from throwing.
			return "1".equals(code);
		}
		public String getErrorReason() {
			// Returns the same fixed message whatever code holds, so callers should check
			// hasPermission first.
			return "用户没有权限订购此服务";
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
	}

	private ServicePermissionBody body;

	public ServicePermissionMessage(String hospitalCode, String serviceCode) {
		super();
		body = new ServicePermissionBody(hospitalCode, serviceCode);
	}
	
}
