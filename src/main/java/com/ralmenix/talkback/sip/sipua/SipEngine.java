/*
 * Builds and tracks one SIP session per profile name, each made of a provider, a user agent and a
 * register agent bound to a resolved outbound proxy. start or StartEngine fill a profile from
 * HoriConstants through getUserAgentProfile, check it with validateProfile, and pass it to
 * setupSipSession. setupSipSession resolves proxies, wires the objects together, stores the
 * session in the static sessionMap and starts registration. When no proxy resolves, a
 * ParseProxyTimerTask is scheduled for 60 seconds and kept in parseProxyTimerMap so start and halt
 * can cancel it. As the register listener, the engine turns registration results into session
 * state and rotates through the proxy list in onChangeProxy.
 */
package com.ralmenix.talkback.sip.sipua;

import android.os.Build;
import android.util.Log;

import com.ralmenix.iit.common.HoriConstants;
import com.ralmenix.iit.utils.CommonUtil;
import com.ralmenix.talkback.SipType;
import com.ralmenix.talkback.schedule.LocalTimer;
import com.ralmenix.talkback.schedule.ParseProxyTimerTask;
import com.ralmenix.talkback.utils.Logger;
import com.ralmenix.talkback.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import org.zoolu.net.IpAddress;
import org.zoolu.net.SocketAddress;
import org.zoolu.sip.address.NameAddress;
import org.zoolu.sip.provider.SipProvider;
import org.zoolu.sip.provider.SipStack;
import org.zoolu.tools.InnerTimerST;

public class SipEngine implements RegisterAgentListener{
	public static final String TAG="SipEngine";
	public static final String IMS = SipType.IMS.getName();
	public static final String SPS = SipType.SPS.getName();
	public static final String CLOUD = SipType.CLOUD.getName();

	public static final int UNINITIALIZED = 0;
	public static final int INITIALIZED = 2;
	
	/**
	 * Set by start and cleared by halt(); StartEngine does any work only while it is true.
	 */
	private boolean started = false;
	/**
	 * Keyed by profile name and static, so the instance methods and the static getUa and isOnline
	 * all read the same live sessions.
	 */
	static ConcurrentHashMap<String, SipSession> sessionMap = new ConcurrentHashMap<String, SipSession>();
	/**
	 * Pending proxy re-resolution tasks keyed by profile name; start and both halt methods remove
	 * and cancel them.
	 */
	static ConcurrentHashMap<String, ParseProxyTimerTask> parseProxyTimerMap = new ConcurrentHashMap<String, ParseProxyTimerTask>();
	public static SipEngine instance;
	
	/**
	 * Sets process-wide SipStack statics before any SipProvider is made in setupSipSession: UDP as
	 * the only transport and a 4000 ms retransmission ceiling.
	 */
	private SipEngine(){
		SipStack.init(null);//初始化sip协议栈
		SipStack.debug_level=0;
		SipStack.max_retransmission_timeout = 4000;
		SipStack.default_transport_protocols = new String[1];
		SipStack.default_transport_protocols[0] = "udp";
        SipStack.server_info = SipStack.ua_info = "acme"+"/"+"1.0"+"/"+Build.MODEL;
	}

	/**
	 * Lazily creates the single engine, so the stack setup in the constructor runs on the first
	 * call.
	 */
	public static SipEngine getInstance(){
		if(instance == null){
			instance = new SipEngine();
		}
		return instance;
	}

	/**
	 * Returns null when no session is stored for the name, for example after proxy resolution
	 * failed or after halt.
	 */
	public static UserAgent getUa(String profileName){
		UserAgent ua = null;
		SipSession session = sessionMap.get(profileName);
		if(session != null){
			ua = session.userAgent;
		}
		return ua;
	}

