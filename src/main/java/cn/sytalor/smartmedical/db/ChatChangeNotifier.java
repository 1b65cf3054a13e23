/*
 * Runnable that logs a debug line, then broadcasts a content change on ChatProvider's CONTENT_URI
 * through the provider's context.
 */
package cn.sytalor.smartmedical.db;

import cn.sytalor.smartmedical.util.LogUtil;

class ChatChangeNotifier implements Runnable{
	final ChatProvider provider;
	ChatChangeNotifier(ChatProvider p){
		provider = p;
	}

	@Override
	public void run() {
		LogUtil.debug("ChatProvider", "notifying change");
		provider.getContext().getContentResolver().notifyChange(ChatProvider.CONTENT_URI, null);
		
	}
}
