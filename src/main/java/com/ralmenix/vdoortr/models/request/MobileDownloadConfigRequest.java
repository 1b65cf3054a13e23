/*
 * Carries only the account whose configuration is requested; the value is set once and read
 * through its getter.
 */
package com.ralmenix.vdoortr.models.request;

/**
 * Downloads the configuration XML of an account.
 */
public class MobileDownloadConfigRequest extends BaseRequestModel {

    private String account;

    public MobileDownloadConfigRequest(String account) {
        super("MobileDownloadConfigRequest");
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
