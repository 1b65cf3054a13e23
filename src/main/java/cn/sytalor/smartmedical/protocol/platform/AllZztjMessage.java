package cn.sytalor.smartmedical.protocol.platform;

import org.database.orm.DbManager;

public class AllZztjMessage extends BaseMessage {
	public static final String URL = "/chims/servlet/searchUserAllZztjMessageList";

	private AllZztjBody body;

	public AllZztjMessage(String userId, String zztjMessageType,
			String beginTime, String endTime, int pageSize, int pageIndex) {
		// Paging is set after the body is built because the AllZztjBody constructor takes only the
		// filter fields.
		body = new AllZztjBody(userId, zztjMessageType, beginTime, endTime);
		body.pageSize = pageSize;
		body.pageNum = pageIndex;
	}

	class AllZztjBody extends BaseBody {
		private String userId;
		private String zztjMessageType;
		private String beginTime;
		private String endTime;

		public AllZztjBody(String userId,
				String zztjMessageType, String beginTime, String endTime) {
			super();
			this.userId = userId;
			this.zztjMessageType = zztjMessageType;
			this.beginTime = beginTime;
			this.endTime = endTime;
		}

	}

	/**
	 * A non-static inner class, so creating one directly needs an enclosing AllZztjMessage
	 * instance.
	 */
	public class AllZztjEntity extends DbManager {
		/**
		 * 消息主键
		 */
		public String id;
		/**
		 * 身份证号
		 */
		public String sfzh;
		/**
		 * 血压仪序列号
		 */
		public String serial;
		/**
		 * 收缩压
		 */
		public String sp;
		/**
		 * 舒张压
		 */
		public String dp;
		/**
		 * 脉搏
		 */
		public String hr;
		/**
		 * 消息类型
		 */
		public String messageType;
		/**
		 * 发送具体时刻
		 */
		public String atTime;
		/**
		 * 发送日期
		 */
		public String orderDate;
		/**
		 * 发送人姓名
		 */
		public String userName;
		/**
		 * 编码
		 */
		public String code;
		/**
		 * Unlike the public fields above, these two can only be reached through their getters and
		 * setters.
		 */
		private String buttonCode;
		private String zzType;

		/**
		 * @return the id
		 */
		public String getId() {
			return id;
		}

		/**
		 * @param id
		 *            the id to set
		 */
		public void setId(String id) {
			this.id = id;
		}

		/**
		 * @return the sfzh
		 */
		public String getSfzh() {
			return sfzh;
		}

		/**
		 * @param sfzh
		 *            the sfzh to set
		 */
		public void setSfzh(String sfzh) {
			this.sfzh = sfzh;
		}

		/**
		 * @return the serial
		 */
		public String getSerial() {
			return serial;
		}

		/**
		 * @param serial
		 *            the serial to set
		 */
		public void setSerial(String serial) {
			this.serial = serial;
		}

		/**
		 * @return the sp
		 */
		public String getSp() {
			return sp;
		}

		/**
		 * @param sp
		 *            the sp to set
		 */
		public void setSp(String sp) {
			this.sp = sp;
		}

		/**
		 * @return the dp
		 */
		public String getDp() {
			return dp;
		}

		/**
		 * @param dp
		 *            the dp to set
		 */
		public void setDp(String dp) {
			this.dp = dp;
		}

		/**
		 * @return the hr
		 */
		public String getHr() {
			return hr;
		}

		/**
		 * @param hr
		 *            the hr to set
		 */
		public void setHr(String hr) {
			this.hr = hr;
		}

		/**
		 * @return the messageType
		 */
		public String getMessageType() {
			return messageType;
		}

		/**
		 * @param messageType
		 *            the messageType to set
		 */
		public void setMessageType(String messageType) {
			this.messageType = messageType;
		}

		/**
		 * @return the atTime
		 */
		public String getAtTime() {
			return atTime;
		}

		/**
		 * @param atTime
		 *            the atTime to set
		 */
		public void setAtTime(String atTime) {
			this.atTime = atTime;
		}

		/**
		 * @param orderDate
		 *            the orderDate to set
		 */
		public void setOrderDate(String orderDate) {
			this.orderDate = orderDate;
		}

		/**
		 * @return the orderDate
		 */
		public String getOrderDate() {
			return orderDate;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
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

		public AllZztjEntity() {
			super();
		}

		/**
		 * Lists id, sfzh, serial, sp, dp, hr, messageType, atTime, orderDate and zzType, each
		 * followed by a newline. userName, code and buttonCode are left out. An unset field prints
		 * as "null", so a fresh entity gives "null\n" ten times.
		 */
		@Override
		public String toString() {
			// Each field is joined to "\n" before append, so a null field still adds a line.
			return new StringBuffer().append(id + "\n").append(sfzh + "\n")
					.append(serial + "\n").append(sp + "\n").append(dp + "\n")
					.append(hr + "\n").append(messageType + "\n")
					.append(atTime + "\n").append(orderDate + "\n")
					.append(zzType + "\n").toString();
		}

	}

}
