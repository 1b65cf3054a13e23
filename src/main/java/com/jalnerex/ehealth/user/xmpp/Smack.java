/*
 * Wraps one XMPP TCP connection for XMPPService and drives login, listeners, presence, roster
 * changes, avatars, chat-log storage and a heartbeat. The constructor builds the connection and
 * the database and message helpers, which all share that connection and service. login reconnects
 * and authenticates, then syncs the roster to the database, registers the packet, presence, roster
 * and pong listeners, sends an available presence and arms the ping alarm. On each ping alarm an
 * IQ ping goes out and a pong-timeout alarm is armed; a matching reply cancels the timeout, and if
 * the timeout fires the connection is logged out. logout unhooks everything and sets the service
 * reference to null.
 */
package com.jalnerex.ehealth.user.xmpp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.jalnerex.ehealth.commonlib.utils.NetWorkUtils;
import com.jalnerex.ehealth.user.events.GetChatLogIsNullEvent;
import com.jalnerex.ehealth.user.helper.ChatMessageHelper;
import com.jalnerex.ehealth.user.utils.FileCache;
import com.jalnerex.ehealth.user.utils.LoginUtil;
import com.jalnerex.ehealth.user.xmpp.continuator.PresenceContinuator;
import com.jalnerex.ehealth.user.xmpp.continuator.XMPPConfigContinuator;
import com.jalnerex.ehealth.user.xmpp.db.ChatDBUpdate;
import com.jalnerex.ehealth.user.xmpp.db.ChatProvider;
import com.jalnerex.ehealth.user.xmpp.db.ContactProvider;
import com.jalnerex.ehealth.user.xmpp.db.SystemMessageProvider;
import com.jalnerex.ehealth.user.xmpp.db.SystemMessageToDB;
import com.jalnerex.ehealth.user.xmpp.db.UpdateRosterToDb;
import com.jalnerex.ehealth.user.xmpp.iq.GetChatLogsRequestIq;
import com.jalnerex.ehealth.user.xmpp.iq.GetChatLogsResponseIq;
import com.jalnerex.ehealth.user.xmpp.iq.GetMucMembersResponseIq;
import com.jalnerex.ehealth.user.xmpp.iq.GetMyMucsResponseIq;
import com.jalnerex.ehealth.user.xmpp.iq.JoinMucResponseIq;
import com.jalnerex.ehealth.user.xmpp.iq.PullToMucResponseIq;
import com.jalnerex.ehealth.user.xmpp.iq.SearchMucResponseIq;
import com.jalnerex.ehealth.user.xmpp.listener.MyPacketListener;
import com.jalnerex.ehealth.user.xmpp.listener.MyPresenceListener;
import com.jalnerex.ehealth.user.xmpp.listener.MyRosterListener;
import com.jalnerex.ehealth.user.xmpp.listener.OnDownloadFinishListener;
import com.jalnerex.ehealth.user.xmpp.listener.OnDownloadFinishListenerString;
import com.jalnerex.ehealth.user.xmpp.messageHandle.DealNewMessage;
import com.jalnerex.ehealth.user.xmpp.messageHandle.MUCManager;
import com.jalnerex.ehealth.user.xmpp.messageHandle.SendMessage;
import com.jalnerex.ehealth.user.xmpp.service.XMPPService;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException.NoResponseException;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.SmackException.NotLoggedInException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.carbons.CarbonManager;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.jivesoftware.smackx.disco.packet.DiscoverInfo;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;

/**
 * Helps with everything that's related to Smack.
 */
public class Smack {
	static String TAG = "Smack";

	/**
	 * Used as the resource in login and as the first argument of the default service discovery
	 * identity.
	 */
	public static final String XMPP_IDENTITY_NAME = "yyy_u";
	public static final String XMPP_IDENTITY_TYPE = "android_phone";

	/**
	 * These actions must match the IntentFilters used when the two receivers are registered in
	 * registerPongListener. Otherwise the alarms fire into nothing.
	 */
	private Intent mPingAlarmIntent = new Intent(
			SmackConnectHelper.PING_ALARM);
	private Intent mPongTimeoutAlarmIntent = new Intent(
			SmackConnectHelper.PONG_TIMEOUT_ALARM);
	/**
	 * Created once per instance. They are registered in registerPongListener and unregistered in
	 * logout.
	 */
	private BroadcastReceiver mPongTimeoutAlarmReceiver = new PongTimeoutAlarmReceiver();
	private BroadcastReceiver mPingAlarmReceiver = new PingAlarmReceiver();

	static {
		// Runs once when the class loads, before any instance builds its connection.
		SmackByConfiguration.registerSmackProviders();
	}

	/**
	 * XMPP 连接配置
	 */
	private XMPPConfigContinuator mXMPPConfig;
	/**
	 * Comes from the service in the constructor. It serves the system-message, chat and contact
	 * tables.
	 */
	private final ContentResolver mContentResolver;
	/**
	 * Created once in the constructor and reused: login disconnects and reconnects this same
	 * object rather than building a new one.
	 */
	private XMPPConnection mXMPPConnection;
	private OnDownloadFinishListener onDownloadFinishListener;
	private OnDownloadFinishListenerString onDownloadFinishListeners;

