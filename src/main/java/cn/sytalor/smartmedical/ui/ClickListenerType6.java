package cn.sytalor.smartmedical.ui;

import android.app.Activity;

/**
 * 系统消息的“处理/查看”按钮, measurement type 6 (blood coagulation): opens its save screen for the record id.
 */
public class ClickListenerType6 extends ClickListenerType1 {

    public ClickListenerType6(Activity activity, boolean viewAction, String id) {
        super(activity, viewAction, id, BloodCoagulationSaveActivity.class.getSimpleName());
    }
}
