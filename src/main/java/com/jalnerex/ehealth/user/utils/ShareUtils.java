/*
 * Shows a bottom sheet dialog that shares one title, summary, link and image to three platforms
 * through the Umeng ShareAction API. Each constructor stores the content, inflates the layouts in
 * initView and then wires the three platform buttons to the chosen image. The dialog window is
 * built lazily on the first showBottomShareDialog call, and later calls only show it again.
 */
package com.jalnerex.ehealth.user.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 功能：分享
 */

public class ShareUtils {

    /**
     * These views are created once in initView and reused for every showing of the dialog.
     */
    private LayoutInflater inflater;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private Activity activity;
    private LinearLayout top, bottom;
    private View root;
    private View view;
    private String title, summary, pageUrl;

    /**
     * @param qqImgUrl 分享图片的网络路径
     */
    public ShareUtils(Activity activity, String title, String summary, String pageUrl, String qqImgUrl) {
        this.activity = activity;
        this.title = title;
        this.summary = summary;
        this.pageUrl = pageUrl;
        // initView must run before initListener, because the listeners look up buttons inside
        // view.
        initView();
        UMImage image = new UMImage(activity, qqImgUrl);//网络图片
        initListener(image);
    }

    /**
     * @param imgResId 分享图片的本地资源
     */
    public ShareUtils(Activity activity, String title, String summary, String pageUrl, int imgResId) {
        this.activity = activity;
        this.title = title;
        this.summary = summary;
        this.pageUrl = pageUrl;
        initView();
        UMImage image = new UMImage(activity, imgResId);//本地图片
        initListener(image);
    }

    public ShareUtils(Activity activity, String title, String summary, String pageUrl) {
        // Uses the app launcher icon as the share image when none is given.
        this(activity, title, summary, pageUrl, R.drawable.ic_launcher);
    }

    private void initListener(UMImage image) {
        // Each button shares to one platform with the same text, title, link and image, then
        // cancels the dialog.
        view.findViewById(R.id.tv_share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withText(summary)
                        .withTitle(title)
                        .withTargetUrl(pageUrl)
                        .withMedia(image)
                        .share();
                dialog.cancel();
            }
        });
        view.findViewById(R.id.tv_share_weixin_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText(summary)
                        .withTitle(title)
                        .withTargetUrl(pageUrl)
                        .withMedia(image)
                        .share();
                dialog.cancel();
            }
        });
        view.findViewById(R.id.tv_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                        .withText(summary)
                        .withTitle(title)
                        .withTargetUrl(pageUrl)
                        .withMedia(image)
                        .share();
                dialog.cancel();
            }
        });
    }

    private void initView() {
        // The dialog is created here but gets no content until buildDialogWindow runs.
        builder = new AlertDialog.Builder(activity, R.style.BottomDialogNoTitle);
        dialog = builder.create();
        inflater = LayoutInflater.from(activity);
        root = inflater.inflate(R.layout.dialog_bottom_container, null);
        top = (LinearLayout) root.findViewById(R.id.containerTop);
        bottom = (LinearLayout) root.findViewById(R.id.containerBottom);
        // Inflated with top as parent only for layout params (attach is false); it is added to top
        // later, in buildDialogWindow.
        view = inflater.inflate(R.layout.item_share_bottom_dialog, top, false);
    }

    /**
     * Builds the content on first use: it adds the share panel to the top container and a centred
     * cancel label to the bottom one. It then sizes the window, placing it at the bottom of the
     * screen at 92% of the screen width.
     */
    private void buildDialogWindow() {
        top.addView(view);
        TextView tvCancel = new TextView(activity);
        tvCancel.setText("取消");
        tvCancel.setTextColor(Color.parseColor("#999999"));
        tvCancel.setTextSize(18);
        tvCancel.setPadding(5, 30, 5, 30);
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setOnClickListener(v -> dialog.cancel());

        bottom.addView(tvCancel);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM); // 可以修改dialog的弹出位置
            window.setWindowAnimations(R.style.BottomDialogStyle);   //添加动画
            // 修改Dialog大小
            WindowManager.LayoutParams lp = window.getAttributes();  // 获取对话框当前的参数
            // For example, a 1080-pixel-wide screen gives (int)(1080 × 0.92) = 993 pixels.
            lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.92f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // With bottom gravity, y lifts the dialog 70 pixels above the bottom edge.
            lp.y = 70;
            lp.x = 0;
            dialog.show();
            // AlertDialog installs its own layout when it is first shown, so root is set after
            // show() to replace it. The layout params are applied last so they take effect on the
            // shown window.
            dialog.setContentView(root);  // 将布局设置给Dialog
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(lp);  // 将属性设置给窗体
        }

    }

    public void showBottomShareDialog() {
        // The panel has no parent only before the first build, so this branch keeps the views and
        // the cancel label from being added twice; addView would throw for a view that already has
        // a parent.
        if (view.getParent() == null) {
            buildDialogWindow();
        } else {
            dialog.show();
        }
    }
}
