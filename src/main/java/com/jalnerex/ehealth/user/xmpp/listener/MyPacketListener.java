/*
 * Builds a Smack packet listener that dispatches incoming stanzas by type. Own-group and
 * member-list IQ replies go to MUCManager, and chat-log replies go to Smack. Join, pull and search
 * replies are only logged. Messages pass through receipt, carbon and validity checks before
 * reaching DealNewMessage. Each call to getPacketListener replaces the stored static listener with
 * a new one bound to the given collaborators. Any exception during handling is logged and
 * swallowed, so one bad stanza does not stop later ones.
 */
package com.jalnerex.ehealth.user.xmpp.listener;

import android.util.Log;

import com.jalnerex.ehealth.user.xmpp.Smack;
import com.jalnerex.ehealth.user.xmpp.db.ChatDBUpdate;
import com.jalnerex.ehealth.user.xmpp.iq.GetChatLogsResponseIq;
import com.jalnerex.ehealth.user.xmpp.iq.GetMucMembersResponseIq;
import com.jalnerex.ehealth.user.xmpp.iq.GetMyMucsResponseIq;
import com.jalnerex.ehealth.user.xmpp.iq.JoinMucResponseIq;
import com.jalnerex.ehealth.user.xmpp.iq.PullToMucResponseIq;
import com.jalnerex.ehealth.user.xmpp.iq.SearchMucResponseIq;
import com.jalnerex.ehealth.user.xmpp.messageHandle.DealNewMessage;
import com.jalnerex.ehealth.user.xmpp.messageHandle.HandleToMessage;
import com.jalnerex.ehealth.user.xmpp.messageHandle.MUCManager;
import com.jalnerex.ehealth.user.xmpp.receipt.ServerReceiptHelper;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.carbons.CarbonManager;
import org.jivesoftware.smackx.carbons.packet.CarbonExtension;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;

public class MyPacketListener {
	static String TAG="MyPacketListener";
	/**
	 * Each getPacketListener call overwrites this field, so only the most recently created
	 * listener is kept here.
	 */
	private static PacketListener mPacketListener;

	public static PacketListener getPacketListener(final Smack smack, final MUCManager mMUCManager, final ChatDBUpdate chatDBUpdate, final DealNewMessage dealNewMessage){
		mPacketListener = new PacketListener() {
			public void processPacket(Packet packet) {
				try {
					if(packet instanceof GetMyMucsResponseIq){
						Log.d(TAG,"收到GetMyMucsResponseIq");
						GetMyMucsResponseIq iq= (GetMyMucsResponseIq) packet;
						mMUCManager.dealGetMyMucsResponse(iq);
					}else if(packet instanceof JoinMucResponseIq){
						Log.d(TAG,"收到JoinMucResponseIq");
					}else if(packet instanceof PullToMucResponseIq){
						Log.d(TAG,"收到PullToMucResponseIq");
					}else if(packet instanceof GetMucMembersResponseIq){
						Log.d(TAG,"收到GetMucMembersResponseIq");
						GetMucMembersResponseIq iq= (GetMucMembersResponseIq) packet;
						mMUCManager.dealGetMucMembersResponse(iq);
					}else if(packet instanceof SearchMucResponseIq){
						Log.d(TAG,"收到SearchMucResponseIq");
					}else if(packet instanceof GetChatLogsResponseIq){
						Log.d(TAG,"收到GetChatLogsResponseIq");
						GetChatLogsResponseIq mGetChatLogsResponseIq=(GetChatLogsResponseIq)packet;
						smack.dealGetChatLogsResponse(mGetChatLogsResponseIq);
					}else if(packet instanceof Message){

						Message message=(Message)packet;
						
						Log.i(TAG, "Message = " + message.toXML());
						
						//特殊判断是否收到，服务端回执
						if(message.getType()==Message.Type.normal){
							PacketExtension packetExtensionReceipt = message.getExtension("received", "urn:xmpp:receipts");
							if (packetExtensionReceipt != null) {
								DeliveryReceipt deliveryReceipt =(DeliveryReceipt)packetExtensionReceipt;
								ServerReceiptHelper.dealServerReceipt(deliveryReceipt);
								Log.i(TAG, "收到服务端回执：msgId = " + deliveryReceipt.getId());
								return;
							}
						}else if(message.getType()==Message.Type.groupchat){
							Log.d(TAG, "群聊消息：" + message.getBody());
						}
						
						
						// A received carbon is unwrapped to the forwarded message and then falls
						// through to the same handling as a message that arrived directly.
						CarbonExtension cc = CarbonManager.getCarbon(message);
						if (cc != null && cc.getDirection() == CarbonExtension.Direction.received) {
							Log.d(TAG, "carbon: " + cc.toXML());
							message = (Message) cc.getForwarded().getForwardedPacket();
							Log.e(TAG, message.toString());
						} else if (cc != null && cc.getDirection() == CarbonExtension.Direction.sent) {
							Log.d(TAG, "carbon: " + cc.toXML());
							message = (Message) cc.getForwarded().getForwardedPacket();
							String content=message.getBody();
							if(content==null){
								return;
							}
							String BUserId=HandleToMessage.getShortJID(message.getTo());
							int messageType = HandleToMessage.getMessageType(message);
							String messageServiceType = HandleToMessage.getMessageServiceType(message);
							String messageServiceId = HandleToMessage.getMessageServiceId(message);
							chatDBUpdate.addChatMessageToDB(messageType, 1, BUserId, content, 1, System.currentTimeMillis(), message.getPacketID(),
									null, null,messageServiceId,messageServiceType);
							return;
						}

						// Bodyless messages are dropped before the error-type check, so an error
						// message without a body is discarded without logging.
						String content = message.getBody();    //消息内容
						
						if (content == null) {
							return;
						}
						if (message.getType() == Message.Type.error) {
							Log.e(TAG, "错误的消息类型：" + content);
							return;
						}
						
						// Only messages that have a body and a non-error type reach this point.
						// These include unwrapped received carbons and groupchat messages.
						dealNewMessage.dealNewMessage(message);
					}

				} catch (Exception e) {
					Log.e(TAG, "failed to process packet:");
					e.printStackTrace();
				}
			}
		};
		return mPacketListener;
	}
}