	/**
	 * An unrecognised type returns the profile as constructed, with none of these fields set.
	 */
	UserAgentProfile getUserAgentProfile(String type) {
		UserAgentProfile userProfile = new UserAgentProfile(null);

		if (IMS.equals(type)) {
			userProfile.profileId = SipType.IMS.getCode();
			userProfile.profileName = IMS;
			userProfile.profileRemark = SipType.IMS.getRemark();

			userProfile.username = HoriConstants.ce_sip_account_username;
			userProfile.passwd = HoriConstants.ce_sip_account_password;
			userProfile.realm = HoriConstants.ce_user_domain;
			
			userProfile.outbound_addr = HoriConstants.ce_sip_proxy;
			// Non-numeric port text becomes 0, which validateProfile rejects because it needs a
			// port of at least 1.
			userProfile.outbound_port = PhoneUtils.isNumeric(HoriConstants.ce_proxy_port)?Integer.parseInt(HoriConstants.ce_proxy_port):0;
			userProfile.backup_outbound_addr = HoriConstants.ce_sip_backup_proxy;
			// A non-numeric backup port becomes 0, so setupSipSession skips the backup, which
			// needs a positive port.
			userProfile.backup_outbound_port = PhoneUtils.isNumeric(HoriConstants.ce_backup_proxy_port)?Integer.parseInt(HoriConstants.ce_backup_proxy_port):0;
			
			userProfile.realm_orig = userProfile.realm;
			userProfile.from_url = userProfile.username;
			userProfile.localport = 0;
		} else if (SPS.equals(type)) {
			userProfile.profileId = SipType.SPS.getCode();
			userProfile.profileName = SPS;
			userProfile.profileRemark = SipType.SPS.getRemark();

			userProfile.username = HoriConstants.sps_sip_account_username;
			userProfile.passwd = HoriConstants.sps_sip_account_password;
			userProfile.realm = HoriConstants.sps_user_domain;
			
			userProfile.outbound_addr = HoriConstants.sps_sip_proxy;
			userProfile.outbound_port = PhoneUtils.isNumeric(HoriConstants.sps_proxy_port)?Integer.parseInt(HoriConstants.sps_proxy_port):0;
			// An empty address and port -1 keep setupSipSession from adding a backup proxy for
			// SPS.
			userProfile.backup_outbound_addr = "";
			userProfile.backup_outbound_port = -1;
			
			userProfile.realm_orig = userProfile.realm;
			userProfile.from_url = userProfile.username;
			userProfile.localport = 0;
		}else if (CLOUD.equals(type)) {
			userProfile.profileId = SipType.CLOUD.getCode();
			userProfile.profileName = CLOUD;
			userProfile.profileRemark = SipType.CLOUD.getRemark();

			// CLOUD reuses the SPS account, domain and proxy settings; only the id, name and
			// remark differ.
			userProfile.username = HoriConstants.sps_sip_account_username;
			userProfile.passwd = HoriConstants.sps_sip_account_password;
			userProfile.realm = HoriConstants.sps_user_domain;
			
			userProfile.outbound_addr = HoriConstants.sps_sip_proxy;
			userProfile.outbound_port = PhoneUtils.isNumeric(HoriConstants.sps_proxy_port)?Integer.parseInt(HoriConstants.sps_proxy_port):0;
			userProfile.backup_outbound_addr = "";
			userProfile.backup_outbound_port = -1;
			
			userProfile.realm_orig = userProfile.realm;
			userProfile.from_url = userProfile.username;
			userProfile.localport = 0;
		}
		return userProfile;
	}

	/**
	 * Runs only when start has already set started and sessionMap is empty; otherwise it returns
	 * false and does nothing. It returns true even when a profile fails validation or proxy
	 * resolution.
	 */
	public synchronized boolean StartEngine() {
		boolean result = false;
		if(started){
			if(sessionMap.size()>0){
				Logger.i(TAG, "sip引擎已经在运行,未停止?...");	
			}else{
				Logger.i(TAG, "正在启动sip引擎...");
				
				// IMS needs both the hasIms and ce_sip_permit flags, while SPS below needs only
				// hasSps.
				if(HoriConstants.hasIms && HoriConstants.ce_sip_permit){
					UserAgentProfile userProfile = getUserAgentProfile(IMS);
					boolean is_profile_validate = validateProfile(userProfile);
					if(is_profile_validate){
						setupSipSession(userProfile);
					}else{
						Logger.d(TAG, "IMS参数配置不完整");
						showTips("IMS参数配置不完整");
					}
				}
				
				if(HoriConstants.hasSps){
					// SPS
					UserAgentProfile userProfile = getUserAgentProfile(SPS);
					boolean is_profile_validate = validateProfile(userProfile);
					if (is_profile_validate) {
						setupSipSession(userProfile);
					} else {
						Logger.d(TAG, "SPS参数配置不完整");
						showTips("SPS参数配置不完整");
					}
				}
				Logger.i(TAG, "sip引擎启动完成");
				result = true;
			}
		}			
		return result;
	}

