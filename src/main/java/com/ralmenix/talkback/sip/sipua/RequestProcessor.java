/*
 * Receives incoming SIP requests from a SipProvider and answers or routes each one by its method.
 * An INVITE starts a new call built from the user agent's profile. NOTIFY, OPTIONS and INFO get a
 * bare 200. A MESSAGE is acknowledged with 200 first, and its XML body is then inspected to route
 * push notices, ad statistics requests, ad update requests, unlock responses and leave-message
 * requests to the manager singletons. Any other method is refused with 481 or 501. The only state
 * is the UserAgent passed in, whose profile supplies identity for new calls and for statistics
 * reports.
 */
package com.ralmenix.talkback.sip.sipua;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;

import com.ralmenix.iit.advertise.AdvFileManager;
import com.ralmenix.iit.advertise.MultiMediaManager;
import com.ralmenix.iit.model.AdvInfo;
import com.ralmenix.iit.pushinfo.PushInfoManager;
import com.ralmenix.talkback.SipType;
import com.ralmenix.talkback.manager.CallManager;
import com.ralmenix.talkback.manager.PhoneManager;
import com.ralmenix.talkback.utils.Logger;
import com.ralmenix.talkback.utils.PhoneUtils;
import com.ralmenix.talkback.xml.bean.AdUpdateEntry;
import com.ralmenix.talkback.xml.bean.StatisticResultEntry;
import com.ralmenix.talkback.xml.common.ErrorCode;
import com.ralmenix.talkback.xml.common.PacketHelper;
import com.ralmenix.talkback.xml.message.AdStatisticNotifyInfo;
import com.ralmenix.talkback.xml.message.AdStatisticReportInfo;
import com.ralmenix.talkback.xml.message.AdUpdateNotifyInfo;
import com.ralmenix.talkback.xml.message.LeaveMessageReq;
import com.ralmenix.talkback.xml.message.LeaveMessageRsp;
import com.ralmenix.talkback.xml.message.OpenLockRsp;
import com.ralmenix.talkback.xml.message.PushInfo;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;
import org.zoolu.sip.call.ExtendedCall;
import org.zoolu.sip.message.BaseMessageFactory;
import org.zoolu.sip.message.Message;
import org.zoolu.sip.message.SipResponses;
import org.zoolu.sip.provider.SipProvider;
import org.zoolu.sip.provider.SipProviderListener;
import org.zoolu.sip.transaction.TransactionServer;
import org.zoolu.tools.Base64;

/**
 * Listener registered on a SipProvider; every request the provider does not hand elsewhere arrives
 * at onReceivedMessage.
 */
public class RequestProcessor implements SipProviderListener {
	private static final String TAG = "RequestAgent";
	
	private UserAgent ua = null;
	
	public RequestProcessor(UserAgent userAgent){
		ua = userAgent;
	}

	@Override
	public void onReceivedMessage(SipProvider sip_provider, Message msg) {
		// Each request goes to exactly one handler, taken from the first matching test; both the
		// OPTIONS spellings are accepted, and anything unmatched falls through to
		// processUnhandleRequest.
		if (msg.isInvite())
		{
			processInviteRequest(sip_provider, msg);
		} 
		else if (msg.isNotify()) 
		{
			processNotifyRequest(sip_provider, msg);
		} 
		else if (msg.isMessage()) 
		{
			processMessageRequest(sip_provider, msg);
		} 
		else if (msg.isOptions()||msg.isOption()) 
		{
			processOptionsRequest(sip_provider, msg);
		} 
		else if(msg.isInfo())
		{
			processInfoRequest(sip_provider, msg);
		}
		else 
		{
			processUnhandleRequest(sip_provider,msg);
		}
	}

	
	/**
	 * 处理INVITE请求
	 * @param sip_provider
	 * @param req
	 */
	private void processInviteRequest(SipProvider sip_provider, Message req){
		// create a new call ExtendedCall
		UserAgentProfile user_profile=ua.user_profile;
		// The call uses the profile's addresses and credentials and reports its events to the user
		// agent, so the user agent, not this class, drives the call after this point.
		ExtendedCall call = new ExtendedCall(sip_provider,user_profile.from_url, user_profile.contact_url,
												user_profile.username, user_profile.realm,
												user_profile.passwd, ua);
		
		// The call is readied before its dialog's invite transaction is fetched, and the original
		// INVITE is then fed into that transaction so the call handles it as its own first
		// request.
		call.getReady();
		call.getDialog().getInviteTs().onReceivedMessage(sip_provider, req);
	}
	
