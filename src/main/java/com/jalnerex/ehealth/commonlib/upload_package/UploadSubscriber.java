package com.jalnerex.ehealth.commonlib.upload_package;

import com.jalnerex.ehealth.commonlib.irouter.XHContract;

/**
 * Routes each link by status to exactly one callback; IDLE and any other status reach none.
 */
public abstract class UploadSubscriber extends XHContract.XHSubscriber<UploadLink> {

    @Override
    protected void handleMsg(UploadLink replace) {

        switch (replace.getStatus()) {
            case SUCCESS:
                onSuccess(replace);
                break;
            case FAILED:
                onFailed(replace);
                break;
            case RUNNING:
                onRun(replace);
                break;
            case CANCEL:
                onCancel(replace);
                break;
            default:

                break;
        }
    }

    @Override
    protected void handleMsg(UploadLink replace, String tag) {
        switch (replace.getStatus()) {
            case SUCCESS:
                onSuccess(replace);
                break;
            case FAILED:
                onFailed(replace);
                break;
            case RUNNING:
                onRun(replace);
                break;
            case CANCEL:
                onCancel(replace);
                break;
            default:

                break;
        }
    }

    /**
     * Final so that runOnMain() is the only way to choose the thread. It is read once, from the
     * base constructor, before subclass fields are set, so it must not depend on them.
     */
    @Override
    protected final void setRunOnMainThread() {
        runOnMainThread = runOnMain();
    }

    protected abstract void onSuccess(UploadLink replace);

    protected abstract void onFailed(UploadLink replace);

    protected abstract void onCancel(UploadLink replace);

    protected abstract void onRun(UploadLink replace);

    protected abstract boolean runOnMain();

}
