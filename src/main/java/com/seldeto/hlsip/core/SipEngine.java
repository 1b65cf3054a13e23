/*
 * Wraps a native SIP library in a lazily created singleton that starts and stops the library,
 * registers an account, places and answers calls, and sends and receives XML message packets. The
 * native side reports events through the SipCallBack methods. Each event is packed into a
 * SipMethodCall and posted to a main-looper Handler, which fans it out to the registered state,
 * call or packet listeners on the main thread. A send that wants a reply registers a one-shot
 * packet listener and schedules a timeout. Whichever of the reply or the timeout removes that
 * entry first delivers the outcome, and the other finds nothing. The login code kept in mLoginCode
 * gates plain sends and decides which exception a timeout reports.
 */
package com.seldeto.hlsip.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sytalor.core.util.CoreLogUtil;

import com.seldeto.hlsip.bean.SipLoginInfo;
import com.seldeto.hlsip.bean.SipMediaInfo;
import com.seldeto.hlsip.bean.SipMethodCall;
import com.seldeto.hlsip.exception.NoResponseInTimeException;
import com.seldeto.hlsip.exception.NoSipConnectExcetion;
import com.seldeto.hlsip.hlsipinterface;
import com.seldeto.hlsip.listener.OnSipCallListener;
import com.seldeto.hlsip.listener.OnSipPacketExceptionListener;
import com.seldeto.hlsip.listener.OnSipPacketListener;
import com.seldeto.hlsip.listener.OnSipStateListener;
import com.seldeto.hlsip.listener.SipPacketListenerWrapper;
import com.seldeto.hlsip.message.filter.AndFilter;
import com.seldeto.hlsip.message.filter.PacketFilter;
import com.seldeto.hlsip.message.filter.PacketSeqFilter;
import com.seldeto.hlsip.message.filter.PacketTypeFilter;
import com.seldeto.hlsip.message.packet.TopPacketElement;
import com.seldeto.hlsip.message.packet.message.MessagePacket;
import com.seldeto.hlsip.message.packet.system.SystemPacket;
import com.seldeto.hlsip.message.packetx.PacketError;
import com.seldeto.hlsip.message.utils.ParseMessageUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 此类是IM模块的核心功能类 此类用来启动IM服务并且通讯 SIP的消息回调也是从此类处理
 *
 */
public class SipEngine implements SipCallBack {

	private static final String TAG = SipEngine.class.getSimpleName();

	/**
	 * volatile is what makes the double-checked locking in getInstance publish a fully constructed
	 * engine to other threads.
	 */
	private static volatile SipEngine sInstance;