	/**
	 * 处理SIP的Notify请求
	 * @param sip_provider SipProvider
	 * @param req Notify请求包
	 */
	private void processNotifyRequest(SipProvider sip_provider, Message req) {
		// The server transaction has no listener and exists only to send the 200; the NOTIFY body
		// is not read.
		TransactionServer transaction =new TransactionServer(sip_provider, req, null);
		Message reply=null;
		reply=BaseMessageFactory.createResponse(req, 200, SipResponses.reasonOf(200),null);
		transaction.respondWith(reply);
	}
	
	/**
	 * 处理SIP的Options请求
	 * @param sip_provider SipProvider
	 * @param req Options请求包
	 */
	private void processOptionsRequest(SipProvider sip_provider, Message req) {
		// Same bare 200 reply as NOTIFY; the request content is ignored.
		TransactionServer transaction =new TransactionServer(sip_provider, req, null);
		Message reply=null;
		reply=BaseMessageFactory.createResponse(req, 200, SipResponses.reasonOf(200),null);
		transaction.respondWith(reply);
	}
	
	/**
	 * 处理SIP的Info请求
	 * @param sip_provider SipProvider
	 * @param req Info请求包
	 */
	private void processInfoRequest(SipProvider sip_provider, Message req) {
		// Same bare 200 reply; the INFO body is not examined.
		TransactionServer transaction =new TransactionServer(sip_provider, req, null);
		Message reply=null;
		reply=BaseMessageFactory.createResponse(req, 200, SipResponses.reasonOf(200),null);
		transaction.respondWith(reply);		
	}
	
	/**
	 * 处理SIP的MESSAGE请求
	 * @param sip_provider SipProvider
	 * @param req MESSAGE请求包
	 */
	private void processMessageRequest(SipProvider sip_provider, Message req) {
		TransactionServer transaction =new TransactionServer(sip_provider, req, null);
		// The 200 goes out before the body is parsed, so the sender is acknowledged even when
		// parsing later throws.
		Message response=BaseMessageFactory.createResponse(req, 200, SipResponses.reasonOf(200),null);
		transaction.respondWith(response);
		
		String msgContent=req.getBody();
		Log.v(TAG, "获取【MESSAGE】:"+msgContent);
		
		try {
			// The keyword tests run in this order, so a body containing several keywords takes the
			// first branch that matches; a keyword at index 0 is not counted as a match, and a
			// null body throws and is caught below.
			if (msgContent.indexOf("pushInfo") > 0) 
			{
				processPushInfo(sip_provider, msgContent);
			} 
			else if (msgContent.indexOf("adStatisticNotifyInfo") > 0) 
			{
				// The sender's raw number from the From header becomes the destination of the
				// statistics reports.
				String phoneNum=PhoneUtils.getRawPhoneNum(req.getFromHeader().getNameAddress().toString());
				processAdStatisticNotifyInfo(sip_provider, phoneNum,msgContent);
			} 
			else if (msgContent.indexOf("adUpdateNotifyInfo") > 0) 
			{
				processAdUpdateNotifyInfo(sip_provider, msgContent);
			}
			else
			{
				// Bodies without any of the three keywords are told apart by their message type
				// field.
				String msgType = PacketHelper.getMessageType(msgContent);
				if(msgType.equals("MSG_UNLOCK_RSP"))
				{
					OpenLockRsp openLockRsp=new OpenLockRsp();
					openLockRsp.fromXml(msgContent);
					// CallManager is told the error code whether or not the unlock succeeded; only
					// the log line differs.
					CallManager.getInstance().onOpenLockResponse(openLockRsp.getErrorCode());
					
					if(ErrorCode.OK.getCode() == openLockRsp.getErrorCode())
					{
						Log.i(TAG, "开锁成功");
					}
					else 
					{
						Log.e(TAG, "开锁失败,错误码:"+openLockRsp.getErrorCode()+",错误提示:"+openLockRsp.getResultValue());
					}
				}
				else if(msgType.equals("MSG_LEAVE_MESSAGE_REQ")){
					Log.i(TAG, "获取留言请求");
					LeaveMessageReq req1=new  LeaveMessageReq();
					req1.fromXml(msgContent);
					
					String sendFrom=PhoneUtils.getRawPhoneNum(req.getFromHeader().getNameAddress().toString());
					LeaveMessageRsp resp=new LeaveMessageRsp();
					// An active call makes the reply BUSY_HERE and skips onLeaveMessageRequest; in
					// both cases the request's msgSeq is echoed so the sender can pair reply and
					// request.
					if (CallManager.getInstance().hasActiveCall()) {
						resp.setError(ErrorCode.BUSY_HERE);
						resp.setMsgSeq(req1.getMsgSeq());
						CallManager.getInstance().sendMessage(sendFrom, sip_provider, resp.toXml(), null);						
					} else {
						resp.setError(ErrorCode.OK);
						resp.setMsgSeq(req1.getMsgSeq());
						CallManager.getInstance().sendMessage(sendFrom, sip_provider, resp.toXml(), null);	
						CallManager.getInstance().onLeaveMessageRequest();
					}
					
				}
				else if(msgType.equals("MSG_ENTRUST_RSP"))
				{}
				else if(msgType.equals("MSG_UNDISTURBED_RSP"))
				{}
				else 
				{}
			}
		} catch (Exception e) {
			// Exceptions are only printed; the 200 already sent is not withdrawn.
			e.printStackTrace();
		} 
	}
	
