package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.GetUserAuthInfo.GetUserAuthInfoResponse;

/**
 * The profile screen's real-name state: kept as the login's is, then shown (and the name and id
 * card frozen while checked or being checked).
 */
public class AuthInfoCallback extends cn.sytalor.smartmedical.AuthInfoCallback {

	private final PersonalInformationActivity activity;

	public AuthInfoCallback(PersonalInformationActivity activity) {
		super(SmartMedicalApplication.getInstance());
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		super.onSuccess(packet);
		activity.authInfoResponse = ProtocolClient.parse(packet, GetUserAuthInfoResponse.class);
		if (activity.authInfoResponse.getObj() != null && !activity.isFinishing()) {
			activity.updateAuthStatus(activity.authInfoResponse.getObj().getAuthState());
		}
	}
}
