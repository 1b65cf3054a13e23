package com.ralmenix.vdoortr.models.response;

/**
 * Answer to ConfigInformRequest: upgradeStatus 1 means a newer configuration must be downloaded.
 */
public class ConfigInformRequestRsp extends BaseResponseModel {

    private int upgradeStatus;

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }
}
