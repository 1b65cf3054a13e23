/*
 * Runnable that logs a debug line, then broadcasts a content change on ChatRoomContactProvider's
 * CONTENT_URI through the provider's context, run directly or deferred by the provider.
 */
package cn.sytalor.smartmedical.db;

import cn.sytalor.smartmedical.util.LogUtil;

class ChatRoomContactChangeNotifier implements Runnable {

	final ChatRoomContactProvider provider;
	
	ChatRoomContactChangeNotifier(ChatRoomContactProvider p){
		provider = p;
	}
	@Override
	public void run() {
		LogUtil.debug("ChatRoomContactProvider", "notifying change");
		provider.getContext().getContentResolver().notifyChange(ChatRoomContactProvider.CONTENT_URI, null);
		
	}

}
