/*
 * Carries the stored configuration version together with both the account and the user name. All
 * three are fixed at construction and exposed through getters for the serializer.
 */
package com.ralmenix.vdoortr.models.request;

/**
 * Asks whether the stored configuration version is out of date.
 */
public class ConfigInformRequest extends BaseRequestModel {

    private String configVersion;
    private String account;
    private String userName;

    /**
     * All three parameters are Strings, with the version first, so swapped arguments are not
     * caught at compile time.
     */
    public ConfigInformRequest(String configVersion, String account, String userName) {
        super("ConfigInformRequest");
        this.configVersion = configVersion;
        this.account = account;
        this.userName = userName;
    }

    public String getConfigVersion() {
        return configVersion;
    }

    public String getAccount() {
        return account;
    }

    public String getUserName() {
        return userName;
    }
}
