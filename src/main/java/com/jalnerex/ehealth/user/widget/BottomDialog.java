/*
 * Builds and shows a bottom-anchored dialog whose rows come from a list of BottomDialogBean
 * entries. Type 0 entries go into the top container with their own text color, other types into
 * the bottom container; tapping any row runs its callback, if set, and then cancels the dialog.
 * The window is sized and positioned around show, and nothing is shown when the dialog has no
 * window.
 */
package com.jalnerex.ehealth.user.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.BottomDialogBean;

import java.util.List;

public class BottomDialog {
    public static void showBottomDialog(Context context, List<BottomDialogBean> list) {
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.BottomDialogNoTitle).create();

        LayoutInflater dialogInflater = LayoutInflater.from(context);
        //获得窗体容器
        View dialogContainer = dialogInflater.inflate(R.layout.dialog_bottom_container, null);

        context.getResources().getDimension(R.dimen.bottomDialogItemHeight);
        LinearLayout containerTop = dialogContainer.findViewById(R.id.containerTop);
        LinearLayout containerBottom = dialogContainer.findViewById(R.id.containerBottom);
        for (BottomDialogBean aList : list) {
            // Inflated against containerTop with attachToRoot false so it gets layout params but
            // is added later, to whichever container its type selects.
            View v = dialogInflater.inflate(R.layout.item_bottom_dialog, containerTop, false);
            TextView textView = v.findViewById(R.id.tvBottomDialog);
            textView.setText(aList.getmTitle());
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (aList.getmCallback() != null) {
                        aList.getmCallback().callback();
                    }
                    dialog.cancel();
                }
            });

            if (aList.getType() == 0) {
                int a = aList.getTvColor();
                // -1 means no color was set; otherwise the value is used as a color resource id.
                if (a == -1) {
                    a = R.color.tvColorMain;
                }
                ((TextView)v.findViewById(R.id.tvBottomDialog)).setTextColor(context.getResources().getColor(a));
                containerTop.addView(v);
            } else {
                containerBottom.addView(v);
            }

        }

        Window window = dialog.getWindow();
        if (window != null) {

            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialogStyle);//添加动画

            WindowManager.LayoutParams wl = window.getAttributes();

            // Example: a 1080 px wide screen gives a dialog 993 px wide.
            wl.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.92F);
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // With bottom gravity this lifts the dialog 70 px above the screen's bottom edge.
            wl.y = 70;
            wl.x = 0;
            // 显示dialog
            dialog.show();
            //设置窗体布局格式
            dialog.setContentView(dialogContainer);
            // Removes the decor view's default padding so the content reaches the window edges;
            // the content view and attributes are applied after show because AlertDialog installs
            // its own layout when first shown, which would otherwise replace dialogContainer.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(wl);
        }
    }

}
