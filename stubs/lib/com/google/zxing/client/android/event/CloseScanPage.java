// Stand-in for the zxing Android scanner module (com.google.zxing.client.android, not served):
// the EventBus event that tells an open scanner screen to close without a result.
package com.google.zxing.client.android.event;

public class CloseScanPage {

    private final int code;

    public CloseScanPage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