	/**
	 * 解析PushInfo
	 * @param sip_provider SipProvider
	 * @param msgContent xml文本
	 * @throws SAXException
	 */
	@SuppressLint("NewApi") 
	private void processPushInfo(SipProvider sip_provider, String msgContent) throws SAXException {
		PushInfo pushInfo = new PushInfo();
		pushInfo.fromXml(msgContent);

		// For the notify service type, the first four message types broadcast the same action
		// carrying msgType, while the swipe-card type uses its own action with no extras.
		if ("notify".equals(pushInfo.getServiceType())) {
			if ("upgrade".equals(pushInfo.getMsgType())) {
				Logger.i(TAG, "获取IMS软件更新通知并广播");
				Intent pushInfoBrocast=new Intent();
				pushInfoBrocast.putExtra("msgType", pushInfo.getMsgType());
				pushInfoBrocast.putExtra("msgUrl", pushInfo.getLinkUri());
				pushInfoBrocast.setAction("action.vphone.3rdevent.sendmessage");
				PhoneManager.getInstance().sendBroadcast(pushInfoBrocast);
			} else if ("configupdate".equals(pushInfo.getMsgType())) {
				Logger.i(TAG, "获取IMS配置更新通知并广播");
				Intent pushInfoBrocast=new Intent();
				pushInfoBrocast.putExtra("msgType", pushInfo.getMsgType());
				pushInfoBrocast.putExtra("msgUrl", pushInfo.getLinkUri());
				pushInfoBrocast.setAction("action.vphone.3rdevent.sendmessage");
				PhoneManager.getInstance().sendBroadcast(pushInfoBrocast);
			} else if ("accesssoftupgrade".equals(pushInfo.getMsgType())) {
				Logger.i(TAG, "获取软件更新通知并广播");
				Intent pushInfoBrocast=new Intent();
				pushInfoBrocast.putExtra("msgType", pushInfo.getMsgType());
				pushInfoBrocast.putExtra("msgUrl", pushInfo.getLinkUri());
				pushInfoBrocast.setAction("action.vphone.3rdevent.sendmessage");
				PhoneManager.getInstance().sendBroadcast(pushInfoBrocast);
			} else if ("accessconfigupdate".equals(pushInfo.getMsgType())) {
				Logger.i(TAG, "获取配置更新通知并广播");
				Intent pushInfoBrocast=new Intent();
				pushInfoBrocast.putExtra("msgType", pushInfo.getMsgType());
				// Unlike the three branches above, no msgUrl extra is added here.
				pushInfoBrocast.setAction("action.vphone.3rdevent.sendmessage");
				PhoneManager.getInstance().sendBroadcast(pushInfoBrocast);
			} else if ("accessswipingcard".equals(pushInfo.getMsgType())) {
				Logger.i(TAG, "获取开锁联调通知");
				Intent pushInfoBrocast=new Intent();
				String action="com.ralmenix.talkback.action.SWIP_CARD";
				pushInfoBrocast.setAction(action);
				PhoneManager.getInstance().sendBroadcast(pushInfoBrocast);
			} else {
				Logger.i(TAG, "未处理的pushinfo类型getMsgType:" + pushInfo.getMsgType());
			}
		} else if ("pushinfo".equals(pushInfo.getServiceType())) {
			Logger.i(TAG, "获取推送消息");
			// UTF-8 is the default, replaced below only for requests that came through the IMS
			// provider.
			Charset charset = Charset.forName("UTF-8");
			
			String linkUri = null;
			
			// messages arriving over the IMS provider are GBK encoded and carry a Base64 link
			UserAgent imsAgent=SipEngine.getUa(SipType.IMS.getName());
			// The providers are compared by reference; if no IMS agent exists the else branch is
			// taken and the link is passed on unchanged.
			if(imsAgent!=null&&imsAgent.sip_provider==sip_provider){
				charset = Charset.forName("GBK");
				linkUri=new String(Base64.decode(pushInfo.getLinkUri()), charset);
			}
			else {
				linkUri=pushInfo.getLinkUri();
			}

			// The content is Base64-decoded for every provider, using the charset chosen above.
			String pushContent = new String(Base64.decode(pushInfo.getContent()), charset);

			// An autoLink value of 1 becomes true; any other value becomes false.
			PushInfoManager.getInstance().onPushInfoReceived(pushInfo.getMsgType(), pushContent, pushInfo.getDescription(), pushInfo.getAutoLink() == 1,
					linkUri);
		} else {
			Logger.i(TAG, "未处理的pushinfo类型getServiceType:" + pushInfo.getServiceType());
		}
	}
	
