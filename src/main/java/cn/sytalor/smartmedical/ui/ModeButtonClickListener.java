/*
 * The chat screen's button that switches between voice and text input.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

/**
 * 语音/文字切换按钮。
 */
public class ModeButtonClickListener implements View.OnClickListener {
    private final ChatActivity activity;

    public ModeButtonClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The chat screen itself does the switching.
        activity.toggleVoiceMode();
    }
}
