/*
 * Keeps the user's group chat rooms in step across the XMPP server, in-memory maps and the local
 * room and room-contact providers. Room lists and member lists are requested with custom IQ
 * packets and applied when the matching response handlers run. dealGetMyMucsResponse rebuilds
 * myRoomMap, writes rooms to the database, exits stored rooms the server no longer lists and then
 * joins every stored room. Each join sends a member request, and the response fills
 * myRoomMemberMap and upserts member rows. Joined MultiUserChat objects are cached by full room
 * JID, so renaming, describing, granting ownership and leaving only act on rooms joined in this
 * session.
 */
package com.jalnerex.ehealth.user.xmpp.messageHandle;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.xmpp.Smack;
import com.jalnerex.ehealth.user.xmpp.db.ChatRoomContactProvider;
import com.jalnerex.ehealth.user.xmpp.db.ChatRoomProvider;
import com.jalnerex.ehealth.user.xmpp.db.entitys.ChatRoom;
import com.jalnerex.ehealth.user.xmpp.db.entitys.MucMember;
import com.jalnerex.ehealth.user.xmpp.iq.ExitMucRequestIq;
import com.jalnerex.ehealth.user.xmpp.iq.GetMucMembersRequestIq;
import com.jalnerex.ehealth.user.xmpp.iq.GetMucMembersResponseIq;
import com.jalnerex.ehealth.user.xmpp.iq.GetMyMucsRequestIq;
import com.jalnerex.ehealth.user.xmpp.iq.GetMyMucsResponseIq;
import com.jalnerex.ehealth.user.xmpp.iq.PullToMucRequestIq;
import com.jalnerex.ehealth.user.xmpp.service.XMPPService;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.FormField;

/**
 * 处理XMPP聊天室相关功能
 */
public class MUCManager {
	public static final String TAG = "MultiUserChatManager";
	/**
	 * Caps how many history messages the server replays on each join, together with the since date
	 * set in joinRoom.
	 */
	public static final int MAX_STANZAS = 20;//聊天室历史记录最大条数

	/**
	 * Projection used by getChatRoomToDb, which only needs the short room name column.
	 */
	private String[] CONTACT_QUERY = {"name"};

	/**
	 * Keyed by full room JID, not short name. joinRoom replaces any earlier entry for the same
	 * JID, and ExitMuc removes it.
	 */
	private Map<String, MultiUserChat> multiUserChatMap;//已经加入的聊天室列表
	private Map<String, ChatRoom> myRoomMap;//我加入的聊天室列表<room_jid, ChatRoom>
	/**
	 * Shared with the response handlers, which lock on this map while changing it.
	 */
	private Map<String, Map<String, MucMember>> myRoomMemberMap;//参加的聊天室名称和聊天室成员列表<room_jid, <jid, MucMember>>
	private XMPPService xmppService;
	private Smack smack;

	public MUCManager(XMPPService xmppService, Smack smack) {
		this.xmppService=xmppService;
		this.smack=smack;
		myRoomMemberMap = new HashMap<>();
		myRoomMap = new HashMap<>();
		multiUserChatMap = new HashMap<>();
	}

