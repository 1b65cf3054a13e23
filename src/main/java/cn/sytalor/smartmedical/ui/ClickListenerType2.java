package cn.sytalor.smartmedical.ui;

import android.app.Activity;

/**
 * 系统消息的“处理/查看”按钮, measurement type 2 (blood glucose): opens its save screen for the record id.
 */
public class ClickListenerType2 extends ClickListenerType1 {

    public ClickListenerType2(Activity activity, boolean viewAction, String id) {
        super(activity, viewAction, id, "BloodGlucoseSaveActivity");
    }
}