	/**
	 * The first null check skips the lock once the instance exists. The second, inside the lock,
	 * stops two racing threads from each constructing an engine.
	 */
	public static SipEngine getInstance() {
		if (sInstance == null) {
			synchronized (SipEngine.class) {
				if (sInstance == null) {
					sInstance = new SipEngine();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Set only after InitHlsip returns 0 and cleared at the start of close, so initSipLib is a
	 * no-op while set and close is a no-op while clear.
	 */
	private boolean mIsSipInitSuccess;
	/**
	 * Holds the last registration result code from the native side, or LOGIN_IDEL before any
	 * registration and after loginOut; isLogin compares it with LOGIN_SUCCESS.
	 */
	private String mLoginCode = SipCodeDefine.LOGIN_IDEL;

	/**
	 * Runs on the main looper, so every listener below is called on the main thread no matter
	 * which thread produced the event.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// msg.what was set from call.type in sendMethodCall, so each case reads only the
			// SipMethodCall fields filled by the matching factory method.
			SipMethodCall call = (SipMethodCall) msg.obj;
			switch (msg.what) {
			case SipMethodCall.STATE_CALL_INIT:
				// 初始化回调
				mStateListener.onInit(call.success, call.reason);
				break;
			case SipMethodCall.STATE_CALL_CLOSE:
				// 关闭回调
				mStateListener.onClose(call.success, call.reason);
				break;
			case SipMethodCall.STATE_CALL_LOGIN:
				// 登录回调
				mStateListener.onLogin(call.success, call.result, call.reason);
				break;
			case SipMethodCall.PHONE_CALL_NEW:
				// call.result must hold a decimal integer, because Integer.valueOf turns it into
				// the call type passed on; the raw num is first reduced by parseSipCallNum.
				mCallListener.onNewCall(call.handle, ParseMessageUtils.parseSipCallNum(call.num), Integer.valueOf(call.result));
				break;
			case SipMethodCall.PHONE_CALL_RINGING:
				mCallListener.onCallRinging(call.handle, call.result);
				break;
			case SipMethodCall.PHONE_CALL_ACCEPT:
				// The listener's code parameter receives call.result and its reason parameter
				// receives call.num.
				mCallListener.onCallAccepted(call.handle, call.result, call.num);
				break;
			case SipMethodCall.PHONE_CALL_CLOSE:
				mCallListener.onCallClose(call.handle);
				break;
			case SipMethodCall.PHONE_CALL_OPEN_MEDIA:
				mCallListener.onOpenMedia(call.handle, call.media);
				break;
			case SipMethodCall.PHONE_CALL_ERROR_TIMEOUT:
				mCallListener.onCallTimeout(call.handle);
				break;
			case SipMethodCall.SIMPLE_PACKET_CALL:
				// 收到消息包
				notifyPacketListener(call.packet);
				break;
			case SipMethodCall.PHONE_CALL_ERROR_REFUSE:
				mCallListener.onCallRefused(call.handle, call.result);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Created on the first add and never set back to null; until then every state event is dropped
	 * by the null checks in mStateListener.
	 */
	private CopyOnWriteArrayList<OnSipStateListener> mStateListenerList;

	/**
	 * Null listeners are ignored, while the same listener added twice is stored twice and then
	 * called twice per event.
	 */
	public void addOnSipStateListener(OnSipStateListener l) {
		if (mStateListenerList == null) {
			mStateListenerList = new CopyOnWriteArrayList<OnSipStateListener>();
		}
		if (l != null){
			mStateListenerList.add(l);
		}
	}
	
	public void removeOnSipStateListener(OnSipStateListener l) {
		if (mStateListenerList != null && l != null){
			mStateListenerList.remove(l);
		}
	}

	/**
	 * Single internal listener that the Handler calls; each method relays the event to every
	 * registered state listener in the order they were added.
	 */
	private OnSipStateListener mStateListener = new OnSipStateListener() {
		public void onInit(boolean success, String reason) {
			if (mStateListenerList != null) {
				// The CopyOnWriteArrayList iterator walks a snapshot, so a listener may add or
				// remove listeners during its callback without breaking the loop. An exception
				// from one listener still escapes and skips the ones after it.
				Iterator<OnSipStateListener> iterator = mStateListenerList.iterator();
				OnSipStateListener l;
				while (iterator.hasNext()) {
					l = iterator.next();
					l.onInit(success, reason);
				}
			}
		}

		public void onClose(boolean success, String reason) {
			if (mStateListenerList != null) {
				Iterator<OnSipStateListener> iterator = mStateListenerList.iterator();
				OnSipStateListener l;
				while (iterator.hasNext()) {
					l = iterator.next();
					l.onClose(success, reason);
				}
			}
		}

		public void onLogin(boolean success, String code, String reason) {
			if (mStateListenerList != null) {
				Iterator<OnSipStateListener> iterator = mStateListenerList.iterator();
				OnSipStateListener l;
				while (iterator.hasNext()) {
					l = iterator.next();
					l.onLogin(success, code, reason);
				}
			}
		}
	};

	private CopyOnWriteArrayList<OnSipCallListener> mCallListenerList;

	public void addOnSipCallListener(OnSipCallListener l) {
		if (mCallListenerList == null) {
			mCallListenerList = new CopyOnWriteArrayList<OnSipCallListener>();
		}
		if (l != null){
			mCallListenerList.add(l);
		}
	}
	
	public void removeOnSipCallListener(OnSipCallListener l) {
		if (mCallListenerList != null && l != null){
			mCallListenerList.remove(l);
		}
	}

	/**
	 * Same snapshot fan-out as mStateListener, applied to the registered call listeners.
	 */
	private OnSipCallListener mCallListener = new OnSipCallListener() {

		public void onNewCall(int handle, String num, int callType) {
			if (mCallListenerList != null) {
				Iterator<OnSipCallListener> iterator = mCallListenerList.iterator();
				OnSipCallListener l;
				while (iterator.hasNext()) {
					l = iterator.next();
					l.onNewCall(handle, num, callType);
				}
			}
		}

		public void onCallRinging(int handle, String num) {
			if (mCallListenerList != null) {
				Iterator<OnSipCallListener> iterator = mCallListenerList.iterator();
				OnSipCallListener l;
				while (iterator.hasNext()) {
					l = iterator.next();
					l.onCallRinging(handle, num);
				}
			}
		}

		public void onCallAccepted(int handle, String code, String reason) {
			if (mCallListenerList != null) {
				Iterator<OnSipCallListener> iterator = mCallListenerList.iterator();
				OnSipCallListener l;
				while (iterator.hasNext()) {
					l = iterator.next();
					l.onCallAccepted(handle, code, reason);
				}
			}
		}

		public void onCallClose(int handle) {
			if (mCallListenerList != null) {
				Iterator<OnSipCallListener> iterator = mCallListenerList.iterator();
				OnSipCallListener l;
				while (iterator.hasNext()) {
					l = iterator.next();
					l.onCallClose(handle);
				}
			}
		}

		public void onOpenMedia(int handle, SipMediaInfo mediaInfo) {
			if (mCallListenerList != null) {
				Iterator<OnSipCallListener> iterator = mCallListenerList.iterator();
				OnSipCallListener l;
				while (iterator.hasNext()) {
					l = iterator.next();
					l.onOpenMedia(handle, mediaInfo);
				}
			}
		}

		public void onCloseMedia(int handle) {
			if (mCallListenerList != null) {
				Iterator<OnSipCallListener> iterator = mCallListenerList.iterator();
				OnSipCallListener l;
				while (iterator.hasNext()) {
					l = iterator.next();
					l.onCloseMedia(handle);
				}
			}
		}

		public void onCallTimeout(int handle) {
			if (mCallListenerList != null) {
				Iterator<OnSipCallListener> iterator = mCallListenerList.iterator();
				OnSipCallListener l;
				while (iterator.hasNext()) {
					l = iterator.next();
					l.onCallTimeout(handle);
				}
			}
		}

		public void onCallRefused(int handle, String reason) {
			if (mCallListenerList != null) {
				Iterator<OnSipCallListener> iterator = mCallListenerList.iterator();
				OnSipCallListener l;
				while (iterator.hasNext()) {
					l = iterator.next();
					l.onCallRefused(handle, reason);
				}
			}
		}

		public void onCallCancel(int handle) {
			if (mCallListenerList != null) {
				Iterator<OnSipCallListener> iterator = mCallListenerList.iterator();
				OnSipCallListener l;
				while (iterator.hasNext()) {
					l = iterator.next();
					l.onCallCancel(handle);
				}
			}
		}
	};

	/**
	 * Runs only the reply timeouts scheduled by sendMsgWithReplyCallback, on its two pool threads.
	 */
	private final ScheduledExecutorService removeCallbacksService = Executors.newScheduledThreadPool(2,
			new SipExecutorThreadFactory("Remove Callbacks"));
	/**
	 * Keyed by listener object, so adding the same listener again replaces its wrapper. Matched
	 * entries are removed after one delivery, which makes these listeners one-shot. Every access
	 * is synchronized on the map itself.
	 */
	private final Map<OnSipPacketListener, SipPacketListenerWrapper> asyncMessageListenerMap = new LinkedHashMap<OnSipPacketListener, SipPacketListenerWrapper>();
	/**
	 * Unlike the message map, entries here stay registered after a match and get every later
	 * matching system packet until removed or until close.
	 */
	private final Map<OnSipPacketListener, SipPacketListenerWrapper> asyncSystemListenerSet = new LinkedHashMap<OnSipPacketListener, SipPacketListenerWrapper>();

	/**
	 * Reply timeout in seconds, counted from the moment the request is scheduled.
	 */
	private int mMsgSendTimeout = 60;

	private hlsipinterface mSipJNICore;

	private SipEngine() {
		mSipJNICore = new hlsipinterface();
	}

	/**
	 * The Handler message's what is the call's type, so an unknown type falls into the default
	 * branch and is dropped.
	 */
	private void sendMethodCall(SipMethodCall call) {
		Message msg = mMainHandler.obtainMessage(call.type);
		msg.obj = call;
		msg.sendToTarget();
	}

	/**
	 * Extra listener that sees every non-system packet accepted by
	 * PacketTypeFilter.OPPOSITE_DEVICE, ahead of the one-shot message listeners; a null value
	 * disables it.
	 */
	private OnSipPacketListener oppositeDeviceCallBack;

	/**
	 * Stops the timeout scheduler; shutdownNow also drops timeouts still pending.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			removeCallbacksService.shutdownNow();
		} catch (Throwable e) {
			printLog("finalize() threw trhowable %s", e.getMessage());
		} finally {
			super.finalize();
		}
	}

	/**
	 * 初始化sip的库
	 */
	public void initSipLib() {
		// Repeated calls after a successful start return at once and post no second onInit.
		if (mIsSipInitSuccess) {
			return;
		}
		// A nonzero return is a failure whose code goes into the reason text. The flag stays
		// false, so a later call tries again.
		int returns = mSipJNICore.InitHlsip();
		if (returns != 0) {
			// 初始化异常
			sendMethodCall(SipMethodCall.createStateCall(SipMethodCall.STATE_CALL_INIT, false, String.format("SIP库初始化错误 %s", returns), null));
			return;
		}
		mSipJNICore.SetLogLevel(5);
		// The flag is set before the success event is posted, so an onInit(true) listener already
		// sees isOpen() as true.
		mIsSipInitSuccess = true;
		sendMethodCall(SipMethodCall.createStateCall(SipMethodCall.STATE_CALL_INIT, true, null, null));
	}

	public boolean isOpen() {
		return mIsSipInitSuccess;
	}

	/**
	 * 关闭sip库
	 */
	public void close() {
		if (mIsSipInitSuccess) {
			// The flag is cleared before ReleaseHlsip. Even if release fails, isOpen turns false
			// and a second close does nothing.
			mIsSipInitSuccess = false;
			int returns = mSipJNICore.ReleaseHlsip();
			if (returns != 0) {
				// 关闭异常
				sendMethodCall(SipMethodCall.createStateCall(SipMethodCall.STATE_CALL_CLOSE, false, String.format("关闭SIP库错误 %s", returns), null));
			} else {
				sendMethodCall(SipMethodCall.createStateCall(SipMethodCall.STATE_CALL_CLOSE, true, null, null));
			}
			// Dropping every pending reply listener makes any timeout still scheduled find no
			// wrapper, so it only logs.
			synchronized (asyncMessageListenerMap) {
				asyncMessageListenerMap.clear();
			}
			synchronized (asyncSystemListenerSet) {
				asyncSystemListenerSet.clear();
			}
		}
	}

	/**
	 * 此方法只负责发请求，具体登录状态的回调有回调接口去判断
	 * 
	 * @param userAccount
	 * @param info
	 */
	public void login(String userAccount, SipLoginInfo info) {
		// Only sends the request. The result comes back through onMsgChange as MSG_OUT_REG_ACK and
		// reaches listeners as onLogin.
		mSipJNICore.SetSipConfig(info.domain, info.proxy, info.num, info.port, info.bakport, info.password);
		mSipJNICore.RegSip(userAccount);
	}

	/**
	 * 获得登录状态
	 */
	public boolean isLogin() {
		// True only after the last registration acknowledgement carried the LOGIN_SUCCESS code.
		return SipCodeDefine.LOGIN_SUCCESS.equals(mLoginCode);
	}

	/**
	 * 退出sip登录
	 */
	public void loginOut() {
		// Skips unregistering when no registration result has been seen yet or loginOut already
		// ran.
		if (SipCodeDefine.LOGIN_IDEL.equals(mLoginCode)) {
			return;
		}
		mSipJNICore.UnRegSip();
		// The code is reset locally without posting onLogin, so state listeners are not told about
		// the logout.
		mLoginCode = SipCodeDefine.LOGIN_IDEL;
	}

	/**
	 * 拨打电话
	 * 
	 * @param num
	 *            电话号码
	 * @param callMode
	 *            呼叫类型
	 */
	public int makeCall(String num, int callMode) {
		// Returns the native session handle unchanged; later hangUpCall, answerCall, busyCall and
		// setVideoRate take this handle.
		int handle = mSipJNICore.Makecall(num, callMode);
		printLog("make call return handle : %d", handle);
		return handle;
	}

	/**
	 * 挂断电话
	 * 
	 * @param handle
	 *            sip会话句柄id
	 */
	public void hangUpCall(int handle) {
		int returnCode = mSipJNICore.Handup(handle);
		printLog("hangup call handle: %d", returnCode);
	}

	/**
	 * 接听电话
	 * 
	 * @param handle
	 *            sip会话句柄id
	 * @param callMode
	 *            呼叫类型
	 */
	public void answerCall(int handle, int callMode) {
		int returnCode = mSipJNICore.Answer(handle, callMode);
		printLog("answer call handle=%d and callType=%d", returnCode, callMode);
	}

	/**
	 * 忙线
	 * 
	 * @param handle
	 *            sip会话句柄id
	 */
	public void busyCall(int handle) {
		int returnCode = mSipJNICore.Busy(handle);
		printLog("i'm busy call handle: %d", returnCode);
	}

	/**
	 * 设置视频的码率
	 * 
	 * @param handle
	 *            sip会话句柄id
	 * @param max
	 *            最大bitrate的阀值
	 */
	public void setVideoRate(int handle, int max) {
		// max is handed to the native library as the top bitrate for the session named by handle;
		// the return code is only logged.
		int returnCode = mSipJNICore.SetBitRate(handle, max);
		printLog("set video rate [%d] [%d] Result[%d] ", handle, max, returnCode);
	}

	@Override
	public void onCallChange(int code, int handle, String num, String result) {
		printLog("电话事件[%d]:  (%d)  (%s)  (%s)", code, handle, num, result);
		// Only the six listed codes are forwarded. Any other call code, including those for media
		// closing or call cancel, is logged and ignored, so onCloseMedia and onCallCancel are
		// never relayed from here.
		switch (code) {
		case CALL_INCOMING:
			// 新来电话
			sendMethodCall(SipMethodCall.createPhoneCall(SipMethodCall.PHONE_CALL_NEW, handle, num, result));
			break;
		case CALL_RINGING:
			// 电话响铃
			sendMethodCall(SipMethodCall.createPhoneCall(SipMethodCall.PHONE_CALL_RINGING, handle, num, result));
			break;
		case CALL_ACCEPTED:
			// 电话接通
			sendMethodCall(SipMethodCall.createPhoneCall(SipMethodCall.PHONE_CALL_ACCEPT, handle, num, result));
			break;
		case CALL_CLOSE:
			// 电话挂断
			sendMethodCall(SipMethodCall.createPhoneCall(SipMethodCall.PHONE_CALL_CLOSE, handle, num, result));
			break;
		case CALL_TIMEOUT:
			// 呼叫超时
			sendMethodCall(SipMethodCall.createPhoneCall(SipMethodCall.PHONE_CALL_ERROR_TIMEOUT, handle, num, result));
			break;
		case CALL_REFUSE:
			// 呼叫拒绝
			sendMethodCall(SipMethodCall.createPhoneCall(SipMethodCall.PHONE_CALL_ERROR_REFUSE, handle, num, result));
			break;
		default:
			break;
		}
	}

	@Override
	public void onMsgChange(int code, String msg, String result) {
		printLog("消息事件[%d]:  (%s)  (%s)", code, msg, result);
		// Registration acknowledgements update the login state; every other code is treated as a
		// message event.
		if (code == MSG_OUT_REG_ACK) {
			// 此时的result顶替为code，msg返回到reason
			if (!mLoginCode.equals(result)) {
				mLoginCode = result;
				sendMethodCall(SipMethodCall.createStateCall(SipMethodCall.STATE_CALL_LOGIN, SipCodeDefine.LOGIN_SUCCESS.equals(mLoginCode), result, msg));
			}
		} else {
			if (code == MSG_OUT_ACK){
				// An outgoing acknowledgement with result "200" is ignored. Any other result is
				// parsed into an error packet and routed like an incoming packet, so a waiting
				// reply listener gets its exception listener called.
				if (!"200".equals(result)) {
					sendMethodCall(SipMethodCall.createPacketCall(ParseMessageUtils.parseErrorRequest(msg, result)));
				}
			} else if (code == MSG_IN) {
				// Incoming messages are parsed here, off the main thread. A null parse result
				// reaches notifyPacketListener and is only logged there.
				sendMethodCall(SipMethodCall.createPacketCall(ParseMessageUtils.parse(msg)));
			}
		}
	}

	@Override
	public void onOpenMedia(int handle, SipMediaInfo info) {
		printLog("媒体事件[%d]", handle);
		// Media info is passed through unchanged to onOpenMedia on the main thread.
		sendMethodCall(SipMethodCall.createMediaCall(SipMethodCall.PHONE_CALL_OPEN_MEDIA, handle, info));
	}

	/**
	 * 添加监听业务消息的接口（除去系统消息） 比如发送各种业务消息 有刚才发送的类型 或者是监听业务接收的消息
	 * 
	 * @param callBack
	 * @param receivedResult
	 *            包含校验filter
	 */
	public void addAsyncMessagePacketListener(final OnSipPacketListener callBack, PacketFilter receivedResult) {
		addAsyncMessagePacketListener(callBack, null, receivedResult);
	}

	public void addAsyncMessagePacketListener(final OnSipPacketListener callBack, OnSipPacketExceptionListener exceptionCallBack, PacketFilter receivedResult) {
		// Wrappers are keyed by listener, so a null key is rejected up front.
		if (callBack == null) {
			throw new NullPointerException("TopPacketElement listener is null.");
		}

		// The filter decides in handleMessagePacketNofity whether a packet is delivered to this
		// listener.
		SipPacketListenerWrapper wrapper = new SipPacketListenerWrapper(callBack, receivedResult, exceptionCallBack);
		synchronized (asyncMessageListenerMap) {
			// put replaces any wrapper already held for the same listener and keeps that key's
			// original place in iteration order.
			asyncMessageListenerMap.put(callBack, wrapper);
		}
	}

	/**
	 * Returns the removed wrapper, or null if the listener was not registered. The reply and
	 * timeout paths use that null to tell whether the other side has already handled the request.
	 */
	public SipPacketListenerWrapper removeAsyncMessagePacketListener(OnSipPacketListener listener) {
		synchronized (asyncMessageListenerMap) {
			return asyncMessageListenerMap.remove(listener);
		}
	}

	/**
	 * 添加系统消息的监听 一般用来监听系统消息事件 此类接口不需要UI线程回调
	 * 
	 * @param callBack
	 * @param receivedResult
	 */
	public void addAsyncPacketListener(final OnSipPacketListener callBack, PacketFilter receivedResult) {
		if (callBack == null) {
			throw new NullPointerException("TopPacketElement listener is null.");
		}

		// System listeners carry no exception listener, so error packets reach them only through
		// processMessage.
		SipPacketListenerWrapper wrapper = new SipPacketListenerWrapper(callBack, receivedResult, null);
		synchronized (asyncSystemListenerSet) {
			asyncSystemListenerSet.put(callBack, wrapper);
		}
	}

	public boolean removeAsyncPacketListener(OnSipPacketListener listener) {
		synchronized (asyncSystemListenerSet) {
			// Reports whether the listener was registered.
			return asyncSystemListenerSet.remove(listener) != null;
		}
	}

	/**
	 * 发消息
	 * 
	 * @param accountId
	 * @param packet
	 */
	public void sendMsg(String accountId, final MessagePacket packet) {
		sendMsgWithReplyCallback(accountId, packet, null, null);
	}

	/**
	 * 发送消息进行回调 此处回调结果 为 1.当前消息的本身的业务数据的回复 2.业务发送后 的本身超时数据 如果存在这两种情况。
	 * 则走回调，结果会在UI线程进行回调
	 * 
	 * @param packet
	 * @param listener
	 * @param exceptionListener
	 */
	public void sendMsgWithReplyCallback(String accountId, final MessagePacket packet, OnSipPacketListener listener,

	OnSipPacketExceptionListener exceptionListener) {
		// The default filter matches the packet type and the seq, so each request gets the reply
		// (or error) that carries its own seq.
		if (listener != null) {
			AndFilter filter = new AndFilter();
			filter.addFilter(PacketTypeFilter.findOrCreateFilter(packet.getType()));
			filter.addFilter(new PacketSeqFilter(packet.getSeq()));
			sendMsgWithReplyCallback(accountId, packet, listener, exceptionListener, filter);
		} else {
			sendMsgWithReplyCallback(accountId, packet, null, exceptionListener, null);
		}
	}

	public void sendMsgWithReplyCallback(String accountId, final MessagePacket packet, final OnSipPacketListener listener,

	OnSipPacketExceptionListener exceptionListener, PacketFilter msgFilter) {
		printLog("上层请求发送业务消息: (%s) (%s)", packet.getType(), packet.getSeq());
		// Without a listener nothing is registered and no timeout is scheduled. The packet is sent
		// only while logged in and is otherwise dropped without notice.
		if (listener == null) {
			if (isLogin()) {
				mSipJNICore.SendSipMessage(accountId, packet.toXml().toString());
			}
			return;
		}

		// Internal one-shot listener registered in place of the caller's. Its removal from the map
		// is the token that decides whether the reply or the timeout wins.
		final OnSipPacketListener packetListener = new OnSipPacketListener() {
			@Override
			public void processMessage(final TopPacketElement element) throws Exception {
				// 取消超时回调机制
				final SipPacketListenerWrapper wrapper = removeAsyncMessagePacketListener(this);
				if (wrapper == null) {
					return;
				}
				// Posted to the main thread as a later message. An exception from the caller's
				// listener is passed to the exception listener that was registered, if any.
				mMainHandler.post(new Runnable() {
					public void run() {
						try {
							listener.processMessage(element);
						} catch (Exception e) {
							if (wrapper.exceptionListener != null) {
								wrapper.exceptionListener.processException(e);
							}
						}
					}
				});
			}
		};

		// 超时回调机制 此处会走在UI线程，回调Exception
		removeCallbacksService.schedule(new Runnable() {
			public void run() {
				// Removing the entry here makes any later reply find nothing. A null wrapper means
				// the reply already won, and a missing exception listener ends it without a
				// callback.
				SipPacketListenerWrapper wrapper = removeAsyncMessagePacketListener(packetListener);
				if (wrapper == null || wrapper.exceptionListener == null) {
					printLog(wrapper == null ? "已经处理调回调了" : "上层不关心超时结果");
					return;
				}

				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						printLog("超时机制通知上层:{%s}{%s}", packet.getType(), packet.getSeq());
						// Login state is checked when the timeout fires, not when the request was
						// sent. It picks NoResponseInTimeException while logged in and
						// NoSipConnectExcetion otherwise.
						if (isLogin()) {
							wrapper.exceptionListener.processException(new NoResponseInTimeException());
						} else {
							wrapper.exceptionListener.processException(new NoSipConnectExcetion());
						}
					}
				});
			}
		}, mMsgSendTimeout, TimeUnit.SECONDS);
		// Registered after scheduling the timeout and before sending, so a reply that arrives
		// quickly already finds its listener. This path sends even when not logged in, and the
		// timeout reports the lack of connection.
		addAsyncMessagePacketListener(packetListener, exceptionListener, msgFilter);
		mSipJNICore.SendSipMessage(accountId, packet.toXml().toString());
	}

	/**
	 * 通知给上层的回调 回调给上层的所有数据请求 都为请求结果
	 * 
	 * @param element
	 */
	private void notifyPacketListener(final TopPacketElement element) {
		// Runs on the main thread from the Handler; packets that failed to parse arrive as null
		// and are only logged.
		if (element == null) {
			printLog("Nofity Msg Packet: (NULL)");
			return;
		}
		printLog("Nofity Msg Packet: (%s)", element.toXml());
		// 系统消息通知
		// 业务消息通知
		if (element instanceof SystemPacket) {
			// System packets go only to the persistent system listeners, never to the
			// opposite-device callback or the one-shot message listeners.
			handleSystemPacketNotify(element);
		} else {
			// Exceptions from this callback are caught and printed so they cannot stop delivery to
			// the message listeners below.
			if (PacketTypeFilter.OPPOSITE_DEVICE.accept(element) && oppositeDeviceCallBack != null) {
				try {
					oppositeDeviceCallBack.processMessage(element);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			handleMessagePacketNofity(element);
		}
	}
	
	public void setOppositeDeviceCallBack(OnSipPacketListener oppositeDeviceCallBack) {
		this.oppositeDeviceCallBack = oppositeDeviceCallBack;
	}

	private void handleMessagePacketNofity(final TopPacketElement element) {
		// Matches are collected under the lock and called after it is released, so a listener may
		// add or remove listeners during its callback.
		Collection<OnSipPacketListener> collectedListeners = new LinkedList<OnSipPacketListener>();
		SipPacketListenerWrapper listenerWrapper;
		synchronized (asyncMessageListenerMap) {
			for (Iterator<SipPacketListenerWrapper> itr = asyncMessageListenerMap.values().iterator(); itr.hasNext();) {
				listenerWrapper = itr.next();
				if (listenerWrapper.filterMatch(element)) {
					collectedListeners.add(listenerWrapper.listener);
				}
			}
		}

		// 回调过滤后的监听器
		for (OnSipPacketListener listener : collectedListeners) {
			try {
				// For an error packet the raw exception goes straight to the wrapper's exception
				// listener on this main-thread pass, and processMessage is not called. A wrapper
				// added through sendMsgWithReplyCallback therefore skips its own main-thread post
				// here.
				if (element instanceof PacketError) {
					printLog("业务消息{{异常}}通知上层:{%s}{%s}", element.getType(), element.getSeq());
					PacketError pe = (PacketError) element;
					// The wrapper is looked up again because a callback earlier in this loop may
					// have removed or replaced it.
					synchronized (asyncMessageListenerMap) {
						listenerWrapper = asyncMessageListenerMap.get(listener);
					}
					if (listenerWrapper != null && listenerWrapper.exceptionListener != null) {
						listenerWrapper.exceptionListener.processException(pe.getRawException());
					}
				} else {
					printLog("业务消息通知上层:\n{%s}\n{%s}\n{%s}\n{%s}", element.getType(), element.getClass().getSimpleName(), element.getSeq(),
							element.toXml().toString());
					listener.processMessage(element);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Every listener that matched is removed after delivery, error or not, which is what makes
		// message listeners one-shot.
		if (!collectedListeners.isEmpty()) {
			// 删除已监听的
			synchronized (asyncMessageListenerMap) {
				for (OnSipPacketListener listener : collectedListeners) {
					asyncMessageListenerMap.remove(listener);
				}
			}
			collectedListeners.clear();
		}
	}

	/**
	 * 处理系统交互监听 回调所有匹配过滤条件的系统消息监听器
	 * 
	 * @param packet
	 */
	private void handleSystemPacketNotify(TopPacketElement packet) {
		Collection<OnSipPacketListener> collectedListeners = new LinkedList<OnSipPacketListener>();
		SipPacketListenerWrapper listenerWrapper;
		// Same collect-then-call pattern as the message path, but matching listeners stay
		// registered.
		synchronized (asyncSystemListenerSet) {
			for (Iterator<SipPacketListenerWrapper> itr = asyncSystemListenerSet.values().iterator(); itr.hasNext();) {
				listenerWrapper = itr.next();
				if (listenerWrapper.filterMatch(packet)) {
					collectedListeners.add(listenerWrapper.listener);
				}
			}
		}
		printLog("系统消息通知上层:{%s}{%s}", packet.getType(), packet.getSeq());
		// 回调过滤后的监听器
		for (OnSipPacketListener listener : collectedListeners) {
			try {
				// One listener's exception is printed and does not stop the remaining listeners.
				listener.processMessage(packet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The list is local, so clearing it only drops the references early.
		collectedListeners.clear();
	}

	private void printLog(String format, Object... args) {
		// format is a String.format pattern, so the number and types of args must match its
		// specifiers or formatting throws.
		CoreLogUtil.i(TAG, String.format(format, args));
	}
}
