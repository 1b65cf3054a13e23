package cn.sytalor.smartmedical.service;

import android.os.Binder;

/**
 * What a screen gets when it binds XMPPService: the service itself.
 */
public class XMPPBinder extends Binder {
    private final XMPPService service;

    public XMPPBinder(XMPPService service) {
        this.service = service;
    }

    public XMPPService getService() {
        return service;
    }
}
