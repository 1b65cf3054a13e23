/*
 * Sends a tapped face from the chat's face grid at once, as the string the grid's adapter holds at
 * that position.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 动画表情（浪漫猫、胖维、小恶魔）：a tapped face is sent at once, as its code.
 */
public class FaceItemClickListener implements AdapterView.OnItemClickListener {
    private final ChatActivity activity;

    public FaceItemClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String face = (String) parent.getAdapter().getItem(position);
        // A null item sends nothing; the cast expects the adapter's items to be strings.
        if (face != null) {
            activity.sendText(face);
        }
    }
}
