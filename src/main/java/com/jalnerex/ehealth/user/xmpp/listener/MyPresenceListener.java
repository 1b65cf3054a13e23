/*
 * Builds a presence listener that turns contacts' subscription and availability changes into
 * database updates, system messages and notifications. A subscribe presence records a new friend
 * request unless the sender is already a non-stranger contact or has a pending request, in which
 * case only the stored request text may be refreshed. A subscribed presence stores the roster
 * entry once the subscription is mutual. An unsubscribe presence records a rejection when it is
 * marked as one, and is always answered with unsubscribed. An unsubscribed presence deletes the
 * contact. An available presence may refresh avatars or re-fetch groups.
 */
package com.jalnerex.ehealth.user.xmpp.listener;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.jalnerex.ehealth.user.constants.MainPage;
import com.jalnerex.ehealth.user.ui.chat.AddFriendActivity;
import com.jalnerex.ehealth.user.utils.AvatarHelper;
import com.jalnerex.ehealth.user.xmpp.PullPacket;
import com.jalnerex.ehealth.user.xmpp.Smack;
import com.jalnerex.ehealth.user.xmpp.db.ChatDBUpdate;
import com.jalnerex.ehealth.user.xmpp.db.ContactProvider;
import com.jalnerex.ehealth.user.xmpp.db.GroupProvider;
import com.jalnerex.ehealth.user.xmpp.db.SystemMessageProvider;
import com.jalnerex.ehealth.user.xmpp.db.SystemMessageToDB;
import com.jalnerex.ehealth.user.xmpp.db.UpdateRosterToDb;
import com.jalnerex.ehealth.user.xmpp.db.entitys.Contact;
import com.jalnerex.ehealth.user.xmpp.messageHandle.HandleToMessage;
import com.jalnerex.ehealth.user.xmpp.service.XMPPService;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;

public class MyPresenceListener {
	static String TAG="MyPresenceListener";
	private static PacketListener presenceListener;

