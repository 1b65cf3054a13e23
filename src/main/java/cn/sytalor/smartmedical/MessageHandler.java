/*
 * Delivers posted work on the main thread, because it is bound to the main looper, and keeps the
 * application at hand.
 */
package cn.sytalor.smartmedical;

import android.os.Handler;
import android.os.Looper;

/**
 * The application's main-thread handler.
 */
public class MessageHandler extends Handler {

    final SmartMedicalApplication application;

    public MessageHandler(SmartMedicalApplication application) {
        super(Looper.getMainLooper());
        this.application = application;
    }
}
