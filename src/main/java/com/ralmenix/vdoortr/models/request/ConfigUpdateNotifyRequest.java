/*
 * Reports the download state and the version it applies to. Both values are Strings set once in
 * the constructor.
 */
package com.ralmenix.vdoortr.models.request;

/**
 * Reports the download result of a configuration version: "1" stored, "0" failed.
 */
public class ConfigUpdateNotifyRequest extends BaseRequestModel {

    private String downloadState;
    private String configVersion;

    /**
     * The state comes before the version, and both are Strings, so check the order at each call
     * site.
     */
    public ConfigUpdateNotifyRequest(String downloadState, String configVersion) {
        super("ConfigUpdateNotifyRequest");
        this.downloadState = downloadState;
        this.configVersion = configVersion;
    }

    public String getDownloadState() {
        return downloadState;
    }

    public String getConfigVersion() {
        return configVersion;
    }
}