	public static PacketListener getPacketListener(final Smack smack, final XMPPService mService, final ContentResolver mContentResolver,final XMPPConnection mXMPPConnection,final SystemMessageToDB systemMessageToDB, final Roster mRoster, final ChatDBUpdate chatDBUpdate, final UpdateRosterToDb mUpdateRosterToDb){
		presenceListener = new PacketListener() {
			public void processPacket(Packet packet) {


				// Non-presence packets are ignored, so the cast below cannot fail.
				if(!(packet instanceof Presence)){
					return;
				}

				Presence presence = (Presence) packet;
			
				String from = presence.getFrom();// 发送方
				presence.getTo();// 接收方

				try {
					Log.i("registPresenceListener", "联系人状态改变("+from+"): " + presence);
					if (presence.getType().equals(Presence.Type.subscribe)) {// 好友申请
						Log.i("registPresenceListener", "好友申请");

						// The optional info child is pulled from the raw presence XML with
						// PullPacket and is treated as absent when null.
						String info=PullPacket.getValue(presence.toXML().toString(), "info");
						Log.e("info  ",""+info);
						// A sender counts as already befriended when a contact row with its short
						// JID exists in any group other than the stranger group. A row in the
						// stranger group alone still lets the request through.
						Cursor c1 = mContentResolver.query(ContactProvider.CONTENT_URI, null,
								"jid = ? AND group_name != ? ",
								new String[]{HandleToMessage.getShortJID(from), GroupProvider.GroupConstants.PERMANENT_GROUP_STRANGER}, null);
						boolean isFriended=true;
						if(c1.getCount()==0){//该好友未曾在本地数据库中注册过
							isFriended=false;//该好友需要注册
						}
						c1.close();
						if(isFriended){
							return;
						}
						
						// Looks for an undelivered system message (delivery_status 0) with the
						// same type code used for a new request, and a tag_id matching the
						// sender's short JID followed by a wildcard. For example, user@host%
						// matches user@host/res;id whatever the resource and packet ID.
						Cursor c=mContentResolver.query(SystemMessageProvider.CONTENT_URI,
								null, "delivery_status = ? AND type = ? AND tag_id like ?",
								new String[] { String.valueOf(0),String.valueOf(-8888881),
										HandleToMessage.getShortJID(from) + "%" }, null);
						boolean isAdded=true;
						if (c.getCount() == 0) {
							isAdded=false;	//该添加申请需要响应
						}
						if(!isAdded){

							Contact contact = mService.searchContactInfoByJid(from);

							// When the request carries no info text, a default text naming the
							// sender's alias is used instead.
							String title=contact.getAlias() + " 申请加好友";
							String content=null;
							if (info != null) {
								content = info.toString();
							} else {
								content="我是 " + contact.getAlias() + " 请加我为好友";
							}
							String dataStr =from + ";" + presence.getPacketID();//数据内容,(好友JID;申请ID)
							int type= -8888881;//类型：好友申请
							systemMessageToDB.addSystemMessageToDB(type, title, content, 0, System.currentTimeMillis(), dataStr);
							// The same tagId and text go to AddFriendActivity, so the request
							// screen can refer to the stored request.
							Intent intent=new Intent(mService, AddFriendActivity.class);// 启动到添加好友界面
							intent.putExtra("tagId", dataStr);
							intent.putExtra("subscribe", content);
							intent.putExtra("isRequestAdd", true);
							mService.newSystemMessage(title, content,intent);
						}else{
							// When a pending request already exists, no second notification is
							// raised. Only a request that carries info text updates the first
							// matching row, found by its _id, through Smack.
							if(info!=null){
								c.moveToFirst();
								long serviceId = c.getLong(c.getColumnIndex("_id"));
								smack.updateAddFriendInfo(serviceId,info.toString());
							}
						}
						c.close();
					}else if (presence.getType().equals(Presence.Type.subscribed)) {// 同意添加好友
						// Acted on only when the roster already holds the sender with subscription
						// type both. A missing entry or a one-way subscription returns without
						// storing anything.
						RosterEntry e = mRoster.getEntry(HandleToMessage.getShortJID(from));
						if(e==null){
							return;
						}
						if(e.getType()!=RosterPacket.ItemType.both){//若双方未曾互加好友，则忽略同意消息
							return;
						}
						mUpdateRosterToDb.addGroupToDb(mUpdateRosterToDb.getGroup(e.getGroups()));// 添加组到数据库
						mUpdateRosterToDb.updateRosterEntryInDB(e);// 添加联系人到RosterProvider表中
						Log.i("registPresenceListener", "同意添加好友");

						Contact contact = mService.searchContactInfoByJid(from);

						String title="同意添加好友";
						String content = contact.getAlias() + "(" + contact.getPhone() + ")已同意添加你为好友！";
						systemMessageToDB.addSystemMessageToDB(-8888883, title, content, 0, System.currentTimeMillis(), from);
						Intent intent=new Intent(mService, MainPage.CURRENT_MAIN);
						mService.newSystemMessage(title, content,intent);
						
						// Refreshes the avatar for the new friend's short JID after its roster row
						// and the system message are stored.
						AvatarHelper.refresh(mService, "", HandleToMessage.getShortJID(from));
					} else if (presence.getType().equals(Presence.Type.unsubscribe)) {// 对方拒绝添加好友 或者 删除好友
						
						Log.i(TAG, "对方拒绝添加好友  或  删除好友("+from+")");

						// A reject child separates a refused request from a removal. Only a
						// refusal is stored as a system message, but both paths send the
						// unsubscribed reply.
						String info=PullPacket.getValue(presence.toXML().toString(), "reject");
						if (info != null) {	//说明是拒绝对方添加好友
							Contact contact = mService.searchContactInfoByJid(from);

							String title="好友申请被拒绝";
							String content = contact.getAlias() + "(" + contact.getPhone() + ")已拒绝你的好友申请！";
							systemMessageToDB.addSystemMessageToDB(-8888882, title, content, 0, System.currentTimeMillis(), from);
						}
						
						// 回复取消订阅确认
						Presence response = new Presence(Presence.Type.unsubscribed);
						response.setTo(from);
						try {
							// If the connection is down, the reply is not sent and only the stack
							// trace is printed; handling of this presence otherwise ends normally.
							mXMPPConnection.sendPacket(response);
						} catch (SmackException.NotConnectedException e) {
							e.printStackTrace();
						}
					} else if (presence.getType().equals(Presence.Type.unsubscribed)) {// 好友删除成功
						Log.i(TAG, "好友已删除("+from+")");
						// The contact row is removed and its chat log marked before rosterChanged,
						// so listeners see the updated data.
						mUpdateRosterToDb.deleteRosterEntryFromDB(from);// 删除数据库联系人
						chatDBUpdate.removeRosterChatLog(from);// 将聊天记录表标示为删除
						mService.rosterChanged();// 通知联系人变更
					}else if (presence.getType().equals(Presence.Type.unavailable)) {// 好友下线
						Log.i(TAG, "好友下线("+from+")");
					}else if (presence.getType().equals(Presence.Type.available)) {// 上线状态
						Log.i(TAG, "好友上线("+from+")");
						//更新头像
						String info=PullPacket.getValue(presence.toXML().toString(), "update_avatar");
						if(info!=null){
							String url=info.toString();
							if(!TextUtils.isEmpty(url)){
								Log.i(TAG, "好友更新头像("+from+")"+url);
								String jid=HandleToMessage.getShortJID(from);
								mUpdateRosterToDb.updateRosterAvatar(jid, url);
								//更新群成员头像
								smack.getMUCManager().updateMucMemberAvartar(jid, url);
							}
						}
						
						//更新群
						info=PullPacket.getValue(presence.toXML().toString(), "update_group");
						// Any non-null update_group value, even an empty one, makes GetMyMucs
						// re-fetch the whole group list rather than update one group.
						if(info!=null){
							String groupJid=info.toString();
							Log.i(TAG, "更新群资料("+from+")"+groupJid);
							groupJid=HandleToMessage.getShortJID(from);
							smack.getMUCManager().GetMyMucs();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		return presenceListener;
	}
}
