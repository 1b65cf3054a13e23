package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 发送图片（拍照、从相册选择）：the picture screen takes or picks the picture and hands its path
 * ("imagePath") back to the chat, which sends it.
 */
public class PhotoDialogClickListener implements DialogInterface.OnClickListener {
    private final ChatActivity activity;

    public PhotoDialogClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, ChatImageViewsActivity.class);
        intent.putExtra("type", String.valueOf(which));
        activity.startActivityForResult(intent, which == 0 ? activity.photoRequestCode : activity.albumRequestCode);
    }
}
