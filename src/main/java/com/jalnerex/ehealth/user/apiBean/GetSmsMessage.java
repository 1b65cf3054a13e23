/*
 * Fetches one person's messages, filtered by message type, and returns them as a list of
 * MessageCenterBean entries. It targets a different service path from the portal requests and uses
 * lowercase body field names. The public constructor always sends the status filter as an empty
 * string.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

import java.io.Serializable;
import java.util.List;

public class GetSmsMessage extends BaseAspReq {
	/**
	 * Not final, so it can be reassigned. The command is carried in the query string of the path.
	 */
	public static String ADDRESS = "/ehr.appservice/PersonInfo.aspx?command=getSmsMessage";

	private RequestBody body;

	public GetSmsMessage(String personId, String messageType) {
		// Fixes the status to an empty string. The three-argument body constructor is reachable
		// only inside this class.
		this.body = new RequestBody(personId, messageType, "");
	}

	private class RequestBody {

	    private String personid;
		private String messagetype; // : "",
		private String messagestatus; // : ""

		public RequestBody(String personId, String messageType,
				String messageStatus) {
			personid = personId;
			this.messagetype = messageType;
			messagestatus = messageStatus;

		}
	}

	/**
	 * Static nested class, so it can be created without a GetSmsMessage instance.
	 */
	public static class GetSmsMessageResponse extends BaseAspResp {
		private List<MessageCenterBean> obj;

		public List<MessageCenterBean> getObj() {
			return obj;
		}

		public void setObj(List<MessageCenterBean> obj) {
			this.obj = obj;
		}

		/**
		 * Serializable without a declared serialVersionUID, so the JVM derives one from the class
		 * shape and changing fields breaks reading older serialized copies.
		 */
		public static class MessageCenterBean implements Serializable {

		    private String messageid; // 消息id
			/**
			 * Read or unread state is kept as a string, not a boolean.
			 */
			private String messagestatus; // 消息是否已读
			private String messgetype; // 消息类型
			private String messagecontent; // 消息内容
			/**
			 * Kept as a string, so any date parsing is left to the caller.
			 */
			private String createdate; // 消息创建时间

			public String getMessageid() {
				return messageid;
			}

			public void setMessageid(String messageid) {
				this.messageid = messageid;
			}

			public String getMessagestatus() {
				return messagestatus;
			}

			public void setMessagestatus(String messagestatus) {
				this.messagestatus = messagestatus;
			}

			public String getMessgetype() {
				return messgetype;
			}

			public void setMessgetype(String messgetype) {
				this.messgetype = messgetype;
			}

			public String getMessagecontent() {
				return messagecontent;
			}

			public void setMessagecontent(String messagecontent) {
				this.messagecontent = messagecontent;
			}

			public String getCreatedate() {
				return createdate;
			}

			public void setCreatedate(String createdate) {
				this.createdate = createdate;
			}

		}
	}
}
