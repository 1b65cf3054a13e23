/*
 * Process-wide router for UploadLink messages, created lazily on first getRouter call by
 * double-checked locking.
 */
package cn.sytalor.http.ud.up.upload.contract;

public class UploadRouter extends XHContract.XHRouter<UploadLink, XHContract.XHSubscriber<UploadLink>> {

    /**
     * volatile lets threads that skip the synchronized block see a fully constructed router.
     */
    private static volatile UploadRouter ROUTER;

    private UploadRouter() {
    }

    public static UploadRouter getRouter() {
        if (ROUTER == null) {
            synchronized (UploadRouter.class) {
                if (ROUTER == null) {
                    ROUTER = new UploadRouter();
                }
            }
        }
        return ROUTER;
    }

}
