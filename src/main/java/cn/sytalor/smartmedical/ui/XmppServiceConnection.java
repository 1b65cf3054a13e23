package cn.sytalor.smartmedical.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.sytalor.smartmedical.service.XMPPBinder;

/**
 * 绑定XMPP服务：hands the screen the bound service, makes the screen its connection-state listener
 * and tells the screen that the service is ready; a chat screen then shows its messages and drops
 * its notification.
 */
public class XmppServiceConnection implements ServiceConnection {
    private final XmppBaseActivity activity;
    private final CircleFragment circle;

    public XmppServiceConnection(XmppBaseActivity activity) {
        this.activity = activity;
        this.circle = null;
    }

    /** The circle's: it keeps the service and refreshes its friends' avatars. */
    public XmppServiceConnection(CircleFragment circle) {
        this.activity = null;
        this.circle = circle;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (!(binder instanceof XMPPBinder)) {
            return; // no service answered the bind (Android then calls nothing)
        }
        if (circle != null) {
            circle.xmppService = ((XMPPBinder) binder).getService();
            circle.refreshAvatars();
            return;
        }
        activity.xmppService = ((XMPPBinder) binder).getService();
        activity.xmppService.setConnectionStateListener(activity);
        activity.onXmppReady();
        if (activity instanceof ChatActivity) {
            ChatActivity chat = (ChatActivity) activity;
            chat.xmppService.dismissNotification(chat.jid);
            if (chat.fromGroupChat) {
                chat.queryRoomMessages();
            } else {
                chat.queryChatMessages();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (circle != null) {
            circle.xmppService = null;
            return;
        }
        if (activity.xmppService != null) {
            activity.xmppService.removeConnectionStateListener();
        }
        activity.xmppService = null;
    }
}
