package cn.sytalor.smartmedical.ui;

import android.app.Activity;

/**
 * 系统消息的“处理/查看”按钮, measurement type 7 (uric acid): opens its save screen for the record id.
 */
public class ClickListenerType7 extends ClickListenerType1 {

    public ClickListenerType7(Activity activity, boolean viewAction, String id) {
        super(activity, viewAction, id, "UricAcidSaveActivity");
    }
}
