/*
 * Closes the my orders screen when its back control is clicked, by finishing the activity it was
 * given.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * My orders' back button: closes the screen.
 */
public class BackClickListener implements View.OnClickListener {

    private final MyOrderActivity activity;

    public BackClickListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
