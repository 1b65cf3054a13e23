package cn.sytalor.smartmedical.ui;

/**
 * The receiver of an order placed from a goods detail: the user's default address, else the
 * first.
 */
public class ReceiverListCallback2 extends ReceiverInfoCallback {

    public ReceiverListCallback2(HealthyMallGoodConfirmOrderActivity activity) {
        super((android.app.Activity) activity);
    }
}
