/*
 * Call-page callback: refreshView passes a handle, business type and media info, and closeUI
 * closes.
 */
package com.ralmenix.vdoor.listener;

import com.seldeto.hlsip.bean.SipMediaInfo;

public interface RefreshUIListener {
    void refreshView(int handle, int businessType, SipMediaInfo mediaInfo);

    void closeUI();
}
