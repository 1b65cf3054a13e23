/*
 * Reports SMS callback results. The constructor hands the UpdateStatusData list to the
 * UpdateKinsfolk body created with the field, and the response type adds nothing to ResponseBase.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.db.entitys.UpdateStatusData;

import java.util.List;

/**
 * 短信回调结果
 */
public class UpdateKinsfolkSMSStatus extends BaseMessage{

	
	public static final String ADDRESS = "/chims/servlet/updateKinsfolkSMSStatus";
	private UpdateKinsfolk body = new UpdateKinsfolk();
	
	public UpdateKinsfolkSMSStatus(List<UpdateStatusData> list) {
		super();
		// The list reference is stored as passed, so later changes the caller makes to that list
		// also show in the body.
		body.setList(list);
	}
	
	class UpdateKinsfolk{
		
		private List<UpdateStatusData> list; 
		
		public void setList(List<UpdateStatusData> list) {
			this.list = list;
		}
	}
	
	public static class UpdateKinsfolkSMSStatusReponse extends ResponseBase{
		
	}

}
