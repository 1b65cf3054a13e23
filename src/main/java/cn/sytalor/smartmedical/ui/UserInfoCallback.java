/*
 * Fetches the profile for the profile screen. The base callback handles the packet first, then the
 * same packet is parsed for the screen, and a message asks the screen's handler to show it.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.SearchUserInformation.SearchUserInformationResponse;

/**
 * The profile screen's fetch: kept as the login's is, then shown on the screen.
 */
public class UserInfoCallback extends cn.sytalor.smartmedical.UserInfoCallback {

	private final PersonalInformationActivity activity;

	public UserInfoCallback(PersonalInformationActivity activity, String updateTime) {
		// The base callback gets the application rather than this screen, along with the update
		// time.
		super(SmartMedicalApplication.getInstance(), updateTime);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		super.onSuccess(packet);
		activity.searchResponse = ProtocolClient.parse(packet, SearchUserInformationResponse.class);
		activity.handler.sendEmptyMessage(ProfileHandler.SHOW_INFO);
	}
}
