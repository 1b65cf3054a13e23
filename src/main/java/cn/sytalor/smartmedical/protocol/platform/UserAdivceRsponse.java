/*
 * Sends user feedback by storing the given SendAdviceData directly as body, with no wrapper class
 * around it.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.db.entitys.SendAdviceData;

/**
 * 用户建议反馈
 */
public class UserAdivceRsponse extends BaseMessage {
	
	public static final String ADDRESS = "/chims/servlet/addUserAdivceRsponseServlet";
	private Object body;

	public UserAdivceRsponse(SendAdviceData data) {
		this.body = data;
	}
}
