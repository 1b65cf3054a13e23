/*
 * Confirms the previewed picture by returning RESULT_OK, with the picture's path as an extra, to
 * the screen that started the preview, then closes.
 */
package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 图片预览的“发送”：hands the picture's path ("imagePath") back to the chat, which sends it.
 */
public class ChatImageGotoListener implements View.OnClickListener {
    private final ChatImageViewsActivity activity;

    public ChatImageGotoListener(ChatImageViewsActivity activity, String type) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no path the click does nothing and the preview stays open, so the caller never gets
        // an OK without a path.
        if (activity.imagePath == null) {
            return;
        }
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("imagePath", activity.imagePath));
        activity.finish();
    }
}
