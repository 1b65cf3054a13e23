/*
 * Sends the change notice for SystemMessageProvider.CONTENT_URI through the owning provider's
 * resolver. The provider runs it directly or through its Handler.
 */
package cn.sytalor.smartmedical.db;

import cn.sytalor.smartmedical.util.LogUtil;

class NotifyChangeRunnable implements Runnable {
	final SystemMessageProvider owner;

	NotifyChangeRunnable(SystemMessageProvider provider) {
		this.owner = provider;
	}

	@Override
	public void run() {
		LogUtil.debug("ChatProvider", "notifying change");
		owner.getContext().getContentResolver().notifyChange(SystemMessageProvider.CONTENT_URI, null);
	}
}
