/*
 * Holds a lazily created, unsynchronized singleton that receives push info as type, title,
 * message, a clearable flag and an intent suffix.
 */
package com.ralmenix.iit.pushinfo;

public class PushInfoManager {
	
	private static PushInfoManager pushInfoManager;
	
	public static PushInfoManager getInstance(){
		if(null == pushInfoManager){
			pushInfoManager = new PushInfoManager();
		}
		return pushInfoManager;
	}
	
	public void onPushInfoReceived(String type, String title, String message, boolean clearable, String intentSubfix) {
	}

}
