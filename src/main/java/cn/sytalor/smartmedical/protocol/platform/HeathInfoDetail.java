/*
 * Builds the health info detail request: the body is created when the field is initialized, and
 * the constructor then copies articleId into its id.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class HeathInfoDetail extends BaseMessage {

	public static final String ADDRESS = "/chims/servlet/viewJkzxDetailServlet";

	private HeathInfoDetail$HeathInfoDetailBody body = new HeathInfoDetail$HeathInfoDetailBody();

	public HeathInfoDetail(String articleId) {

		body.id = articleId;

	}

}
