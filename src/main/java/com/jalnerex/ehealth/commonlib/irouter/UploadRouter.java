/*
 * Single shared router that delivers UploadLink messages to subscribers. The private constructor
 * and double-checked lazy creation under the class lock keep it to one instance.
 */
package com.jalnerex.ehealth.commonlib.irouter;

import com.jalnerex.ehealth.commonlib.upload_package.UploadLink;

public class UploadRouter extends XHContract.XHRouter<UploadLink,XHContract.XHSubscriber<UploadLink>> {
    private static volatile UploadRouter ROUTER = null;
    private UploadRouter(){}
    public static UploadRouter getRouter(){
        if (ROUTER == null) {
            synchronized(UploadRouter.class) {
                if (ROUTER == null) {
                    ROUTER = new UploadRouter();
                }
            }
        }
        return ROUTER;
    }
}
