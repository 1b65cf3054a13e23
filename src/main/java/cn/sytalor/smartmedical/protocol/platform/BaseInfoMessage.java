/*
 * Request to the address below whose body carries only the sfzh value passed to the constructor.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class BaseInfoMessage extends BaseMessage {
	public static final String ADDRESS = "/chims/servlet/viewPatientCaseJKDA";

	private BaseInfoBody body;

	public BaseInfoMessage(String sfzh) {

		body = new BaseInfoBody(sfzh);
	}

	class BaseInfoBody {
		String sfzh;

		public BaseInfoBody(String sfzh) {
			super();
			this.sfzh = sfzh;
		}

	}

}
