package com.jalnerex.ehealth.commonlib.upload_package;

import com.jalnerex.ehealth.commonlib.irouter.UploadRouter;
import com.jalnerex.ehealth.commonlib.irouter.XHContract;

/**
 * Holds no state, so every instance from create() forwards to the same router and any instance can
 * be used in place of another.
 */
public class UploadPublisher implements XHContract.XHPublisher<UploadLink> {

    private UploadPublisher() {
    }

    public static UploadPublisher create() {
        return new UploadPublisher();
    }

    @Override
    public void sendMsg(UploadLink replace) {
        UploadRouter.getRouter().sendMsg(replace);
    }

    @Override
    public void sendMsg(UploadLink replace, String tag) {
        UploadRouter.getRouter().sendMsg(replace, tag);
    }
}
