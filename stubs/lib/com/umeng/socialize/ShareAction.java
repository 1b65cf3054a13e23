// Stand-in for the Umeng share SDK (no share SDK on this build): shares title, text and link as plain text through the system share sheet, in the target platform's app when it is installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Sends the title, text and link as one plain-text ACTION_SEND to the platform's app when it is
 * installed, or else through a chooser; the image set by withMedia is kept but never sent, unlike
 * the Umeng SDK, which shares it.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private String title;
    private String targetUrl;
    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public void share() {
        if (activity == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(title)) body.append(title).append('\n');
        if (!TextUtils.isEmpty(text)) body.append(text).append('\n');
        if (!TextUtils.isEmpty(targetUrl)) body.append(targetUrl);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(title)) intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, body.toString().trim());
        if (platform != null && isInstalled(platform.getPackageName())) {
            intent.setPackage(platform.getPackageName());
        }
        try {
            if (intent.getPackage() != null) {
                activity.startActivity(intent);
            } else {
                activity.startActivity(Intent.createChooser(intent, "分享到"));
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用于分享的应用", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isInstalled(String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
