package com.jalnerex.ehealth.user.utils;

/**
 * Wraps an HTML fragment from the server into a page fit for a WebView on a phone: UTF-8, device
 * width viewport, and images and tables no wider than the screen.
 */
public class WebUtil {

    public static String sourceCreateHtml(String content) {
        return "<!DOCTYPE html><html><head>"
                + "<meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100% !important;height:auto !important;}"
                + "table{max-width:100% !important;}body{word-wrap:break-word;margin:8px;}</style>"
                + "</head><body>"
                + (content == null ? "" : content)
                + "</body></html>";
    }
}
