/*
 * Callbacks for close, init and login outcomes, each with a flag and text.
 */
package com.seldeto.hlsip.listener;

public interface OnSipStateListener {

	void onClose(boolean ifActive, String description);

	void onInit(boolean ifActive, String serverType);

	void onLogin(boolean res, String description, String resp);
	
}
