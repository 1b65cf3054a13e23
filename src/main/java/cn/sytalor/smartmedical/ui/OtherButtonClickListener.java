package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * “更多”按钮：shows or hides the row of picture, video, record and call buttons (the face panel
 * closes when it opens).
 */
public class OtherButtonClickListener implements View.OnClickListener {
    private final ChatActivity activity;

    public OtherButtonClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean show = activity.chatMoreTypeContainer.getVisibility() != View.VISIBLE;
        if (show && activity.faceVisible) {
            activity.toggleFacePanel();
        }
        activity.chatMoreTypeContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        activity.chatOtherBtn.setSelected(show);
        activity.inputMethodManager.hideSoftInputFromWindow(activity.chatTextInput.getWindowToken(), 0);
    }
}
