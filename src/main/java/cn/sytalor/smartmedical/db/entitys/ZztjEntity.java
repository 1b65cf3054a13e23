/*
 * Carries one message record as public String fields with matching accessors, extending DbManager
 * and implementing Serializable. Values such as sp, dp and hr and times such as atTime and
 * orderDate stay as text, so nothing here parses or range-checks them. No serialVersionUID is
 * declared, so the runtime derives one from the class shape, and adding or removing members
 * changes it.
 */
package cn.sytalor.smartmedical.db.entitys;

import java.io.Serializable;

import org.database.orm.DbManager;

public class ZztjEntity extends DbManager implements Serializable {

	/** id */
	public String id;
	/** 身份证号 */
	public String sfzh;

	/** 服务号 */
	public String serial;

	/** 收缩压 */
	public String sp;
	/** 舒张压 */
	public String dp;
	/** 心率 */
	public String hr;

	/** 预约时间 */
	public String atTime;

	public String xlms;

	public String zzType;

	/** 消息内容 */
	public String messageContent;

	/** 消息类型 */
	public String zztjMessageType;

	/** 消息标题 */
	public String messageTitle;

	public String buttonCode;

	public String orderDate;

	/*** 用户名字 **/
	public String userName;

	/***
	 * 验证码
	 */
	public String code;
	
	/*** 化验单地址*/
	public String httpUrl;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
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

	public String getSp() {
		return sp;
	}

	public void setSp(String sp) {
		this.sp = sp;
	}

	public String getDp() {
		return dp;
	}

	public void setDp(String dp) {
		this.dp = dp;
	}

	public String getHr() {
		return hr;
	}

	public void setHr(String hr) {
		this.hr = hr;
	}

	/**
	 * Reads the same field as getZztjMessageType, and setMessageType writes the same field as
	 * setZztjMessageType.
	 */
	public String getMessageType() {
		return zztjMessageType;
	}

	public void setMessageType(String zztjMessageType) {
		this.zztjMessageType = zztjMessageType;
	}

	public String getAtTime() {
		return atTime;
	}

	public void setAtTime(String atTime) {
		this.atTime = atTime;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Lists every field except httpUrl as name=value pairs inside brackets, and null fields print
	 * as "null".
	 */
	@Override
	public String toString() {
		return "ZztjEntity [id=" + id + ", sfzh=" + sfzh + ", serial=" + serial + ", sp=" + sp + ", dp=" + dp + ", hr=" + hr + ", zztjMessageType=" + zztjMessageType
				+ ", atTime=" + atTime + ", xlms=" + xlms + ", zzType=" + zzType + ", messageContent=" + messageContent + ", messageTitle=" + messageTitle + ", buttonCode="
				+ buttonCode + ", orderDate=" + orderDate + ", userName=" + userName + ", code=" + code + "]";
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getButtonCode() {
		return buttonCode;
	}

	public void setButtonCode(String buttonCode) {
		this.buttonCode = buttonCode;
	}

	public String getZzType() {
		return zzType;
	}

	public void setZzType(String zzType) {
		this.zzType = zzType;
	}

	/**
	 * A second accessor pair for zztjMessageType, equivalent to getMessageType and setMessageType.
	 */
	public String getZztjMessageType() {
		return zztjMessageType;
	}

	public void setZztjMessageType(String zztjMessageType) {
		this.zztjMessageType = zztjMessageType;
	}

	public String getXlms() {
		return xlms;
	}

	public void setXlms(String xlms) {
		this.xlms = xlms;
	}

	/**
	 * httpUrl is stored and returned as given, with no validation, and toString leaves it out.
	 */
	public String getHttpUrl() {
		return httpUrl;
	}

	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}
}
