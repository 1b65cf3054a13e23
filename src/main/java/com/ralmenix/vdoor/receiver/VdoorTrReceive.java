/*
 * Subclasses TRServiceReceiver with an onHandler that takes the result code, status and message
 * and does nothing with them.
 */
package com.ralmenix.vdoor.receiver;

import android.content.Context;

import com.ralmenix.vdoortr.core.TRServiceReceiver;

public class VdoorTrReceive extends TRServiceReceiver {

    private static final String TAG = "VdoorTrReceive";

    @Override
    public void onHandler(Context context, int resultCode, String status, String message) {

    }
}
