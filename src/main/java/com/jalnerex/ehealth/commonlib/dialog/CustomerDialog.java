/*
 * Shows a prompt dialog whose layout is built in code on each showDialog call: an optional icon,
 * title and message, a divider line, then a row of one or two buttons. A subclass supplies the two
 * click callbacks, and each button closes the dialog before calling its callback. Settings made
 * through the setters before showDialog shape the next dialog built; only the outside-touch
 * setting also reaches a dialog already shown.
 */
package com.jalnerex.ehealth.commonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用提示对话框: optional icon, title and message, and one or two buttons.
 * <p>iconDrawableId &lt;= 0 shows no icon; an empty title or message hides that line.
 * hasPositiveBtn / hasNavigationBtn choose which buttons are shown. Each button closes the dialog
 * and then calls its listener.
 */
public abstract class CustomerDialog {

    private final Context mContext;
    /**
     * Not final because setIconDrawableId may change it; the new icon appears only from the next
     * showDialog.
     */
    private int mIconDrawableId;
    private final String mTitle;
    private final String mContent;
    private final boolean mHasPositiveBtn;
    private final boolean mHasNavigationBtn;
    private String mPositiveBtnTxt = "确定";
    private String mNavigationBtnTxt = "取消";
    /**
     * Kept so that a dialog built later gets the same outside-touch setting.
     */
    private boolean mCanTouchableOutside = true;
    /**
     * Null until showDialog first runs; each showDialog replaces it with a new Dialog.
     */
    private Dialog mDialog;

    public CustomerDialog(Context context, int iconDrawableId, String title, String content,
                          boolean hasPositiveBtn, boolean hasNavigationBtn) {
        mContext = context;
        mIconDrawableId = iconDrawableId;
        mTitle = title;
        mContent = content;
        mHasPositiveBtn = hasPositiveBtn;
        mHasNavigationBtn = hasNavigationBtn;
    }

    /**
     * 确定按钮点击
     */
    public abstract void positiveBtnClickListener();

    /**
     * 取消按钮点击
     */
    public abstract void navigationBtnClickListener();

    public void setIconDrawableId(int iconDrawableId) {
        mIconDrawableId = iconDrawableId;
    }

    /**
     * Like the icon, the button texts are read in buildContent, so a change shows only from the
     * next showDialog.
     */
    public void setPositiveBtnTxt(String positiveBtnTxt) {
        mPositiveBtnTxt = positiveBtnTxt;
    }

    public void setNavigationBtnTxt(String navigationBtnTxt) {
        mNavigationBtnTxt = navigationBtnTxt;
    }

    /**
     * Stored for dialogs built later and applied at once to the current dialog, if there is one.
     */
    public void setCanTouchableOutside(boolean canTouchableOutside) {
        mCanTouchableOutside = canTouchableOutside;
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(canTouchableOutside);
        }
    }

    /**
     * Does nothing before the first showDialog or when the dialog is already closed.
     */
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void showDialog() {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature must be requested before setContentView, or the platform throws.
        mDialog.setContentView(buildContent());
        mDialog.setCanceledOnTouchOutside(mCanTouchableOutside);
        Window window = mDialog.getWindow();
        if (window != null) {
            // A transparent window lets the rounded corners of the white background drawn in
            // buildContent show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is 80% of the screen, truncated, so a 1080 px wide screen gives 864 px;
            // the height follows the content.
            window.setLayout((int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mDialog.show();
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);
        root.setPadding(0, dp(20), 0, 0);

        // A value of 0 or less skips the icon view entirely.
        if (mIconDrawableId > 0) {
            ImageView icon = new ImageView(mContext);
            icon.setImageResource(mIconDrawableId);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(48), dp(48));
            lp.bottomMargin = dp(10);
            root.addView(icon, lp);
        }
        if (!TextUtils.isEmpty(mTitle)) {
            TextView title = text(mTitle, 17, Color.parseColor("#333333"));
            title.getPaint().setFakeBoldText(true);
            root.addView(title, wrapWithMargin());
        }
        if (!TextUtils.isEmpty(mContent)) {
            root.addView(text(mContent, 15, Color.parseColor("#666666")), wrapWithMargin());
        }

        // The divider line is added whichever buttons are chosen, even when neither is shown.
        View line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineLp.topMargin = dp(10);
        root.addView(line, lineLp);

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (mHasNavigationBtn) {
            TextView nav = button(mNavigationBtnTxt, Color.parseColor("#666666"));
            nav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing first means the dialog is already gone when the callback runs.
                    dismissDialog();
                    navigationBtnClickListener();
                }
            });
            // Width 0 with weight 1 makes the buttons share the row equally, and a single button
            // fills it.
            buttons.addView(nav, new LinearLayout.LayoutParams(0, dp(46), 1));
        }
        // A 1 px vertical divider goes between the buttons only when both are present.
        if (mHasNavigationBtn && mHasPositiveBtn) {
            View divider = new View(mContext);
            divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
            buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mHasPositiveBtn) {
            TextView pos = button(mPositiveBtnTxt, Color.parseColor("#2A9BF0"));
            pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    positiveBtnClickListener();
                }
            });
            buttons.addView(pos, new LinearLayout.LayoutParams(0, dp(46), 1));
        }
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private LinearLayout.LayoutParams wrapWithMargin() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(20);
        lp.rightMargin = dp(20);
        lp.bottomMargin = dp(8);
        return lp;
    }

    private TextView text(String s, int sp, int color) {
        TextView tv = new TextView(mContext);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private TextView button(String s, int color) {
        TextView tv = text(s, 16, color);
        tv.setClickable(true);
        return tv;
    }

    /**
     * Converts dp to pixels with the screen density and truncates, so at density 2.75 dp(8) is 22
     * and dp(46) is 126.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                mContext.getResources().getDisplayMetrics());
    }
}
