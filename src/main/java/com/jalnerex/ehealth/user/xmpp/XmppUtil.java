/*
 * Builds the chat file upload endpoints from the stored file server address and reads the new
 * message notification switch from preferences.
 */
package com.jalnerex.ehealth.user.xmpp;

import com.jalnerex.ehealth.commonlib.utils.PreferenceConstants;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;

/**
 * 聊天相关的小工具：聊天文件上传地址、新消息提醒开关。
 */
public class XmppUtil {

    /**
     * 文件服务器地址（登录返回的 fileServerUrl），没有时用默认地址；不带结尾的 "/"。
     */
    private static String getFileServerUrl() {
        String url = SharedPreferenceUtil.getString(PreferenceConstants.FILESERVER_URL,
                PreferenceConstants.DEFAULT_FILESEVER_URL);
        // A stored but blank value also falls back to the default address.
        if (url == null || url.trim().length() == 0) {
            url = PreferenceConstants.DEFAULT_FILESEVER_URL;
        }
        url = url.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * 语音、视频等文件的上传地址
     */
    public static String getFilesUploadUrl() {
        return getFileServerUrl() + "/fms/filesUpload";
    }

    /**
     * 图片的上传地址
     */
    public static String getImagesUplodUrl() {
        return getFileServerUrl() + "/fms/imagesUpload";
    }

    /**
     * 收到 jid（联系人或聊天室）的新消息时是否提醒，取消息设置里的通知开关，默认开启。
     */
    public static boolean isOpenNewMessage(String jid) {
        // Reads one global switch, stored in preferences; the result does not depend on jid.
        return SharedPreferenceUtil.getBoolean(PreferenceConstants.IS_NOTIFY_ON, true);
    }
}