	public XMPPConnection getXMPPConnection() {
		return mXMPPConnection;
	}

	public MUCManager getMUCManager() {
		return mMUCManager;
	}

	private MUCManager mMUCManager;

	/**
	 * Order matters here. SmackAndroid is initialised before the connection is built. mService and
	 * mMUCManager are assigned before the helper factories run, and both download listeners exist
	 * before newDealNewMessage passes one of them on.
	 */
	public Smack(
			XMPPService xmppService) {
		SmackAndroid.init(xmppService);
		mXMPPConnection = new XMPPTCPConnection(SmackByConfiguration.onCreateSmack(mXMPPConfig));
		// Auto receipts are enabled here and again in initServiceDiscovery after each connect.
		DeliveryReceiptManager.getInstanceFor(mXMPPConnection)
				.enableAutoReceipts();
		// 设置当前的连接设备
		ServiceDiscoveryManager.setDefaultIdentity(new DiscoverInfo.Identity(
				XMPP_IDENTITY_NAME, "Smack", XMPP_IDENTITY_TYPE));
		mService = xmppService;
		mContentResolver = mService.getContentResolver();
		mMUCManager = new MUCManager(xmppService, this); // 群组聊天管理类
		mAlarmManager = (AlarmManager) mService
				.getSystemService(Context.ALARM_SERVICE);
		onDownloadFinishListener = new OnDownloadFinishListener(
				mService, mXMPPConnection);
		onDownloadFinishListeners = new OnDownloadFinishListenerString(
				mService, mXMPPConnection);
		newChatDBUpdate();
		newRosterToDb();
		newSystemMessageToDB();
		newDealNewMessage();
		newSendMessage();
	}

	/**
	 * The same instance is handed to the service, so both sides write chat data through one
	 * object.
	 */
	public ChatDBUpdate chatDBUpdate;

	/**
	 * The setter call reassigns the value just stored; the service call shares it. mService must
	 * be non-null here.
	 */
	public void newChatDBUpdate() {
		this.chatDBUpdate = new ChatDBUpdate(mService, mXMPPConnection);
		setChatDBUpdate(chatDBUpdate);
		mService.setChatDBUpdate(chatDBUpdate);
	}

	public UpdateRosterToDb rosterToDb;

	public void newRosterToDb() {
		this.rosterToDb = new UpdateRosterToDb(mService, mXMPPConnection);
		setRosterToDb(rosterToDb);
	}

	/**
	 * Rebuilt on demand in registerPresenceListener if it is null.
	 */
	SystemMessageToDB systemMessageToDB;

	public void newSystemMessageToDB() {
		this.systemMessageToDB = new SystemMessageToDB(mService);
	}

	/**
	 * Rebuilt on demand in registerPacketListener and dealGetChatLogsResponse if it is null.
	 */
	DealNewMessage dealNewMessage;

	public void newDealNewMessage() {
		dealNewMessage = new DealNewMessage(mService, getXMPPConnection(),
				getMUCManager(), onDownloadFinishListener);
	}

	public SendMessage sendMessage;

	public void newSendMessage() {
		this.sendMessage = new SendMessage(mService, mXMPPConnection);
		setSendMessage(sendMessage);
	}

	/**
	 * Lazy getter: a null field is rebuilt with the current service and connection. getRosterToDb
	 * works the same way, but getSendMessage does not.
	 */
	public ChatDBUpdate getChatDBUpdate() {
		if (chatDBUpdate == null) {
			newChatDBUpdate();
		}
		return chatDBUpdate;
	}

	public void setChatDBUpdate(ChatDBUpdate chatDBUpdate) {
		this.chatDBUpdate = chatDBUpdate;
	}

	public UpdateRosterToDb getRosterToDb() {
		if (rosterToDb == null) {
			newRosterToDb();
		}
		return rosterToDb;
	}

	public void setRosterToDb(UpdateRosterToDb rosterToDb) {
		this.rosterToDb = rosterToDb;
	}

	public SendMessage getSendMessage() {
		return sendMessage;
	}

	public void setSendMessage(SendMessage sendMessage) {
		this.sendMessage = sendMessage;
	}

