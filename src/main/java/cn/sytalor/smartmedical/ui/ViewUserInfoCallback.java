/*
 * Shows the user that a search on the add-friend screen found. An answer without a user, or with
 * an empty account, goes to onFailure, which toasts the message. For a search (isRequestAdd
 * false), the chat service must be bound and connected, else nothing is shown at all; then the
 * friend's address is built and the request controls appear. For a friend request, only the
 * contact is shown.
 */
package cn.sytalor.smartmedical.ui;

import android.text.TextUtils;
import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.bean.UserInformationBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.ViewUserInfo;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * 检索用户的结果：shows the user found (avatar, name, phone) and his chat address (his account at
 * the XMPP domain); a search then offers the friend request (remark, verify message, 添加), a
 * friend request shows whom it is from.
 */
public class ViewUserInfoCallback extends HttpCallback {
    private final AddFriendActivity activity;

    public ViewUserInfoCallback(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String packet) {
        ViewUserInfo.ViewUserInfoResponse response = ProtocolClient.parse(packet, ViewUserInfo.ViewUserInfoResponse.class);
        UserInformationBean user = response.getObj();
        if (user == null || TextUtils.isEmpty(user.getUserAccount())) {
            // The code "1" is only passed along; onFailure shows just the text.
            onFailure("1", "该用户不存在！");
            return;
        }
        if (!activity.isRequestAdd) {
            if (activity.xmppService == null || !activity.xmppService.isConnected()) {
                return;
            }
            // The address is the account, "@", and the service's domain, so account "u100" at
            // domain "d" gives "u100@d".
            activity.friendJid = user.getUserAccount() + "@" + activity.xmppService.getDomain();
            activity.subscribeContainer.setVisibility(View.VISIBLE);
            activity.addButton.setVisibility(View.VISIBLE);
        }
        // The name falls back to nickname, then to account, whichever is first non-empty.
        String name = TextUtils.isEmpty(user.getName()) ? user.getNickName() : user.getName();
        activity.nameView.setText(TextUtils.isEmpty(name) ? user.getUserAccount() : name);
        activity.infoView.setText(user.getMobile());
        // The avatar address is kept on the screen as extraTagId.
        activity.extraTagId = user.getAvatarUrl();
        ImageLoader.display(activity.avatarView, user.getAvatarUrl(), R.drawable.chat2_avatar_default);
        activity.contactInfoContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(String code, String msg) {
        ToastUtil.show(activity, msg);
    }
}
