package cn.sytalor.smartmedical.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A dialog asking for a text: its title, a word, the input view, and 确定 / 取消; the confirm
 * listener is told on 确定.
 */
public class InputDialog {
    private final AlertDialog.Builder builder;

    public InputDialog(Context context, int style) {
        builder = new AlertDialog.Builder(context, style).setNegativeButton("取消", null);
    }

    public void setTitleText(String title) {
        builder.setTitle(title);
    }

    public void setMessageText(String message) {
        builder.setMessage(message);
    }

    public void setContentView(View view) {
        builder.setView(view);
    }

    public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
        builder.setPositiveButton("确定", listener);
    }

    public void show() {
        builder.show();
    }
}
