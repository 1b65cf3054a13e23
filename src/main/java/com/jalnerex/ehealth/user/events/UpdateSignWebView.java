package com.jalnerex.ehealth.user.events;

/**
 * 签名完成: the signed document's url to load into the sign web page.
 */
public class UpdateSignWebView {

    private String url;

    public UpdateSignWebView(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
