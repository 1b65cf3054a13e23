/*
 * Builds the request that sets the state of one alarm: the constructor wraps the alarm id and its
 * state string in an inner body that keeps a reference back to the message.
 */
package cn.sytalor.smartmedical.protocol.platform;

/**
 * 阅读提醒
 */
public class ReadAlarmMessge extends BaseMessage {
	public static final String ADDRESS = "/chims/servlet/userAtAlarmData";
	
	private ReadAlarmBody body;
	public ReadAlarmMessge(String id, String alarmState){
		body = new ReadAlarmBody(this, id, alarmState);
	}

	class ReadAlarmBody {
		final ReadAlarmMessge owner;
		private String id;					//提醒id
		private String alarmState;		//提醒状态 -1 忽略 0未设置 1设置
		
		public ReadAlarmBody(ReadAlarmMessge message, String id, String alarmState) {
			this.owner = message;
			this.id = id;
			this.alarmState = alarmState;
		}
	}

}
