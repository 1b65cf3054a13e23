/*
 * Callback that hands back a downloaded bitmap together with the pkgId string and the ImageView it
 * was loaded for.
 */
package com.jalnerex.ehealth.user.xmpp;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 功能描述：图片下载接口
 */

public interface OnImageDownload {
    public void onDownloadSucc(Bitmap bt, String pkgId, ImageView iv);
}
