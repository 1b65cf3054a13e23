/*
 * Shows a friend's profile from the platform's answer. The response is parsed on the calling
 * thread, and the views are filled in a task posted to the given handler, which runs on that
 * handler's thread. An answer without a user object changes nothing on screen.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.text.TextUtils;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.bean.UserInformationBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.ViewUserInfo;

/**
 * 查看资料: the friend's profile as the platform gives it (name, phone, birthday, sex, avatar).
 */
public class UserInfoHandler extends HttpCallback {
    private final ShowFriendInfoActivity activity;
    private final Handler handler;

    public UserInfoHandler(ShowFriendInfoActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onSuccess(String packet) {
        ViewUserInfo.ViewUserInfoResponse response = ProtocolClient.parse(packet, ViewUserInfo.ViewUserInfoResponse.class);
        final UserInformationBean user = response.getObj();
        if (user == null) {
            return;
        }
        handler.post(() -> {
            // The shown name falls back from name to nickname to account, each taken only when the
            // one before it is empty.
            String name = TextUtils.isEmpty(user.getName()) ? user.getNickName() : user.getName();
            activity.nameView.setText(TextUtils.isEmpty(name) ? user.getUserAccount() : name);
            activity.infoView.setText(user.getUserAccount());
            activity.phoneView.setText(user.getMobile());
            activity.birthdayView.setText(user.getBirthday());
            // An empty gender shows nothing, "1" shows 男, and any other value shows 女.
            activity.sexView.setText(TextUtils.isEmpty(user.getGender()) ? "" : "1".equals(user.getGender()) ? "男" : "女");
            // Without an avatar address, the avatar view and the stored avatarUrl keep whatever
            // they had before.
            if (!TextUtils.isEmpty(user.getAvatarUrl())) {
                activity.avatarUrl = user.getAvatarUrl();
                ImageLoader.display(activity.avatarView, user.getAvatarUrl(), R.drawable.chat2_avatar_default);
            }
        });
    }
}
