package cn.sytalor.smartmedical.ui;

import android.app.Activity;

/**
 * 系统消息的“处理/查看”按钮, measurement type 3 (temperature): opens its save screen for the record id.
 */
public class ClickListenerType3 extends ClickListenerType1 {

    public ClickListenerType3(Activity activity, boolean viewAction, String id) {
        super(activity, viewAction, id, "TemperatureSaveActivity");
    }
}
