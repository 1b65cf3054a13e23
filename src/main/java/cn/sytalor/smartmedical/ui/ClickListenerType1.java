package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 系统消息（自助体检）的“处理/查看”按钮, measurement type 1 (blood pressure): opens the save screen
 * of that measurement for the record id, where the reading is assigned to a family member (or
 * viewed once it has been).
 */
public class ClickListenerType1 implements View.OnClickListener {
    final Activity activity;
    final boolean viewAction;
    final String id;
    private final String screen;

    public ClickListenerType1(Activity activity, boolean viewAction, String id) {
        this(activity, viewAction, id, "BloodPressureSaveActivity");
    }

    ClickListenerType1(Activity activity, boolean viewAction, String id, String screen) {
        this.activity = activity;
        this.viewAction = viewAction;
        this.id = id;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent().setClassName(activity, "cn.sytalor.smartmedical.ui." + screen);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }
}