	/**
	 * 创建一个聊天室，创建者自动加入
	 * @param nickname -用于加入聊天室的昵称
	 * @param naturalName -聊天室自然名称
	 * @return
	 */
	public MultiUserChat createRoom(String nickname, String naturalName) {
		//未登录
		if(smack.getXMPPConnection() == null) return null;
		// Stays null on every failure path, so callers must treat a null result as "no usable
		// room".
		MultiUserChat multiRoom = null;
		
		try {
			//名称：UUID字符串,不含有空格
			String roomName = UUID.randomUUID().toString();
			//聊天室完整名称 ChatRoom@conference.Server
			String roomJid = getRoomJid(roomName);
			//创建聊天室
			multiRoom = new MultiUserChat(smack.getXMPPConnection(), roomJid);
			// Asks the server to create and enter the room under this nickname before the
			// configuration form can be fetched.
			multiRoom.create(nickname);

			Form submitForm = multiRoom.getConfigurationForm();//Configure form answer
			// The answer form starts empty. The loop copies default answers so that the submitted
			// form carries values beyond the fields overridden below.
			Form form = submitForm.createAnswerForm();
			for (FormField formField : submitForm.getFields()) {
				if (!"hidden".equals(formField.getType())
						&& formField.getVariable() != null) {
					form.setDefaultAnswer(formField.getVariable());
				}
			}
			List<String> owners = new ArrayList<String>();
			// Makes the logged-in account the room owner in the submitted configuration.
			owners.add(smack.getXMPPConnection().getUser());
			
			form.setAnswer("muc#roomconfig_roomowners", owners);
			form.setAnswer("muc#roomconfig_roomname", naturalName);//聊天室名称
			form.setAnswer("muc#roomconfig_persistentroom", true);//是否永久保存
			form.setAnswer("muc#roomconfig_membersonly", false);//聊天室是否只有成员才可以加入
			form.setAnswer("muc#roomconfig_allowinvites", true);//是否允许成员邀请他人
			form.setAnswer("muc#roomconfig_passwordprotectedroom", false);//是否需要密码
			form.setAnswer("muc#roomconfig_roomdesc", "");//描述
			form.setAnswer("muc#roomconfig_enablelogging", true);
			form.setAnswer("x-muc#roomconfig_reservednick", true);//用户是否能使用昵称以外的名字
			form.setAnswer("x-muc#roomconfig_canchangenick", true);//用户能否修改昵称
			form.setAnswer("x-muc#roomconfig_registration", false);//已注册的用户是否能都加入
			//提交修改
			multiRoom.sendConfigurationForm(form);
			
			// The row is written before the join, so a failed join still leaves the new room in
			// the local database even though null is returned.
			addChatRoomToDb(roomName, roomJid, naturalName);
			
			//加入创建好的聊天室
			if (joinRoom(nickname, null, roomName, new Date(0)) == null) {
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// The room is returned only when creation, configuration and the join all succeeded.
		// Otherwise null is returned.
		return multiRoom;
	}

	/**
	 * 改变聊天室的名称
	 * @param roomJid -房间名
	 * @param newName -新名称
	 * @return
	 */
	public boolean renameRoom(String roomJid, String newName){
		// Only rooms joined in this session are found, because the map is keyed by full JID and
		// filled by joinRoom.
		MultiUserChat multiRoom = multiUserChatMap.get(roomJid);
        if (null != multiRoom) {
        	try {
				//获取聊天室配置表单
				Form submitForm = multiRoom.getConfigurationForm().createAnswerForm();
				
		        //修改聊天室名称
		        submitForm.setAnswer("muc#roomconfig_roomname", newName);  
		        
		        //提交修改
				multiRoom.sendConfigurationForm(submitForm);

				// The local row is updated only after the server accepted the form. Any caught
				// exception skips this step and the method returns false.
				ContentValues values = new ContentValues();
				values.put("natural_name", newName);

				// Rows are matched by full JID, so roomJid must be the full room JID and not the
				// short name.
				xmppService.getContentResolver().update(ChatRoomProvider.CONTENT_URI, values,
						"jid = ?", new String[]{roomJid});
				return true;
			} catch (XMPPException.XMPPErrorException e) {
				e.printStackTrace();
			} catch (SmackException.NotConnectedException e) {
				e.printStackTrace();
			} catch (SmackException.NoResponseException e) {
				e.printStackTrace();
			}
        }
		return false;
	}

	public boolean modifyRoomDescription(String roomJid, String description) {
		// Works like renameRoom but for the description field; it also matches the cache and the
		// database row by full room JID.
		MultiUserChat multiRoom = multiUserChatMap.get(roomJid);
		if (null != multiRoom) {
			Form submitForm;
			try {
				submitForm = multiRoom.getConfigurationForm().createAnswerForm();
				submitForm.setAnswer("muc#roomconfig_roomdesc", description);
				multiRoom.sendConfigurationForm(submitForm);

				ContentValues values = new ContentValues();
				values.put("description", description);

				xmppService.getContentResolver().update(ChatRoomProvider.CONTENT_URI, values,
						"jid = ?", new String[]{roomJid});
				return true;
			} catch (XMPPException e) {
				e.printStackTrace();
			} catch (SmackException.NotConnectedException e) {
				e.printStackTrace();
			} catch (SmackException.NoResponseException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * 加入聊天室
	 * @param nickname -用于加入聊天室的昵称
	 * @param psw -密码
	 * @param roomName -聊天室Of Server
	 * @param lastDate -聊天室中最后一条记录的日期
	 * @return
	 */
	public MultiUserChat joinRoom(String nickname, String psw, String roomName, Date lastDate) {
		try {
			// roomName is the short name; the full JID is built from it, so passing a full JID
			// would add the conference suffix twice.
			Log.i(TAG, "加入聊天室" + roomName);
			//聊天室完整名称 ChatRoom@conference.服务器
			String roomJid = getRoomJid(roomName);
			// A new MultiUserChat object is made on each call, even when the map already holds one
			// for this JID.
			MultiUserChat multiRoom = new MultiUserChat(smack.getXMPPConnection(), roomJid);

			// 用于管理用户加入聊天室时的历史消息记录设置
			DiscussionHistory history = new DiscussionHistory();
			//设置我的上次登陆时间，用户离线时的值和上次离线时保持一致
			Date date = new Date(lastDate.getTime() + TimeZone.getDefault().getRawOffset());
			// Shifts lastDate by the default zone's raw offset. For example, lastDate 0 in a UTC+8
			// zone gives 28,800,000 ms, and messages after that moment are replayed, up to
			// MAX_STANZAS.
			history.setSince(date);//TimeZone.getDefault().getRawOffset()服务器时区和本地时区的差值，使时间一致
			//设置最大获取消息条数
			history.setMaxStanzas(MAX_STANZAS);

			// 用户加入聊天室
			multiRoom.join(SharedPreferenceUtil.getString("XMPP_ACCOUNT",""), psw, history, SmackConfiguration.getDefaultPacketReplyTimeout());

			// Runs only after join returned without an exception. It sends the member request
			// without waiting for the reply.
			GetMucMembers(roomName);
			if (multiUserChatMap.containsKey(roomJid)) {
				multiUserChatMap.remove(roomJid);
			}
			// Cached under the full JID, which renameRoom, modifyRoomDescription, GrantToMucOwner
			// and ExitMuc look up.
			multiUserChatMap.put(roomJid, multiRoom);
			Log.i(TAG,roomName+ "聊天室加入成功........");
			return multiRoom;
		} catch (XMPPException e) {
			Log.i(TAG,roomName+ "聊天室加入出错........");
			e.printStackTrace();
		} catch (SmackException.NotConnectedException e) {
			Log.i(TAG,roomName+ "聊天室加入出错........");
			e.printStackTrace();
		} catch (SmackException.NoResponseException e) {
			Log.i(TAG,roomName+ "聊天室加入出错........");
			e.printStackTrace();
		}
		// Only the three caught exception types give null. Other runtime exceptions, such as a
		// missing connection, propagate to the caller.
		return null;
	}

	/**
	 * 获取群成员列表
	 * @param roomName(嘟嘟号)
	 */
	public void GetMucMembers(String roomName){
		try{
			Log.i(TAG,"获取群成员列表：" + roomName);
			String roomJid = getRoomJid(roomName);
			GetMucMembersRequestIq iq = new GetMucMembersRequestIq(roomJid);
			// Fire-and-forget: any exception is only printed, and members arrive later through
			// dealGetMucMembersResponse.
			smack.getXMPPConnection().sendPacket(iq);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void dealGetMucMembersResponse(GetMucMembersResponseIq response){
		// Collects member usernames joined by commas with no trailing comma. Members a, b and c
		// give "a,b,c".
		StringBuilder names = new StringBuilder();

		// All member map changes happen under this lock, which the room list handler also takes.
		synchronized (myRoomMemberMap) {

			for(int i=0;i<response.getMembers().size();i++){
				MucMember mucMember = (MucMember) response.getMembers().get(i);

				if(i == response.getMembers().size() - 1){
					names.append(mucMember.getUsername());
				}else{
					names.append(mucMember.getUsername() + ",");
				}

				// Each member carries its own room JID, so one response may fill several rooms'
				// maps.
				String roomName = mucMember.getRoomJid();
				if (getMyRoomMemberMap().containsKey(roomName)) {
					Map<String, MucMember> member = myRoomMemberMap.get(roomName);
					if(member.containsKey(mucMember.getJid())){
						member.remove(mucMember.getJid());
					}
					// Replaces any earlier entry for the same member JID, so repeated responses
					// don't duplicate members.
					member.put(mucMember.getJid(), mucMember);
				} else {
					Map<String, MucMember> map = new HashMap<>();
					map.put(mucMember.getJid(), mucMember);
					myRoomMemberMap.put(roomName, map);
				}

				// The database row is written inside the lock, right after the member enters the
				// map.
				updateMucMemberToDb(mucMember);
			}
		}

		//从服务器获取亲友信息
		getMucMemberInfo(names.toString());
	}

	public void getMucMemberInfo(String usernameList){}

	/**
	 * Upserts a member row: it updates the row matching both member JID and room JID, and inserts
	 * only when no row was updated.
	 */
	public void updateMucMemberToDb(MucMember mucMember){
		Log.i(TAG,"updateMucMemberToDb(MucMember mucMember)" + mucMember.getName());
		ContentValues values = new ContentValues();

		values.put("jid", mucMember.getJid());
		values.put("member_type", mucMember.getType());
		values.put("alias", mucMember.getName());
		values.put("room_jid", mucMember.getRoomJid());
		values.put("room_name",mucMember.getRoomJid().substring(0, mucMember.getRoomJid().indexOf("@")));
		// A status of 1 marks the member as present. UpdateMucMemberStatusExitToDb sets -1 on the
		// same jid and room_jid pair.
		values.put("status_mode", Integer.valueOf(1));

		if((xmppService.getContentResolver().update(ChatRoomContactProvider.CONTENT_URI, values,
				"jid= ? AND room_jid = ? ", new String[]{mucMember.getJid(), mucMember.getRoomJid()}))==0){
			Log.i(TAG,"添加聊天室联系人" + mucMember.getName());
			xmppService.getContentResolver().insert(ChatRoomContactProvider.CONTENT_URI, values);
		}
	}

	/**
	 * Keeps the row but marks it with status -1, unlike removeMucMemberFromDb, which deletes it.
	 */
	public void UpdateMucMemberStatusExitToDb(MucMember mucMember){
		Log.i(TAG,"setMucMemberStatusExitFormDb(MucMember mucMember)" + mucMember.getName());
		ContentValues values = new ContentValues();

		values.put("status_mode", Integer.valueOf(-1));

		xmppService.getContentResolver().update(ChatRoomContactProvider.CONTENT_URI, values,
				"jid= ? AND room_jid = ? ",
				new String[]{mucMember.getJid(), mucMember.getRoomJid()});
	}

	public void removeMucMemberFromDb(MucMember mucMember){
		Log.i(TAG,"removeMucMemberFromDb(MucMember mucMember)" + mucMember.getName());

		xmppService.getContentResolver().delete(ChatRoomContactProvider.CONTENT_URI,
				"jid= ? AND room_jid = ? ",
				new String[]{mucMember.getJid(), mucMember.getRoomJid()});
	}

	public void updateMucMemberAvartar(String jid, String avatarUrl){
		Log.i(TAG,"updateMucMemberAvartar(String jid, String avatarUrl)");
		ContentValues values = new ContentValues();

		values.put("avatar_url", avatarUrl);

		// Matches on member JID only, so the avatar changes in every room where that member has a
		// row.
		xmppService.getContentResolver().update(ChatRoomContactProvider.CONTENT_URI, values,
				"jid= ? ",
				new String[]{jid});
	}


	//----------------------------------------------------------------------------------------------------------------------------------

	/**
	 * 获取聊天室信息
	 */
	public void GetMyMucs(){
		try{
			Log.i(TAG,"查询已经加入的群");
			GetMyMucsRequestIq iq = new GetMyMucsRequestIq();
			// Only sends the request. The reply is applied by dealGetMyMucsResponse, which then
			// triggers the joins.
			smack.getXMPPConnection().sendPacket(iq);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void dealGetMyMucsResponse(GetMyMucsResponseIq response){

		// The room map is rebuilt from scratch on each response, so rooms missing from the server
		// list drop out of memory.
		if (null == myRoomMap) {
			myRoomMap = new HashMap<>();
		} else {
			myRoomMap.clear();
		}

		synchronized (myRoomMemberMap) {
			if (null == myRoomMemberMap) {
				myRoomMemberMap = new HashMap<>();
			}
			List<String> roomNames = new ArrayList<>();
			//聊天室列表
			for (ChatRoom info : response.getRooms()) {
				//更新聊天室到DB
				addChatRoomToDb(info.getName(),info.getJid(), info.getNaturalName());
				//放入接收到的聊天室列表中
				roomNames.add(info.getName());
				// Keyed by full room JID, matching the keys of myRoomMemberMap and
				// multiUserChatMap.
				myRoomMap.put(info.getJid(), info);

				//预先放入空的成员列表，避免获取不到聊天室成员列表
				if (!myRoomMemberMap.containsKey(info.getJid())) {
					// Existing member maps are kept, so members fetched earlier survive a room
					// list refresh.
					myRoomMemberMap.put(info.getJid(), new HashMap<String, MucMember>());
				}
			}
			//退出不存在于服务器的聊天室
			getChatRoomToDb(roomNames);
		}
		//加入聊天室
		JoinAllMyMucs();
	}

	/**
	 * Joins every row in the room table, not just the rooms from the latest response. It uses each
	 * row's last_date as the history start.
	 */
	public void JoinAllMyMucs(){
		Cursor cursor = xmppService.getContentResolver().query(ChatRoomProvider.CONTENT_URI,null, null, null, null);

		//获取聊天室
		cursor.moveToFirst();
		String nickName = SharedPreferenceUtil.getString("NICKNAME","");//获取昵称
		while(!cursor.isAfterLast()){
			String roomName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			long last = cursor.getLong(cursor.getColumnIndexOrThrow("last_date"));

			// The result is ignored; one failed join doesn't stop the loop over the remaining
			// rows.
			joinRoom(nickName, null, roomName, new Date(last));

			cursor.moveToNext();
		}

		cursor.close();
	}

	//----------------------------------------------------------------------------------------------------------------------------------

	/**
	 * 拉人入群
	 */
	public void PullToMuc(String mucDn,String receivedId){
		try{
			Log.i(TAG,"用户拉人加入群");

			PullToMucRequestIq iq = new PullToMucRequestIq(mucDn,receivedId);
			smack.getXMPPConnection().sendPacket(iq);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Takes the short room name and converts it to the full JID for the cache lookup. Rooms not
	 * joined in this session are skipped silently.
	 */
	public void GrantToMucOwner(String roomName,Collection<String> jids){
		try{
			Log.i(TAG,"设置为管理员和所有者");

			String roomJid = getRoomJid(roomName);
			MultiUserChat multiRoom = multiUserChatMap.get(roomJid);
			if (null != multiRoom) {
				multiRoom.grantOwnership(jids);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	//----------------------------------------------------------------------------------------------------------------------------------

	/**
	 * 用户退出群
	 * @param roomName
	 */
	public void ExitMuc(String roomName){
		try{
			Log.i(TAG,"用户主动退出群" + roomName);

			//修改缓存
			String roomJid = getRoomJid(roomName);
			// Leaves the room on the server side only if it was joined in this session; the exit
			// IQ below is sent either way.
			if (multiUserChatMap.containsKey(roomJid)) {
				MultiUserChat multiRoom = multiUserChatMap.get(roomJid) ;
				multiRoom.leave();
				multiUserChatMap.remove(roomJid);
			}

			//向服务器发送群退出通知
			ExitMucRequestIq iq = new ExitMucRequestIq(roomName);
			smack.getXMPPConnection().sendPacket(iq);

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	//----------------------------------------------------------------------------------------------------------------------------------

	/**
	 * 邀请加入聊天室
	 *
	 * @param from -被邀请者
	 */
	public void inviteJoinRoom(String roomName, String from, String reason) {
		try {
			//获取聊天室完整名称
			String roomJid = getRoomJid(roomName);

			// Uses a fresh MultiUserChat rather than the cached one, so the room need not have
			// been joined in this session.
			MultiUserChat multiRoom = new MultiUserChat(smack.getXMPPConnection(), roomJid);
			//邀请访客
			multiRoom.invite(from, reason);

			// After the invitation, a PullToMucRequestIq with the short name and invitee is also
			// sent.
			PullToMucRequestIq iq = new PullToMucRequestIq(roomName,from);
			smack.getXMPPConnection().sendPacket(iq);

			Log.i(TAG,roomName+ "邀请" + from + "加入聊天室成功........");
		} catch (Exception e) {
			Log.i(TAG,roomName+ "邀请加入聊天室出错........");
			e.printStackTrace();
		}
	}

	/**
	 * 向数据库中添加聊天室
	 *
	 * @param roomName
	 * @param roomJid
	 * @param naturalName
	 */
	public void addChatRoomToDb(String roomName, String roomJid, String naturalName) {
		ContentValues values = new ContentValues();
		//实例聊天室放入数据库
		values.put("name", roomName);
		values.put("natural_name", naturalName);

		//聊天室已经存在，更新
		if (isChatRoomExist(roomName)) {
			Log.i(TAG,roomName+ " 聊天室已存在，更新数据库" );
			xmppService.getContentResolver().update(ChatRoomProvider.CONTENT_URI, values,
					"jid = ?", new String[]{roomJid});
		} else {
			Log.i(TAG,"添加聊天室到数据库" + roomName);
			values.put("jid", roomJid);
			xmppService.getContentResolver().insert(ChatRoomProvider.CONTENT_URI, values);
		}
	}

	/**
	 * Builds the list of room names stored locally, removes those the server listed, and passes
	 * each leftover name to xmppService.ExitMuc.
	 */
	public void getChatRoomToDb(List<String> roomNames) {

		List<String> roomNames_sql = new ArrayList<>();

		Cursor cursor = xmppService.getContentResolver().query(ChatRoomProvider.CONTENT_URI, CONTACT_QUERY, null,
				null, "last_date DESC");

		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{
			String roomName_sql = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			roomNames_sql.add(roomName_sql);
			cursor.moveToNext();
		}

		cursor.close();

		//退出数据库中有、服务器上已不存在的聊天室
		for(int i=0;i<roomNames.size();i++){
			for(int j=0;j<roomNames_sql.size();j++){
				if(roomNames.get(i).equals(roomNames_sql.get(j))){
					roomNames_sql.remove(j);
				}
			}
		}
		// Whatever remains in roomNames_sql is treated as a room the server no longer lists.
		for(int i=0;i<roomNames_sql.size();i++){
			xmppService.ExitMuc(roomNames_sql.get(i));
		}
	}

	/**
	 * 在数据库中查找是否存在指定名称的聊天室
	 *
	 * @param roomName
	 * @return
	 */
	public boolean isChatRoomExist(String roomName) {
		boolean flag = false;
		Cursor cursor = xmppService.getContentResolver().query(ChatRoomProvider.CONTENT_URI,
				new String[] { "name" },
				"name = ?", new String[] { roomName }, null);

		//聊天室已经存在
		if (cursor.getCount() != 0) {
			flag = true;
		}
		cursor.close();
		return flag;
	}

	public String getRoomJid(String roomName) {
		return roomName + "@conference." + smack.getXMPPConnection().getServiceName();
	}

	public Map<String, Map<String, MucMember>> getMyRoomMemberMap() {
		return myRoomMemberMap;
	}

	/**
	 * Replacing this map also changes the object the handlers lock on.
	 */
	public void setMyRoomMemberMap(Map<String, Map<String, MucMember>> myRoomMemberMap) {
		this.myRoomMemberMap = myRoomMemberMap;
	}

	public Map<String, ChatRoom> getMyRoomMap() {
		return myRoomMap;
	}

	public void setMyRoomMap(Map<String, ChatRoom> myRoomMap) {
		this.myRoomMap = myRoomMap;
	}

}
