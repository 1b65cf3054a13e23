package com.jalnerex.ehealth.user.helper;

import com.jalnerex.ehealth.commonlib.httpClient.config.ServerNetConfig;

/**
 * 上传文件地址: the platform's file upload handler on the current ASP server. getUrl adds the file
 * type as the first query parameter, so callers may append further "&Key=Value" parameters.
 */
public class UploadFileUrlHelper {

    private static final String UPLOAD_PATH = "/ehealth.rest/FileUploadApi.ashx";

    /**
     * The upload handler without parameters.
     */
    public static String getUrlPrefix() {
        return ServerNetConfig.getInstance().getHttpPrefix() + UPLOAD_PATH;
    }

    /**
     * The upload handler for one file type (e.g. "5" illness pictures, "6" user feedback, "9" avatar).
     */
    public static String getUrl(String fileType) {
        return getUrlPrefix() + "?FileType=" + fileType;
    }
}
