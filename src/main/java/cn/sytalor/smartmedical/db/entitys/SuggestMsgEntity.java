package cn.sytalor.smartmedical.db.entitys;

/**
 * One message of the feedback chat: the product manager's (msgType true) or the user's.
 */
public class SuggestMsgEntity {

	private String date;
	private String name;
	private String text;
	private boolean msgType;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean getMsgType() {
		return msgType;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}
}
