/*
 * Holds one alarm message record as public fields with accessors, and extends DbManager and
 * implements Serializable. Every value except the int id is kept as a String, so callers parse
 * times and readings themselves. The select flag is transient, so Java serialization skips it and
 * a deserialized copy starts unselected (false).
 */
package cn.sytalor.smartmedical.db.entitys;

import java.io.Serializable;

import org.database.orm.DbManager;

public class ZztjAlarmInfo extends DbManager implements Serializable {

	/**
	 * A fixed stream version, so serialized copies stay readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** id */
	public int id;

	/** 用户id */
	public String userId;
	/** 身份证号 */
	public String sfzh;

	/** 服务号 */
	public String serial;

	/** 消息内容 */
	public String messageContent;

	/** 时间戳 */
	public String atTime;

	/** 正常范畴 */
	public String normalId;

	/** 消息标题 */
	public String messageTitle;

	public String spliValue;

	/** 报警状态 */
	public String alarmState;

	/** 报警内容 */
	public String alarmValue;
	/** 用户名字 **/
	public String userName;
	/** 告警类型 */
	public String alarmType;
	/** 阅读时间 */
	public String optTime;
	/** 列表中选中（转发） */
	public transient boolean select;

	/**
	 * alarmType has a getter only, so it is written through the public field.
	 */
	public String getAlarmType() {
		return alarmType;
	}

	public String getOptTime() {
		return optTime;
	}

	public void setOptTime(String optTime) {
		this.optTime = optTime;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSfzh() {
		return sfzh;
	}

	public void setSfzh(String sfzh) {
		this.sfzh = sfzh;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getAtTime() {
		return atTime;
	}

	public void setAtTime(String atTime) {
		this.atTime = atTime;
	}

	public void setSpliValue(String spliValue) {
		this.spliValue = spliValue;
	}

	public String getSpliValue() {
		return spliValue;
	}

	public String getAlarmState() {
		return alarmState;
	}

	public void setAlarmState(String alarmState) {
		this.alarmState = alarmState;
	}

	public String getNormalId() {
		return normalId;
	}

	public void setNormalId(String normalId) {
		this.normalId = normalId;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAlarmValue() {
		return alarmValue;
	}

	public void setAlarmValue(String alarmValue) {
		this.alarmValue = alarmValue;
	}

	/**
	 * Joins six fields, each followed by a newline: id, sfzh, serial, messageContent, atTime and
	 * spliValue. The other fields are left out, and null fields print as "null".
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(id + "\n");
		sb.append(sfzh + "\n");
		sb.append(serial + "\n");
		sb.append(messageContent + "\n");
		sb.append(atTime + "\n");
		sb.append(spliValue + "\n");
		return sb.toString();
	}

}