	/**
	 * Restarts one profile: it cancels the pending retry, halts any existing session for the name,
	 * then rebuilds from the current constants, so two calls in a row replace the first session
	 * rather than add a second.
	 */
	public synchronized void start(String profileName) {
		Logger.i(TAG, "正在启动sip引擎" + profileName);
		started = true;
		// The retry is removed before setup so that a task scheduled for this name is not left
		// running beside the new session.
		ParseProxyTimerTask tmpTimerTask = parseProxyTimerMap.remove(profileName);
		if(tmpTimerTask!=null){
			tmpTimerTask.cancel();
		}
		UserAgentProfile userProfile = getUserAgentProfile(profileName);
		SipSession session = sessionMap.get(profileName);
		if(session!=null){
			halt(profileName);
		}
		boolean is_profile_validate = validateProfile(userProfile);
		if(is_profile_validate){
			setupSipSession(userProfile);
		}else{
			Logger.d(TAG, userProfile.profileName + "参数配置不完整");
			showTips(userProfile.profileName + "参数配置不完整");
		}
	}

	/**
	 * A null profile does nothing.
	 */
	public void setupSipSession(UserAgentProfile user_profile) {
		if(user_profile!=null){
			int sip_port = user_profile.localport;
			ArrayList<ProxySetting> proxyList = new ArrayList<ProxySetting>();
			// the backup proxy is only added when the primary proxy was parsed
			if (!PhoneUtils.isBlank(user_profile.outbound_addr)&&user_profile.outbound_port>0){
				// Only when this primary parse returns true is the backup parsed; because the
				// primary is parsed first, its entries come before any backup in proxyList.
				if(PhoneUtils.parseProxyAddress(proxyList,user_profile.outbound_addr,user_profile.outbound_port,false)
						&& !PhoneUtils.isBlank(user_profile.backup_outbound_addr)&&user_profile.backup_outbound_port>0){
					PhoneUtils.parseProxyAddress(proxyList,user_profile.backup_outbound_addr,user_profile.backup_outbound_port,true);
				}
			}
			
			ProxySetting nextProxySetting = null;
			int proxyIndex = 0;
			// Always starts at index 0; onChangeProxy later advances CurrentProxyIndex through
			// this same list.
			if(proxyList.size()>0){
				ProxySetting proxySetting = proxyList.get(proxyIndex);
				if(proxySetting != null){
					nextProxySetting = proxySetting;
					Logger.d(TAG,String.format("选用代理服务器[%d][%s][%s:%d]", proxyIndex,nextProxySetting.isBackup?"备用":"主用",nextProxySetting.ip,nextProxySetting.port));
				}
			}
			// With no usable proxy no session is stored, so isOnline stays false and getUa returns
			// null until a later setup succeeds.
			if(nextProxySetting==null){
				Logger.d(TAG, "解析代理服务器失败 for "+ user_profile.profileName);
				ParseProxyTimerTask parseProxyTimerTask = new ParseProxyTimerTask(user_profile.profileName);
				LocalTimer.schedule(parseProxyTimerTask, 60*1000L);
				parseProxyTimerMap.put(user_profile.profileName, parseProxyTimerTask);
				return ;
			}
			
			// Falls back to the device's local IP when the profile has no bind address, and the
			// same value fills both address arguments of SipProvider.
			String bindLocalAddress = user_profile.bindLocalAddress!=null?user_profile.bindLocalAddress:IpAddress.getLocalIpAddress();
			String[] transports = {"udp"};
			SipProvider sipProvider = new SipProvider(bindLocalAddress, sip_port,transports,bindLocalAddress);
			sipProvider.setOutboundProxy(new SocketAddress(nextProxySetting.ip,nextProxySetting.port));
			
			// The request processor is attached only after the user agent exists, because it is
			// built around that agent.
			UserAgent userAgent = new UserAgent(sipProvider, user_profile);
			RequestProcessor requestProcessor = new RequestProcessor(userAgent);
			sipProvider.setRequestProcessor(requestProcessor);
			user_profile.contact_url = getContactURL(user_profile.username, sipProvider);
			if(user_profile.from_url.indexOf("@")<0){
				user_profile.from_url = user_profile.from_url + "@" + user_profile.realm;
			}
			int type = user_profile.profileId;
			String realm = user_profile.realm;
			String userName = user_profile.username;
			int expires = SipStack.default_expires;
			// Realms containing this literal get '+' stripped from the username and a 600 s
			// expiry, e.g. "+1234" becomes "1234"; other realms keep the username and
			// SipStack.default_expires.
			if(realm.indexOf("chinamobile")>-1){//手机号码格式不同
				Logger.d(TAG, "使用中国移动IMS设置:"+realm);
				userName = user_profile.username.replace("+", "");
				expires = 600;
			}else{
				Logger.d(TAG, "使用中国电信IMS设置:"+realm);
			}
	    	RegisterAgent registerAgent = new RegisterAgent(type,sipProvider,user_profile.from_url,user_profile.contact_url, userName,realm,user_profile.passwd,this,user_profile,user_profile.qvalue,/*icsi*/null,user_profile.pub,expires);

			// Repeats every RegisterAgent argument so that onChangeProxy can rebuild an identical
			// agent after switching proxy; keep it in step with the constructor call above.
			RegisterSetting registerSetting = new RegisterSetting();
			registerSetting.agentType = type;
			registerSetting.sip_provider = sipProvider;
			registerSetting.target_url = user_profile.from_url;
			registerSetting.contact_url = user_profile.contact_url;
			registerSetting.username = userName;
			registerSetting.realm = realm;
			registerSetting.passwd = user_profile.passwd;
			registerSetting.listener = this;
			registerSetting.user_profile = user_profile;
			registerSetting.qvalue = user_profile.qvalue;
			registerSetting.icsi = null;
			registerSetting.pub = user_profile.pub;
			registerSetting.expire_time = expires;

			SipSession session = new SipSession(user_profile);
	    	session.registerAgent = registerAgent;
	    	session.sipProvider = sipProvider;
	    	session.userAgent = userAgent;
	    	session.proxyList = proxyList;
	    	session.registerSetting = registerSetting;
	    	session.CurrentProxyIndex = proxyIndex;
	    	
			// Stored before register() so that registration callbacks, which look the session up
			// by profile name, find it.
			sessionMap.put(user_profile.profileName, session);
	    	
			registerAgent.register();
		}
	}