	/**
	 * 广告统计完成命令
	 * @param sip_provider
	 * @param sendFrom
	 * @param msgContent
	 * @throws SAXException
	 */
	private void processAdStatisticNotifyInfo(SipProvider sip_provider,String sendFrom, String msgContent) throws SAXException{
		AdStatisticNotifyInfo statisticNotify=new AdStatisticNotifyInfo();
		statisticNotify.fromXml(msgContent);
		ArrayList<StatisticResultEntry> resultList=new ArrayList<StatisticResultEntry>();
		// One statistics entry is built per advertising video currently held by MultiMediaManager.
		List<AdvInfo> advList=MultiMediaManager.getInstance().getAdvVideoList();
		// Stays true only when there are no videos, so that an empty report is still sent below.
		boolean advZero = true;
		if(advList.size()>0){
			advZero = false;
			int i=0;
			// report in batches of three entries
			for (AdvInfo adv:advList) {
				StatisticResultEntry result =new StatisticResultEntry();
				result.setAdSlotId(adv.getAdSlotId());
				result.setAlive(true);
				result.setContentId(adv.getContentId());
				result.setImpressNumber(adv.getAdvCount());
				resultList.add(result);
				i++;
				// For 7 videos, reports of 3 entries go out when i reaches 3 and 6, and the 1
				// remaining entry is sent after the loop; for 6 videos nothing remains, so no
				// extra report follows.
				if(i%3==0){
					AdStatisticReportInfo report=new AdStatisticReportInfo();
					report.setAdvertiseNumber(statisticNotify.getAdvertiseNumber());
					report.setUserId(ua.user_profile.from_url);
					report.setResults(resultList);
					// Each report goes back to the requester as a MESSAGE with the
					// text/xml-pushinfo content type.
					CallManager.getInstance().sendMessage(sendFrom, sip_provider, report.toXml(), "text/xml-pushinfo");
					resultList.clear();
				}
			} 
		}
		// Sends the partial last batch or, when there were no videos, a single report with an
		// empty result list.
		if(resultList.size()>0||advZero){			
			AdStatisticReportInfo report=new AdStatisticReportInfo();
			report.setAdvertiseNumber(statisticNotify.getAdvertiseNumber());
			report.setUserId(ua.user_profile.from_url);
			report.setResults(resultList);
			CallManager.getInstance().sendMessage(sendFrom, sip_provider, report.toXml(), "text/xml-pushinfo");
		}
		
		// Runs once after all reports are sent, including the empty case.
		MultiMediaManager.getInstance().countAdvZero();	
	}
	
	
	/**
	 * 广告更新请求
	 * @param sip_provider
	 * @param msgContent
	 * @throws SAXException
	 */
	private void processAdUpdateNotifyInfo(SipProvider sip_provider,String msgContent) throws SAXException{
		AdUpdateNotifyInfo adUpdateInfo=new AdUpdateNotifyInfo();
		adUpdateInfo.fromXml(msgContent);
		ArrayList<AdUpdateEntry> adUpdateEntries=adUpdateInfo.getAdUpdateEntries();
		
		// A null or empty entry list makes the notice a no-op.
		if(adUpdateEntries!=null &&adUpdateEntries.size()>0){
			for (AdUpdateEntry entry : adUpdateEntries) {
				// Every entry shares the notice's ad slot id, and each priority is passed on as a
				// string together with the application context.
				AdvFileManager.getInstance().advUpdateReq(adUpdateInfo.getAdSlotId(), entry.getContentId(), String.valueOf(entry.getPriority()), entry.getLocation(), PhoneManager.mContext);
			}
		}
	}

	/**
	 * 处理不支持的SIP请求
	 * @param sip_provider
	 * @param req
	 */
	private void processUnhandleRequest(SipProvider sip_provider, Message req) {
		printLog("消息未处理:"+req, 3);
		// BYE and CANCEL get 481 Call/Transaction Does Not Exist, since no matching call is known
		// here; every other method gets 501 Not Implemented.
		int code=(req.isBye()||req.isCancel())?481:501;
		// The response is sent straight through the provider without a server transaction.
		sip_provider.sendMessage(BaseMessageFactory.createResponse(req,
				code, SipResponses.reasonOf(code),
				null, null, null, null));
	}

	/**
	 * The level argument is ignored; every message is logged at verbose level under TAG.
	 */
	private final void printLog(String str, int level) {
		Logger.v(TAG, str);
	}
	
}
