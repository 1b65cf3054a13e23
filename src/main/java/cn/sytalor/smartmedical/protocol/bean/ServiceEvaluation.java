package cn.sytalor.smartmedical.protocol.bean;

/**
 * A user's evaluation of a service.
 */
public class ServiceEvaluation {

	private String userName;
	private String content;
	private String evalVal; // 0 好评, 1 中评, 2 差评

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	public String getEvalVal() {
		return evalVal;
	}
}