	/**
	 * 登录
	 * 
	 * @param account
	 * @param password
	 * @throws AsmackException
	 */
	public boolean login(String account, String password)
			throws AsmackException {
		// A connected session is dropped first, so each login starts a fresh stream. An
		// XMPPException, for example a bad password, is only logged; execution then falls through
		// to the roster and listener steps, and the result reports false. Any other exception is
		// wrapped in AsmackException and skips those steps.
		try {
			// 创建一个连接
			if (mXMPPConnection.isConnected()) {
				// A failed disconnect is logged and ignored, so a stale connection cannot block
				// the reconnect.
				try {
					mXMPPConnection.disconnect();
				} catch (Exception e) {
					Log.d(TAG, "xmpp断开连接出错: " + e);
				}
			}
			/** 默认的数据包的回复超时. */
			int SmackConfigurationTimeout;

			{
				// 15000 ms, that is 15 seconds.
				SmackConfigurationTimeout = 15000;
			}

			// This sets the library-wide default, not only this connection.
			SmackConfiguration.setDefaultPacketReplyTimeout(SmackConfigurationTimeout); // 设置超时时间为15s.
			mXMPPConnection.connect();
			// This XMPPErrorException is itself caught by the XMPPException branch below. It is
			// logged, and the method returns false.
			if (!mXMPPConnection.isConnected()) {
				throw new XMPPErrorException("XMPP服务器连接失败", null);
			}
			// The old listener is removed so that repeated logins do not stack connection
			// listeners.
			if (mConnectionListener != null) {
				mXMPPConnection.removeConnectionListener(mConnectionListener);
			}
			mConnectionListener = new ConnectionListener() {

				@Override
				public void connectionClosed() {

				}

				@Override
				public void connectionClosedOnError(Exception e) {
					final XMPPService service = mService; // disconnect() logs out, which clears mService
					mService.disconnect();
					Log.e(TAG, String.format("XMPP CONNECTION ERROR: %s [%s]",
							e.getLocalizedMessage(), e.getMessage()));
					// A stream error whose message contains "conflict" goes to
					// LoginUtil.loginConflict. Any other error is reported through the service
					// reference captured above.
					if (e.getMessage() != null && e.getMessage().contains("conflict")) {
						try {
							LoginUtil.loginConflict();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else {
						if (service != null) {
							service.postConnectionFailed(e.getMessage());
						}
					}
				}

				@Override
				public void reconnectingIn(int seconds) {

				}

				@Override
				public void reconnectionFailed(Exception e) {

				}

				@Override
				public void reconnectionSuccessful() {

				}

				@Override
				public void authenticated(XMPPConnection connection) {

				}

				@Override
				public void connected(XMPPConnection connection) {
				}
			};
			mXMPPConnection.addConnectionListener(mConnectionListener);
			// Must run after connect(), because the discovery, ping and receipt managers attach to
			// the live connection.
			initServiceDiscovery();// 初始化xmmp聊天相关的参数
			Log.e(TAG, "" + mXMPPConnection.isAuthenticated());
			// Skipped when the session is already authenticated. The resource name is
			// XMPP_IDENTITY_NAME.
			if (!mXMPPConnection.isAuthenticated()) {
				mXMPPConnection.login(account, password, XMPP_IDENTITY_NAME);
			}
		} catch (XMPPException e) {
			Log.e(TAG, "登录密码错误或登录出错: " + e.getLocalizedMessage());
		} catch (Exception e) {
			Log.e(TAG, "登录出错: " + e.getLocalizedMessage());
			throw new AsmackException(e.getLocalizedMessage(), e.getCause());
		}
		// 更新roster到数据库
		mRoster = mXMPPConnection.getRoster();
		// The roster is fetched before the database sync and listener registration, because
		// registerRosterListener uses mRoster. The listeners go in before setStatusFromConfig
		// sends presence, so presence packets that arrive in reply are handled.
		getRosterToDb().updateRosterToDb();
		registerAllListener();
		setStatusFromConfig();

		boolean isAuthenticated = mXMPPConnection.isAuthenticated();
		// mPingAlarmPendIntent is created only in registerPongListener, which runs only when
		// authenticated. So it exists whenever this branch runs.
		if (isAuthenticated) {
			SmackConnectHelper.setPingAlarm(mAlarmManager,
					mPingAlarmPendIntent);
		}
		return isAuthenticated;// 是否登录成功
	}

	/**
	 * Keys set on outgoing PresenceContinuator packets by sendGroupUpdatePresence and
	 * sendAvatarUpdatePresence.
	 */
	public static final String UPDATE_GROUP_PROPERTY = "update_group";// 刷新群名片

	public static final String UPDATE_AVATAR_PROPERTY = "update_avatar";// 刷新头像

	/**
	 * Does nothing unless authenticated. Each register method removes its previous listener first,
	 * so repeated calls do not duplicate handlers. If the service reference is already null, the
	 * connection is dropped instead of notifying the service.
	 */
	private void registerAllListener() {

		if (isAuthenticated()) {
			// MUC Listeners
			registerPacketListener();
			registerPresenceListener();
			registerRosterListener();
			registerPongListener();
			if (mService != null) {
				mService.rosterChanged();
			} else {
				try {
					mXMPPConnection.disconnect();
				} catch (NotConnectedException e) {
					e.printStackTrace();
				}
			}

		}
	}

	private PacketListener presenceListener;

	/**
	 * 注册一个有关UI的包监听器
	 */
	private void registerPresenceListener() {
		// do not register multiple packet listeners
		if (presenceListener != null)
			mXMPPConnection.removePacketListener(presenceListener);

		if (systemMessageToDB == null) {
			newSystemMessageToDB();
		}

		// Only Presence packets reach this listener. It gets the shared helpers, so database
		// writes go through the same instances.
		PacketTypeFilter presenceFilter = new PacketTypeFilter(Presence.class);
		presenceListener = MyPresenceListener.getPacketListener(this, mService,
				mContentResolver, mXMPPConnection, systemMessageToDB, mRoster,
				getChatDBUpdate(), getRosterToDb());

		mXMPPConnection.addPacketListener(presenceListener, presenceFilter);
	}

	/**
	 * 手动处理每一个订阅请求
	 */
	private void registerRosterListener() {
		// Note: do not register multiple RosterListener
		if (mRosterListener != null)
			mRoster.removeRosterListener(mRosterListener);

		// In manual mode incoming subscription requests are not answered automatically. They are
		// settled through acceptAddFriend or rejectFriend.
		mRoster.setSubscriptionMode(Roster.SubscriptionMode.manual);
		mRosterListener = MyRosterListener.getRosterListener(mService, mRoster,
				getRosterToDb());
		mRoster.addRosterListener(mRosterListener);
	}

	/**
	 * 注册包监听器.
	 */
	private void registerPacketListener() {
		// do not register multiple packet listeners
		if (mPacketListener != null)
			mXMPPConnection.removePacketListener(mPacketListener);

		// OrFilter passes a packet if any member filter matches: chat messages plus the custom IQ
		// responses. A new IQ response type needs its own filter added here, or the listener never
		// sees it.
		OrFilter packetFilter = new OrFilter(new PacketTypeFilter(Message.class),
				new PacketTypeFilter(GetMyMucsResponseIq.class));
		packetFilter.addFilter(new PacketTypeFilter(GetMucMembersResponseIq.class));
		packetFilter.addFilter(new PacketTypeFilter(JoinMucResponseIq.class));
		packetFilter.addFilter(new PacketTypeFilter(PullToMucResponseIq.class));
		packetFilter.addFilter(new PacketTypeFilter(SearchMucResponseIq.class));
		packetFilter.addFilter(new PacketTypeFilter(
				GetChatLogsResponseIq.class));
		Log.d(TAG, "收到" + "mPacketListener");
		if (dealNewMessage == null) {
			newDealNewMessage();
		}
		mPacketListener = MyPacketListener.getPacketListener(this,
				mMUCManager, getChatDBUpdate(), dealNewMessage);

		mXMPPConnection.addPacketListener(mPacketListener, packetFilter);
	}

	/**
	 * 更新系统消息表中指定记录的消息内容
	 * 
	 * @param messageInfo
	 * @param reason
	 */
	public void updateAddFriendInfo(long messageInfo, String reason) {

		// messageInfo is used as the row _id. Only the message column of that row changes; no
		// matching row means no update.
		ContentValues values = new ContentValues();

		values.put("message", reason);

		mContentResolver.update(SystemMessageProvider.CONTENT_URI, values,
				"_id = ?",
				new String[] { String.valueOf(messageInfo) });

	}

	// Ping & pong.
	private PendingIntent mPingAlarmPendIntent;
	/**
	 * Both use request code 0 with FLAG_UPDATE_CURRENT. Their different Intent actions keep them
	 * apart as separate PendingIntents.
	 */
	private PendingIntent mPongTimeoutAlarmPendIntent;

	/**
	 * Set when a ping is sent and used to compute latency when the matching reply arrives.
	 */
	private long mPingTimestamp;
	/**
	 * Non-null while a ping is outstanding, null otherwise. It is cleared by a matching reply and
	 * reset in registerPongListener.
	 */
	private String mPingID;

	private PacketListener mPongListener;

	/**
	 * 注册ping & pong listeners
	 */
	private void registerPongListener() {
		// reset ping expectation on new connection
		mPingID = null;

		if (mPongListener != null) {
			mXMPPConnection.removePacketListener(mPongListener);
		}
		mPongListener = new PacketListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void processPacket(Packet packet) {
				if (packet == null)
					return;
				// Any IQ whose ID equals the outstanding ping ID counts as the pong. Example: sent
				// at 1000 ms and answered at 1350 ms, latency is 350 ms, logged as 0.350s.
				if (packet.getPacketID().equals(mPingID)) {
					long wasPing = System.currentTimeMillis() - mPingTimestamp;
					Log.i(TAG, String.format("Ping: server latency %1.3fs",
							wasPing / 1000.0));
					mPingID = null;
					mAlarmManager.cancel(mPongTimeoutAlarmPendIntent);
					// The next ping alarm is re-armed here only on KitKat and later.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						SmackConnectHelper.setPingAlarm(
								mAlarmManager, mPingAlarmPendIntent);
					}
				}
			}
		};
		mXMPPConnection.addPacketListener(mPongListener, new PacketTypeFilter(IQ.class));

