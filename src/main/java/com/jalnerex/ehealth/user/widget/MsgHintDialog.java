/*
 * Builds a hint dialog from an AppCompat AlertDialog with a custom layout that holds a title, a
 * content text and an icon. The constructor inflates the layout, keeps references to its views and
 * creates the dialog, so the setters and callbacks work on that one dialog at any time afterward.
 * showDialog shows it and schedules an automatic dismissal 2.5 seconds later. That dismissal goes
 * through a weak reference to the dialog.
 */
package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;

import com.jalnerex.ehealth.user.R;

import java.lang.ref.WeakReference;

/**
 *
 * 提示消息dialog
 *
 */
public class MsgHintDialog {

    private TextView tvHintContent;
    private TextView tvHintTitle;
    private ImageView ivHint;
    private AlertDialog mDialog;
    private WeakReference<AlertDialog> mReference ;


    public void setIvHint(@DrawableRes int imgRes){
        ivHint.setImageResource(imgRes);
    }


    public void setTitle(String title){
        tvHintTitle.setText(title);
    }


    public void setContent(String content){
        tvHintContent.setText(content);
    }

    public void dismissDialog(){
        // The weak reference is read twice, so the dismissal runs only while the dialog object is
        // still reachable.
        if (mReference.get() != null){
            mReference.get().dismiss();
        }
    }

    public void showDialog(){
        mDialog.show();
        // The delayed dismissal is posted on the title view, so it runs on that view's UI thread
        // 2500 ms after show. It also runs if the dialog was already closed by a touch or the back
        // key.
        tvHintTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        }, 2500);
    }

    public MsgHintDialog(Context context, String hint, @DrawableRes int iconRes, @ColorInt int contentTextColor) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_msg_hint_dialog, null);
        tvHintContent = (TextView) dialogView.findViewById(R.id.tvStatusHintDialog);
        tvHintTitle = (TextView) dialogView.findViewById(R.id.tvTitleHintDialog);
        ivHint = (ImageView) dialogView.findViewById(R.id.ivStatusHintDialog);
        // An iconRes of -1 removes the icon view from the layout with GONE instead of leaving
        // blank space.
        if (iconRes == -1) {
            ivHint.setVisibility(View.GONE);
        }
        // A contentTextColor of -1 selects R.color.color66. Because -1 is also the int value of
        // opaque white (0xFFFFFFFF), that color cannot be passed explicitly.
        tvHintContent.setTextColor(contentTextColor == -1?context.getResources().getColor(R.color.color66):contentTextColor);
        tvHintContent.setText(hint);
        builder.setView(dialogView);
        mDialog = builder.create();
        // The dialog can be closed by a touch outside it or by the back key, as well as by the
        // timed dismissal.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mReference = new WeakReference<>(mDialog) ;
    }

    /**
     * 提示窗消失回调
     */
    public void setDismissCallback(DialogInterface.OnDismissListener dialogInterface){
        mDialog.setOnDismissListener(dialogInterface);
    }

    public MsgHintDialog(Context context, String hint, @DrawableRes int iconRes) {
        this(context, hint, iconRes, -1);
    }

    public MsgHintDialog(Context context, String hint) {
        this(context, hint, -1);
    }
}
