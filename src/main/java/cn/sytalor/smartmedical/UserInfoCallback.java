/*
 * Handles the reply to the user profile request. It parses the reply, writes each profile field
 * into the preferences under its own key, and records the fetch time the caller supplied. It then
 * asks the application to fetch the real-name state for the same user id.
 */
package cn.sytalor.smartmedical;

import cn.sytalor.smartmedical.protocol.bean.UserInformationBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.SearchUserInformation.SearchUserInformationResponse;
import cn.sytalor.smartmedical.util.PreferenceUtil;

/**
 * Keeps the logged-in user's profile in the settings, notes when it was fetched, then fetches the
 * user's real-name state.
 */
public class UserInfoCallback extends HttpCallback {

    private final SmartMedicalApplication application;
    /**
     * Time of the request, passed in by the caller and stored as given under GET_USER_INFO_TIME.
     */
    private final String updateTime;

    public UserInfoCallback(SmartMedicalApplication application, String updateTime) {
        this.application = application;
        this.updateTime = updateTime;
    }

    @Override
    public void onSuccess(String packet) {
        UserInformationBean user = ProtocolClient.<SearchUserInformationResponse>parse(packet,
                SearchUserInformationResponse.class).getObj();
        if (user == null) {
            // With no profile in the reply nothing is written, the stored fetch time stays
            // unchanged, and no real-name request follows.
            return;
        }
        PreferenceUtil.putString("USER_ID", user.getUserId());
        PreferenceUtil.putString("USER_ACCOUNT", user.getUserAccount());
        PreferenceUtil.putString("NAME", user.getName());
        PreferenceUtil.putString("NICKNAME", user.getNickName());
        PreferenceUtil.putString("GENDER", user.getGender());
        PreferenceUtil.putString("BIRTHDAY", user.getBirthday());
        PreferenceUtil.putString("MOBILE", user.getMobile());
        PreferenceUtil.putString("SFZH", user.getSfzh());
        PreferenceUtil.putString("USER_AVATAR_URL", user.getAvatarUrl());
        PreferenceUtil.putString("GET_USER_INFO_TIME", updateTime);
        // Runs after the profile is stored, so the user id sent here matches the USER_ID just
        // saved.
        application.fetchUserAuthInfo(user.getUserId());
    }
}