		// Built after the listener and before login reaches setPingAlarm. sendServerPing needs the
		// timeout intent too.
		mPingAlarmPendIntent = PendingIntent
				.getBroadcast(
						mService.getApplicationContext(), 0,
						mPingAlarmIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
		mPongTimeoutAlarmPendIntent = PendingIntent
				.getBroadcast(
						mService.getApplicationContext(), 0,
						mPongTimeoutAlarmIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

		// The receivers are registered on the service context. logout is the matching unregister.
		mService
				.registerReceiver(
						mPingAlarmReceiver,
						new IntentFilter(
								SmackConnectHelper.PING_ALARM));
		mService
				.registerReceiver(
						mPongTimeoutAlarmReceiver,
						new IntentFilter(
								SmackConnectHelper.PONG_TIMEOUT_ALARM));

	}

	private void initServiceDiscovery() {

		ServiceDiscoveryManager sdm = ServiceDiscoveryManager
				.getInstanceFor(mXMPPConnection);
		if (sdm == null)
			sdm = ServiceDiscoveryManager.getInstanceFor(mXMPPConnection);
		// add features
		sdm.addFeature("http://jabber.org/protocol/disco#info");
		// PingManager's own ping interval is given in seconds. It runs separately from the
		// alarm-driven ping in sendServerPing.
		PingManager.getInstanceFor(mXMPPConnection).setPingInterval(10);
		// 发送回执，表示消息已送达
		DeliveryReceiptManager.getInstanceFor(mXMPPConnection)
				.enableAutoReceipts();
	}

	/**
	 * 开启消息抄送并向服务器发送在线状态
	 */
	public void setStatusFromConfig() {
		// Only when authenticated. Message carbons are switched on, then an available presence
		// with status text and priority 1 is broadcast. Priority influences which resource the
		// server routes bare-JID messages to.
		if (isAuthenticated()) {
			try {
				CarbonManager.getInstanceFor(mXMPPConnection)
						.sendCarbonsEnabled(true);
				// 设置在线和离线状态
				Presence presence = new Presence(Presence.Type.available);
				presence.setMode(Presence.Mode.available);
				{
					presence.setStatus("在线");// 自己在线

				}
				presence.setPriority(1);// 优先级设置为1
				mXMPPConnection.sendPacket(presence);
			} catch (NotConnectedException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 连接是否存在
	 * 
	 * @return
	 */
	public boolean isAuthenticated() {
		// A null connection gives false. Otherwise both connected and authenticated must hold, and
		// the connection is logged on each call.
		if (mXMPPConnection != null) {
			Log.d(getClass().getName(), mXMPPConnection.toString());
			return mXMPPConnection.isConnected()
					&& mXMPPConnection.isAuthenticated();
		}
		return false;
	}

	private RosterListener mRosterListener;
	/**
	 * Assigned in login and rejectFriend. It stays null until the first login reaches the roster
	 * step, and getNameForJID and acceptAddFriend depend on it.
	 */
	private Roster mRoster;

	/**
	 * 同意加好友
	 * 
	 * @param jid
	 * @param name
	 * @param group
	 * @throws XMPPException
	 */
	public void acceptAddFriend(String jid, String name, String group)
			throws XMPPException {

		// The group is written to the database before the roster entry is created. A subscribed
		// presence then approves the contact's request, and the database row is refreshed from the
		// new roster entry. All three Smack exceptions are rethrown as XMPPErrorException, so
		// callers handle one type.
		getRosterToDb().addGroupToDb(group);
		Log.d(TAG, "允许加好友(" + jid + "," + name + "," + group + ")");
		try {
			mRoster.createEntry(jid, name, new String[] { group }); // accept
			// 我把你加回去
			Presence presence = new Presence(Presence.Type.subscribed);
			presence.setTo(jid);
			mXMPPConnection.sendPacket(presence);

			// set ask and recv value
			getRosterToDb().updateRosterEntryInDB(mRoster.getEntry(jid));

		} catch (NotLoggedInException e) {
			Log.e(TAG, "允许加好友出错！" + e.getStackTrace());
			throw new XMPPException.XMPPErrorException(e.getLocalizedMessage(),
					null);
		} catch (NotConnectedException e) {
			Log.e(TAG, "允许加好友出错！" + e.getStackTrace());
			throw new XMPPException.XMPPErrorException(e.getLocalizedMessage(),
					null);
		} catch (NoResponseException e) {
			Log.e(TAG, "允许加好友出错！" + e.getStackTrace());
			throw new XMPPException.XMPPErrorException(e.getLocalizedMessage(),
					null);
		}
	}

	/**
	 * 拒绝添加好友
	 * 
	 * @param jid
	 * @throws XMPPException
	 */
	public void rejectFriend(String jid) throws XMPPException {
		// The roster is refreshed from the connection first. The entry is removed and an
		// unsubscribe carrying reject=true is sent only if the entry exists. The database delete
		// and rosterChanged run either way.
		Log.d(TAG, "拒绝加好友(" + jid + ")");
		mRoster = mXMPPConnection.getRoster();

		// reject
		RosterEntry entry = mRoster.getEntry(jid);

		if (entry != null) {
			try {
				mRoster.removeEntry(entry);
				PresenceContinuator presence = new PresenceContinuator(
						Presence.Type.unsubscribe);
				presence.setProperty("reject", true);
				presence.setTo(jid);
				mXMPPConnection.sendPacket(presence);
			} catch (NotLoggedInException e) {
				Log.e(TAG, "拒绝加好友！" + e.getStackTrace());
				throw new XMPPException.XMPPErrorException(
						e.getLocalizedMessage(), null);
			} catch (NoResponseException e) {
				Log.e(TAG, "拒绝加好友！" + e.getStackTrace());
				throw new XMPPException.XMPPErrorException(
						e.getLocalizedMessage(), null);
			} catch (NotConnectedException e) {
				Log.e(TAG, "拒绝加好友！" + e.getStackTrace());
				throw new XMPPException.XMPPErrorException(
						e.getLocalizedMessage(), null);
			}
		}
		getRosterToDb().deleteRosterEntryFromDB(jid);

		mService.rosterChanged();

	}

	/**
	 * 请求订阅该联系人的状态
	 * 
	 * @param jid
	 */
	public void requestAuthorizationForRosterItem(String jid) {
		// Sends a subscribe request to jid. A send while not connected is only printed, so the
		// caller cannot tell it failed.
		Log.i(TAG, "requestAuthorizationForRosterItem:" + jid);
		Presence presence = new Presence(Presence.Type.subscribe);
		presence.setTo(jid);
		try {
			mXMPPConnection.sendPacket(presence);
		} catch (NotConnectedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户名片信息
	 * 
	 * @param jid
	 * @return
	 * @throws XMPPException
	 */
	public VCard getUserVCard(String jid) throws XMPPException {
		// Never returns null. On no response or no connection an empty VCard comes back; server
		// errors propagate as XMPPException.
		VCard vCard = new VCard();
		try {
			vCard.load(mXMPPConnection, jid);
		} catch (NoResponseException e) {
			e.printStackTrace();
		} catch (NotConnectedException e) {
			e.printStackTrace();
		}
		return vCard;

	}

	/**
	 * 获取用户头像的info，若vcard中不包含有头像，则返回空
	 * 
	 * @param jid
	 */
	public Bitmap getUserAvatar(String jid) {
		// The cache file name is the part of the JID before "@": "alice@host" becomes "alice.jpg".
		// An existing cached file is not replaced. Any exception is logged and the method returns
		// null.
		Bitmap bitmap = null;
		try {
			Log.d(TAG, "获取用户头像信息: " + jid);
			VCard vCard = getUserVCard(jid);
			if (vCard != null && vCard.getAvatar() != null) {
				byte[] decodedBase64 = vCard.getAvatar();
				// 将二进制转化为图片存储
				bitmap = BitmapFactory.decodeByteArray(decodedBase64, 0,
						decodedBase64.length);

				String avatarFileName = jid.split("@")[0] + ".jpg";
				if (FileCache.getInstance().getAvatarFile(avatarFileName) == null) {
					FileCache.getInstance()
							.putAvatar(avatarFileName, bitmap);
				}
				bitmap = BitmapFactory.decodeByteArray(decodedBase64, 0,
						decodedBase64.length);

				return bitmap;
			} else {
				return null;
			}
		} catch (Exception e) {
			Log.d(TAG, "获取用户头像信息出错: " + e.getStackTrace());
		}
		return bitmap;
	}

	/**
	 * Sends an available presence with no recipient, so it goes to the server as a broadcast.
	 * updateStateToUnAvailable is the same with unavailable.
	 */
	public void updateStateToAvailable() {
		Presence presence;
		presence = new Presence(Presence.Type.available);
		try {
			mXMPPConnection.sendPacket(presence);
		} catch (NotConnectedException e) {
			e.printStackTrace();
		}
	}

	public void updateStateToUnAvailable() {
		Presence presence;
		presence = new Presence(Presence.Type.unavailable);
		try {
			mXMPPConnection.sendPacket(presence);
		} catch (NotConnectedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Directed presence: only userid receives this, and the broadcast state is unchanged.
	 * updateStateToUnAvailableToSomeone mirrors it for entryID.
	 */
	public void updateStateToAvailableToSomeone(String userid) {
		Presence presence;
		presence = new Presence(Presence.Type.available);
		presence.setTo(userid);
		try {
			mXMPPConnection.sendPacket(presence);
		} catch (NotConnectedException e) {
			e.printStackTrace();
		}
	}

	public void updateStateToUnAvailableToSomeone(String entryID) {
		Presence presence;
		presence = new Presence(Presence.Type.unavailable);
		presence.setTo(entryID);
		try {
			mXMPPConnection.sendPacket(presence);
		} catch (NotConnectedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Broadcast with no recipient. The changed user's ID travels in the update_avatar property.
	 */
	public void sendAvatarUpdatePresence(String userID) {
		PresenceContinuator presence = new PresenceContinuator(Presence.Type.available);

		presence.setProperty(UPDATE_AVATAR_PROPERTY, userID);
		try {
			mXMPPConnection.sendPacket(presence);
		} catch (NotConnectedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Directed at the group JID. Only the presence of the update_group key matters; its value is
	 * empty.
	 */
	public void sendGroupUpdatePresence(String groupJID) {
		PresenceContinuator groupPresence = new PresenceContinuator(Presence.Type.available);
		groupPresence.setTo(groupJID);
		groupPresence.setProperty(UPDATE_GROUP_PROPERTY, "");
		try {
			mXMPPConnection.sendPacket(groupPresence);
		} catch (NotConnectedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The own vCard is loaded first, so fields other than the photo are kept when it is saved
	 * back. The image is stored both as raw bytes and as a base64 PHOTO field. File read errors
	 * propagate as IOException.
	 */
	public void updateAvatar(File avatarPath) throws XMPPException, IOException {
		VCard vcard = new VCard();
		try {
			vcard.load(mXMPPConnection);
			byte[] bytes;
			bytes = getFileBytes(avatarPath);

			String encodedImage = StringUtils.encodeBase64(bytes);
			vcard.setAvatar(bytes, encodedImage);
			vcard.setField("PHOTO", "<TYPE>image/jpg</TYPE><BINVAL>"
					+ encodedImage + "</BINVAL>", true);

			vcard.save(mXMPPConnection);
		} catch (NoResponseException e) {
			e.printStackTrace();
		} catch (NotConnectedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The whole file must arrive in one read, or an IOException is thrown. An empty file gives a
	 * zero-length buffer, read returns 0, and an empty array is returned. The stream is closed in
	 * finally on every path.
	 */
	private static byte[] getFileBytes(File file) throws IOException {
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(file));
			int bytes = (int) file.length();
			byte[] buffer = new byte[bytes];
			int readBytes = bis.read(buffer);
			if (readBytes != buffer.length) {
				throw new IOException("Entire file not read");
			}
			return buffer;
		} finally {
			if (bis != null) {
				bis.close();
			}
		}
	}

	/**
	 * Only one ping may be outstanding. While one is unanswered, the call returns and leaves the
	 * pong-timeout alarm to decide. The ID and timestamp are stored before sending, so a fast
	 * reply still matches. If the send fails, mPingID stays set and later pings are skipped until
	 * registerPongListener resets it.
	 */
	public void sendServerPing() {
		if (mPingID != null) {
			Log.d(TAG, "上一次ping服务器还未回应，上次的pingID： " + mPingID);
			return;
		}
		Ping ping = new Ping();
		ping.setType(IQ.Type.GET);
		ping.setTo(mXMPPConnection.getServiceName());
		mPingID = ping.getPacketID();
		mPingTimestamp = System.currentTimeMillis();
		Log.d(TAG, "发送ping心跳，ID:" + mPingID);
		try {
			mXMPPConnection.sendPacket(ping);
			SmackConnectHelper.setPongTimeOutAlarm(mAlarmManager,
					mPongTimeoutAlarmPendIntent);
		} catch (NotConnectedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fires when no matching pong arrived in time. It reports the failure, sends statistics only
	 * if the network is up, then logs out.
	 */
	private class PongTimeoutAlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctx, Intent i) {
			Log.i(TAG, "Ping: timeout for " + mPingID);
			mService
					.postConnectionFailed("pong timeout");
			try {
				if (NetWorkUtils.detect(mService)) {
					OfflineStatisticHelper.sendStatisticData(
							mService, 2,
							2,
							"心跳包响应超时，主动logout");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			logout();
		}
	}

	/**
	 * 主要用于轮询服务器是否存在
	 */
	int count = 0;
	long time2;
	long time1;

	private class PingAlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			Log.i(TAG, "触发心跳包" + count + ", 持续时间:" + (time2 - time1) / 1000 + "秒, "
					+ "action = " + intent.getAction());
			// Pings are sent only while authenticated. Otherwise the alarm is just logged.
			if (getXMPPConnection().isAuthenticated()) {
				count++;
				time2 = System.currentTimeMillis();
				if (1 == count) {
					time1 = time2;
				}
				sendServerPing();
			} else {
				Log.d(TAG, "Ping: alarm received, but not auth to server.");
			}
		}
	}

	/**
	 * Returns the roster name when it is non-empty, else the JID itself. Needs mRoster set by
	 * login.
	 */
	public String getNameForJID(String jid) {
		if (null != mRoster.getEntry(jid)
				&& null != mRoster.getEntry(jid).getName()
				&& mRoster.getEntry(jid).getName().length() > 0) {
			return mRoster.getEntry(jid).getName();
		} else {
			return jid;
		}
	}

	/**
	 * Only sends the request IQ. The GetChatLogsResponseIq reply arrives later through the packet
	 * listener's filter. Send errors are printed and swallowed.
	 */
	public void GetChatLogs(ArrayList<HashMap<String, Object>> type,
			String serviceId, String serviceType, String beginTime,
			String endTime) {

		try {
			Log.i(TAG, "获取聊天记录请求(一对一聊天)：" + type);
			this.getXMPPConnection().sendPacket(
					new GetChatLogsRequestIq(type, serviceId, serviceType,
							beginTime, endTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty or null result posts GetChatLogIsNullEvent. Otherwise every row is bulk-inserted
	 * into the chat table, but only the first row updates the contact list, and only when it has
	 * no room_jid. An empty service_id or service_type is treated as "0".
	 */
	public void dealGetChatLogsResponse(GetChatLogsResponseIq response) {// 离线信息处理保存
		if (dealNewMessage == null) {
			newDealNewMessage();
		}
		List<ContentValues> result = dealNewMessage
				.dealGetChatLogsResponse(response, onDownloadFinishListeners);// 离线聊天内容
		if (result == null || result.size() == 0) {
			EventBus.getDefault().post(new GetChatLogIsNullEvent());
			return;
		} else {
			ContentValues[] rows = new ContentValues[result.size()];
			rows = result.toArray(rows);
			mContentResolver.bulkInsert(ChatProvider.CONTENT_URI, rows);

			ContentValues contentValues = result.get(0);
			String serviceId = contentValues.getAsString("service_id");
			String serviceType = contentValues.getAsString("service_type");
			String jid = contentValues.getAsString("jid");
			String message = contentValues.getAsString("message");
			int type = contentValues.getAsInteger("type");
			long date = contentValues.getAsLong("date");
			if (TextUtils.isEmpty(serviceId) == true) {
				serviceId = "0";
			}
			if (TextUtils.isEmpty(serviceType) == true) {
				serviceType = "0";
			}
			String room_jid = contentValues.getAsString("room_jid");
			if (TextUtils.isEmpty(room_jid) == true) {
				Cursor cursor = mContentResolver.query(
						ContactProvider.CONTENT_URI, new String[] { "jid",
								"last_date" },
						"jid=? AND service_id=?",
						new String[] { jid, serviceId }, null);
				if (cursor != null) {
					if (cursor.getCount() == 0) {
						contentValues = getChatDBUpdate().getAddContactValue(
								mService, jid, serviceId, serviceType,
								message, date);
						ChatMessageHelper.addContactIfNotExist(mService, jid,
								serviceId, contentValues);
					} else {
						cursor.moveToFirst();
						if (!cursor.isAfterLast()) {
							long _date = cursor.getLong(cursor
									.getColumnIndex("last_date"));
							// Example: stored last_date 1000 and row date 2000 updates the last
							// message; a row date of 500 leaves it unchanged.
							if (date > _date) {
								getChatDBUpdate()
										.updateLastMessage(jid, serviceId,
												type, message, date, -1);
							}
						}
					}
					cursor.close();
				}
			}

		}
	}

	/**
	 * 注销登录
	 */
	public boolean logout() {
		// Callbacks and alarms are removed before disconnecting. If any removal throws, the method
		// returns false, and the connection and service reference are left as they were.
		Log.d(TAG, "注销登录……");
		try {
			// remove callbacks _before_ tossing old connection
			mRoster.removeRosterListener(mRosterListener);
			mXMPPConnection.removePacketListener(mPacketListener);
			mXMPPConnection.removePacketListener(presenceListener);
			mXMPPConnection.removePacketListener(mPongListener);
			// do not receive ping alarms any more
			mAlarmManager.cancel(mPingAlarmPendIntent);
			mAlarmManager.cancel(mPongTimeoutAlarmPendIntent);
			mService.unregisterReceiver(mPingAlarmReceiver);
			mService.unregisterReceiver(mPongTimeoutAlarmReceiver);
		} catch (Exception e) {
			Log.e(TAG, "注销登录出错！" + e.getStackTrace());
			return false;
		}
		if (mXMPPConnection.isConnected()) {
			// The disconnect runs on its own thread, so the caller is not blocked by network I/O.
			new Thread() {
				@Override
				public void run() {
					Log.d(TAG, "断开服务器线程启动");
					try {
						mXMPPConnection.disconnect();
					} catch (NotConnectedException e) {
						e.printStackTrace();
					}
					Log.d(TAG, "断开服务器线程结束");
				}
			}.start();
		}
		// After this, registerAllListener takes its disconnect branch, and connectionClosedOnError
		// must rely on its captured copy.
		mService = null;
		return true;
	}

	public void setStatusOffline() {

	}

	/**
	 * Set in the constructor and cleared by logout.
	 */
	private XMPPService mService;
	private AlarmManager mAlarmManager;

	private PacketListener mPacketListener;

	private ConnectionListener mConnectionListener;

}