	private String getContactURL(String user, SipProvider sipProvider) {
		String target_user = null;
	    int index = user.indexOf("@");
	    if (index != -1) {
	      target_user = user.substring(0, index);
	    }
	    else {
	      target_user = user;
	    }
	    String target_contact_url = target_user + "@"+ sipProvider.getViaAddress() + ((sipProvider.getPort() != 0) ? (":" + sipProvider.getPort()) : "");

	    return target_contact_url;
	}

	/**
	 * Stops every profile: each session is halted and marked offline, every retry task is
	 * cancelled, both maps are emptied, and the shared LocalTimer and InnerTimerST are cancelled.
	 * started is cleared, so StartEngine does nothing until start runs again.
	 */
	public synchronized void halt() {
		started= false;
		Logger.i(TAG, "关闭SIP协议栈");
		for (Iterator<Entry<String, SipSession>> iter = sessionMap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<String, SipSession> entry = iter.next();
			SipSession ss = entry.getValue();
			if(ss!=null){
				ss.halt();
			}	
		}
		for (Iterator<Entry<String, ParseProxyTimerTask>> iter = parseProxyTimerMap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<String, ParseProxyTimerTask> entry = iter.next();
			ParseProxyTimerTask pt = entry.getValue();
			if(pt!=null){
				pt.cancel();
			}	
		}
		parseProxyTimerMap.clear();
		sessionMap.clear();
		LocalTimer.cancel();
		InnerTimerST.canel();
	}

