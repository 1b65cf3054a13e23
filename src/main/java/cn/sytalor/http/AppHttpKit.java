/*
 * Process-wide singleton that initialises the core layer and holds the network setup. init
 * forwards the application to the base class and then to AppCoreKit. config hands the operation
 * config to NetWorkOperationUtil and keeps the optional unauthorized-response handler in
 * httpUnauthorized.
 */
package cn.sytalor.http;

import android.app.Application;

import cn.sytalor.core.AppCoreKit;
import cn.sytalor.core.base.CoreBaseApp;
import cn.sytalor.http.config.HpAbstractOperationConfig;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.http.resp.HpIRespUnauthorizedContract;

public class AppHttpKit extends CoreBaseApp {

    private static volatile AppHttpKit sInstance;

    public HpIRespUnauthorizedContract httpUnauthorized;

    public static AppHttpKit getInstance() {
        if (sInstance == null) {
            synchronized (AppHttpKit.class) {
                if (sInstance == null) {
                    sInstance = new AppHttpKit();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void init(Application application) {
        super.init(application);
        AppCoreKit.getInstance().init(application);
    }

    public void config(HpAbstractOperationConfig config) {
        // Passes null, which replaces any handler set by an earlier two-argument call.
        config(config, null);
    }

    public void config(HpAbstractOperationConfig config, HpIRespUnauthorizedContract unauthorized) {
        NetWorkOperationUtil.config(config);
        this.httpUnauthorized = unauthorized;
    }
}