	/**
	 * Stops one profile only, leaving started and the shared timers alone so that other profiles
	 * keep running.
	 */
	public synchronized void halt(String profileName) {
		SipSession session = sessionMap.remove(profileName);
		if(session!=null){
			session.halt();
		}
		ParseProxyTimerTask pt = parseProxyTimerMap.remove(profileName);
		if(pt!=null){
			pt.cancel();
		}	
	}
	
	/**
	 * Needs a non-blank username, password, realm and proxy address and a proxy port of at least
	 * 1; the backup proxy is optional. Only whether the password is blank is logged, never its
	 * value.
	 */
	private boolean validateProfile(UserAgentProfile user_profile){
		// validate the required account and proxy fields
		if (CommonUtil.isBlank(user_profile.username) || CommonUtil.isBlank(user_profile.passwd)
		        || CommonUtil.isBlank(user_profile.realm) || CommonUtil.isBlank(user_profile.outbound_addr)
		        || user_profile.outbound_port<1) {
			Log.d(TAG,"user_profile.username:"+user_profile.username);
			Log.d(TAG,"user_profile.passwd blank:"+CommonUtil.isBlank(user_profile.passwd));
			Log.d(TAG,"user_profile.realm:"+user_profile.realm);
			Log.d(TAG,"user_profile.outbound_addr:"+user_profile.outbound_addr);
			Log.d(TAG,"user_profile.outbound_port:"+user_profile.outbound_port);
			
			return false;
		}
		
		return true;
	}
	
	/**
	 * A session halted in the meantime is already gone from the map, so a late callback for it
	 * changes nothing.
	 */
	@Override
	public void onUaRegistrationSuccess(RegisterAgent ra, NameAddress target,
			NameAddress contact, String result) {
		Logger.i(TAG, "注册成功");
		SipSession session = sessionMap.get(ra.user_profile.profileName);
		if(session!=null){
			session.setState(1);
		}
	}
	
	@Override
	public void onUaRegistrationFailure(RegisterAgent ra, NameAddress target,
			NameAddress contact, String result) {
		Logger.e(TAG, "注册失败");
		SipSession session = sessionMap.get(ra.user_profile.profileName);
		if(session!=null){
			session.setState(2);
		}
	}
	
	@Override
	public void onMWIUpdate(RegisterAgent ra, boolean vmail, int new_nmsgs,
			String acc_nmsgs) {
		
	}

	/**
	 * Returns false when there is no session or fewer than two proxies. Otherwise it halts the
	 * current agent, moves to the next index, wrapping to 0 (with 2 entries, 1 becomes 0), points
	 * the existing provider at that proxy and registers a new agent built from registerSetting.
	 */
	@Override
	public boolean onChangeProxy(RegisterAgent ra) {
		SipSession session = sessionMap.get(ra.user_profile.profileName);
		if(session!=null){
			if(session.proxyList.size()<=1){
				return false;
			}else{
				ra.halt();
				int proxyIndex = session.CurrentProxyIndex+1;
				if(proxyIndex>=session.proxyList.size()){
					proxyIndex = 0;
				}
				session.CurrentProxyIndex =proxyIndex;
				ProxySetting proxySetting = session.proxyList.get(proxyIndex);	
				Logger.d(TAG,String.format("切换代理服务器地址[%d][%s][%s:%d]", proxyIndex,proxySetting.isBackup?"备用":"主用",proxySetting.ip,proxySetting.port));	
				session.sipProvider.setOutboundProxy(new SocketAddress(proxySetting.ip,proxySetting.port));

				RegisterSetting registerSetting = session.registerSetting;
				session.registerAgent = new RegisterAgent(registerSetting.agentType,registerSetting.sip_provider,registerSetting.target_url,registerSetting.contact_url, registerSetting.username,registerSetting.realm, 
						registerSetting.passwd,
						this,registerSetting.user_profile,registerSetting.qvalue,registerSetting.icsi,registerSetting.pub,registerSetting.expire_time);					
				session.registerAgent.register();
				return true;
			}
		}else{
			return false;
		}
	}
	
	/**
	 * True only while a session exists and its last state was 1.
	 */
	public static boolean isOnline(String profileName){
		boolean online = false;
		SipSession session = sessionMap.get(profileName);
		if(session!=null){
			online = session.state == 1;
		}
		return online;
	}

	public void showTips(String content){
	}
}
