/*
 * Keeps the app's local contact and group tables, reached through the ContactProvider and
 * GroupProvider content URIs, in step with the Smack roster of one XMPP connection, and also runs
 * user searches against the server's "search." directory. The constructor takes the
 * ContentResolver from the service and the Roster from the connection; many methods fetch either
 * again when it is null, and several reload the roster from the connection before use. Roster
 * edits go to the server first and are then mirrored into rows keyed by jid or group_name.
 * updateRosterEntryInDB is the shared write path: it updates by jid and inserts when no row
 * matched. Most write paths log Smack failures and rethrow them as XMPPErrorException, while group
 * rename and removal return quietly on disconnect and the searches return null.
 */
package com.jalnerex.ehealth.user.xmpp.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.jalnerex.ehealth.user.xmpp.continuator.PresenceContinuator;
import com.jalnerex.ehealth.user.xmpp.service.XMPPService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.search.ReportedData;
import org.jivesoftware.smackx.search.UserSearchManager;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.FormField;

/**
 * Each instance is bound to the service and connection given at construction; no shown code
 * reassigns mXMPPConnection, so refreshing mRoster always reads from that same connection.
 */
public class UpdateRosterToDb {

	static String TAG = "UpdateRosterToDb";

	XMPPService service;
	XMPPConnection mXMPPConnection;
	private ContentResolver mContentResolver;
	private Roster mRoster;

	/**
	 * With a null connection mRoster stays null, and the later null checks that call newRoster
	 * leave it null too.
	 */
	public UpdateRosterToDb(XMPPService service,XMPPConnection mXMPPConnection) {
		this.service=service;
		this.mXMPPConnection=mXMPPConnection;
		newContentResolver();
		newRoster();
	}
	public void newContentResolver() {
		mContentResolver=service.getContentResolver();
	}
	public void newRoster() {
		if (mXMPPConnection!=null) {
			mRoster=mXMPPConnection.getRoster();
		}
	}
	/**
	 * 添加一个联系人,非直接添加，
	 * 须要：1、给对方发送一个订阅请求，等待其回应
	 *       2、另外外要给对方发个订阅信息
	 * @param userName
	 * @param name
	 * @param defaultGroup
	 * @param info 验证消息
	 */
	public void addRosterItem(String userName, String name, String defaultGroup, String info) throws XMPPException {
		Log.d(TAG, "添加联系人(" + userName + "," + name + "," + defaultGroup +")");
		try {
			// The subscribe request goes out first and carries the verification text as the packet
			// property "info".
			PresenceContinuator subscription = new PresenceContinuator(Presence.Type.subscribe);
			subscription.setTo(userName);
			subscription.setProperty("info", info);
			mXMPPConnection.sendPacket(subscription);

			// createEntry adds the contact on the server under exactly one group; the following
			// subscribed presence grants the other side our presence without waiting for it to
			// ask.
			mRoster.createEntry(userName, name, new String[] { defaultGroup });
			Presence subscription_accep =new Presence(Presence.Type.subscribed);
			subscription_accep.setTo(userName);
			mXMPPConnection.sendPacket(subscription_accep);
		} catch (SmackException.NotConnectedException e) {
			Log.e(TAG, "添加联系人出错！"+e.getStackTrace());
			throw new XMPPException.XMPPErrorException(e.getLocalizedMessage(), null);
		} catch (SmackException.NotLoggedInException e) {
			Log.e(TAG, "添加联系人出错！"+e.getStackTrace());
			throw new XMPPException.XMPPErrorException(e.getLocalizedMessage(), null);
		} catch (SmackException.NoResponseException e) {
			Log.e(TAG, "添加联系人出错！"+e.getStackTrace());
			throw new XMPPException.XMPPErrorException(e.getLocalizedMessage(), null);
		}
	}

	/**
	 * 添加一个医生联系人
	 * @param username
	 * @param name
	 * @param info 验证消息
	 * @throws XMPPException
	 * @throws InterruptedException 
	 */
	public void addDoctorRosterItem(String username, String name, String info) throws XMPPException, InterruptedException {
		Log.d(TAG, "添加医生联系人(" + username + "," + name + ")");
		addRosterItem(username, name, GroupProvider.GroupConstants.PERMANENT_GROUP_DOCTOR, info);
		// The pause gives the roster time to hold the new entry before getEntry; if it is still
		// absent, contact is null and no database row is written.
		Thread.sleep(500);
		// 从花名册中取出该用户，并添加到联系人数据库中去
		RosterEntry contact = mRoster.getEntry(username);
		if (contact != null) {
			updateRosterEntryInDB(contact);
		}
	}

	/**
	 * Rows are stored under entry.getUser(), so fullJid must equal that exact string, or zero rows
	 * change.
	 */
	public void updateRosterAvatar(String fullJid, String savePath) {
		ContentValues values = new ContentValues();
		values.put("avatar_url", savePath);
		mContentResolver.update(ContactProvider.CONTENT_URI, values,
				"jid = ?", new String[] { fullJid });

	}

	/**
	 * 删除一个联系人
	 * @param userName
	 * @param flagtype 0 需要删除并且同步到数据库中去
	 *                   1 不需要删除，只需要同步到数据中中去
	 * @throws XMPPException
	 */
	public void removeRosterItem(String userName,int flagtype) throws XMPPException {
		Log.d(TAG, "删除联系人(" + userName + ")");
		// The roster is reloaded from the connection on every call instead of trusting the cached
		// field.
		mRoster = mXMPPConnection.getRoster();
		try {
			RosterEntry entry = mRoster.getEntry(userName);
			// An unknown jid sends nothing to the server, but with flagtype 0 its database row is
			// still deleted.
			if (entry != null) {
				mRoster.removeEntry(entry);
				//发送取消订阅了
				Presence unsubscription = new Presence(Presence.Type.unsubscribe);
				unsubscription.setTo(userName);
				mXMPPConnection.sendPacket(unsubscription);
			}
			// Any flagtype other than 0 keeps the local row.
			if ( flagtype==0) {
				deleteRosterEntryFromDB(userName);
			}
		}  catch (SmackException.NotLoggedInException e) {
			Log.e(TAG, "删除联系人出错！"+e.getStackTrace());
			throw new XMPPException.XMPPErrorException(e.getLocalizedMessage(), null);
		} catch (SmackException.NoResponseException e) {
			Log.e(TAG, "删除联系人出错！"+e.getStackTrace());
			throw new XMPPException.XMPPErrorException(e.getLocalizedMessage(), null);
		} catch (SmackException.NotConnectedException e) {
			Log.e(TAG, "删除联系人出错！"+e.getStackTrace());
			throw new XMPPException.XMPPErrorException(e.getLocalizedMessage(), null);
		}
		// Reached only when no exception was thrown, so a failed removal does not notify the
		// service.
		service.rosterChanged();
	}

	/**
	 * 将联系人从数据库中一处
	 * @param userName
	 */
	public void deleteRosterEntryFromDB(String userName) {
		int count = mContentResolver.delete(ContactProvider.CONTENT_URI,
				"jid = ?", new String[] { userName });
		Log.i(TAG, "将联系人从数据库中删除 : " + userName + "，" + count);
	}

	/**
	 * 重命令联系人
	 * @param user
	 * @param newName
	 * @throws XMPPException
	 */
	public void renameRosterItem(String user, String newName) throws XMPPException {
		Log.i("TAG_LIST", "renameRosterItem:"+user+","+newName);
		mRoster = mXMPPConnection.getRoster();
		RosterEntry rosterEntry = mRoster.getEntry(user);

		// Rejects an empty name or a jid absent from the roster; a null newName would fail on
		// length() before this check completes.
		if (!(newName.length() > 0) || (rosterEntry == null)) {
			throw new XMPPException.XMPPErrorException("JabberID to rename is invalid!", null);
		} else {
			try {
				// setName pushes the new name to the server; the row is then refreshed so its
				// alias column matches.
				rosterEntry.setName(newName);
				updateRosterEntryInDB(rosterEntry);
			} catch (SmackException.NotConnectedException e) {
				e.printStackTrace();
				throw new XMPPException.XMPPErrorException(e.getLocalizedMessage(), null);
			}
		}
	}

	/**
	 * 将联系人移到分组
	 * @param user
	 * @param group
	 * @throws XMPPException
	 */
	public void moveRosterItemToGroup(String user, String group) throws XMPPException {
		Log.i(TAG, "moveRosterItemToGroup:"+user+","+group);
		mRoster = mXMPPConnection.getRoster();
		// in case no group was selected and user is already in a group
		RosterGroup rosterGroup = getRosterGroup(group);
		RosterEntry entry = mRoster.getEntry(user);
		if (entry == null)
			return;
		// The entry is first taken out of every group, so afterwards it sits in exactly the target
		// group, or in none.
		removeRosterEntryFromGroups(entry);
		// An empty group name leaves the entry ungrouped on the server and returns before its
		// database row is updated.
		if (group.length() == 0)
			return;
		try {
			// The group row is ensured before the contact row is rewritten with that group name.
			addGroupToDb(group);
			rosterGroup.addEntry(entry);
			updateRosterEntryInDB(entry);
		} catch (SmackException.NoResponseException e) {
			throw new XMPPException.XMPPErrorException(e.getLocalizedMessage(), null);
		} catch (SmackException.NotConnectedException e) {
			throw new XMPPException.XMPPErrorException(e.getLocalizedMessage(), null);
			
		}
	}

	private void removeRosterEntryFromGroups(RosterEntry entry) throws XMPPException {
		// The first failure stops the loop, leaving removals already done in place.
		for (RosterGroup group : entry.getGroups()) {
			try {
				group.removeEntry(entry);
			} catch (SmackException.NoResponseException e) {
				Log.e(TAG, "从对应组中删除联系人出错！"+e.getStackTrace());
				throw new XMPPException.XMPPErrorException(e.getLocalizedMessage(), null);
			} catch (SmackException.NotConnectedException e) {
				Log.e(TAG, "从对应组中删除联系人出错！"+e.getStackTrace());
				throw new XMPPException.XMPPErrorException(e.getLocalizedMessage(), null);
			}
		}
	}

	private RosterGroup getRosterGroup(String group) {
		RosterGroup rosterGroup = mRoster.getGroup(group);
		if ((group.length() > 0) && (rosterGroup == null)) {
			rosterGroup = mRoster.createGroup(group);
		}
		return rosterGroup;
	}
	/**
	 * 删除某一分组
	 * @param group
	 */
	public void removeRosterGroup(String group) {
		Log.i(TAG, "删除分组，group=" + group);
		mRoster = mXMPPConnection.getRoster();
		RosterGroup rosterGroup = mRoster.getGroup(group);

		if (rosterGroup != null) {
			try {
				// Removing a group renames it to the default group on the server, so its members
				// move there instead of losing their group.
				rosterGroup.setName(GroupProvider.GroupConstants.PERMANENT_GROUP_DEFAULT);
			} catch (SmackException.NotConnectedException e) {
				e.printStackTrace();
				// A disconnect returns before any database change, so local tables keep the old
				// group.
				return;
			}
		}
		// Order matters: the default group row must exist, then contacts are relabelled, and only
		// then is the old group row deleted.
		if (!isGroupExist(GroupProvider.GroupConstants.PERMANENT_GROUP_DEFAULT)) {
			addGroupToDb(GroupProvider.GroupConstants.PERMANENT_GROUP_DEFAULT);
		}

		updateContactGroupNameToDb(group, GroupProvider.GroupConstants.PERMANENT_GROUP_DEFAULT);
		mContentResolver.delete(GroupProvider.CONTENT_URI,
			    "group_name= ?", new String[] { group });

	}
	/**
	 * Touches only the group table; contact rows are renamed by updateContactGroupNameToDb, and
	 * renameRosterGroup calls both.
	 */
	public void updateGroupNameToDb(String oldname,String newname) {
		ContentValues values = new ContentValues();
		values.put("group_name", newname);
		mContentResolver.update(GroupProvider.CONTENT_URI, values,
				"group_name= ?",
				new String[] { oldname });

	}
	/**
	 * 分组更名，同时更名了数据库
	 * @param oldname
	 * @param newname
	 */
	public void updateContactGroupNameToDb(String oldname,String newname) {
		if (mContentResolver==null) {
			newContentResolver();
		}
		ContentValues values = new ContentValues();
		values.put("group_name", newname);
		mContentResolver.update(ContactProvider.CONTENT_URI, values,
				"group_name= ?",
				new String[] { oldname });
	}

	/***
	 * 获取用户全部联系人并将其添加到数据库里
	 */
	public void updateRosterToDb() {
		
		if (mRoster==null) {
			newRoster();
		}
		// Walks groups rather than all entries, so a contact in no group is never written; a
		// contact in two groups is upserted twice, and the second pass just updates the same row.
		Collection<RosterGroup> rosterEntries = mRoster.getGroups();
		for (RosterGroup group : rosterEntries) {
			// 获得联系人
			for (RosterEntry entry : group.getEntries()) {
				// Only mutual subscriptions are stored; pending or one-way entries are skipped.
				if (entry.getType()==RosterPacket.ItemType.both) {
					// 这是同意了的联系人
					addGroupToDb(getGroup(entry.getGroups()));
					updateRosterEntryInDB(entry);	
				}
			}
		}
	}
	/**
	 * 新建某一分组.如果该组已经存在则不进行处理
	 * @param name
	 */
	public void addRosterGroup(String name) {
		Log.i(TAG, "addRosterGroup："
				+ name);
		if (mRoster==null) {
			newRoster();
		}
		mRoster.createGroup(name);
		addGroupToDb(name);
	}


	/**
	 * 将某一分组重命名
	 * @param oldGroup
	 * @param newGroup
	 */
	public void renameRosterGroup(String oldGroup, String newGroup) {
		Log.i(TAG, "重命名分组，oldgroup=" + oldGroup + ", newgroup="
				+ newGroup);
		if (mRoster==null) {
			newRoster();
		}
		RosterGroup group = mRoster.getGroup(oldGroup);
		// The database is renamed even when the old group is not on the roster.
		if (group != null) {// 如果该组存在
			try {
				group.setName(newGroup);
			} catch (SmackException.NotConnectedException e) {
				e.printStackTrace();
				return;
			}
		}
		updateGroupNameToDb(oldGroup,newGroup);
		updateContactGroupNameToDb(oldGroup,newGroup);

	}

	/**
	 * 更新联系人到数据库
	 * @param entry
	 */
	public void updateRosterEntryInDB(final RosterEntry entry) {
		if (entry == null) {
			return;
		}
		if (mContentResolver==null) {
			newContentResolver();
		}
		ContentValues values =getContentValuesForRosterEntry(entry);
		Log.e("entry", entry+"");
		// A count of 0 means no row has this jid, so the entry is inserted instead.
		int count = mContentResolver.update(ContactProvider.CONTENT_URI, values,
				"jid = ?", new String[] { entry.getUser() });

		if (count == 0) {
			addRosterEntryToDB(entry);
		}
	}

	/**
	 * 添加联系人到数据库
	 * 
	 * @param entry
	 */
	private void addRosterEntryToDB(final RosterEntry entry) {
		if (mContentResolver==null) {
			newContentResolver();
		}
		ContentValues values = getContentValuesForRosterEntry(entry);
		// These two columns are set only on insert; later updates through
		// getContentValuesForRosterEntry leave their existing values alone.
		values.put("service_id", "0"); // a roster contact, no inquiry (ContactProvider requires both)
		values.put("service_type", "0");

		Uri uri = mContentResolver.insert(ContactProvider.CONTENT_URI, values);
		Log.i(TAG, "添加联系人到数据库 : " + uri);
	}

	/**
	 * 添加一个分组存入数据库
	 * @param groupname
	 */
	public void addGroupToDb(final String groupname) {
		/*判断该组是否存在，如果存在不进行其他操作*/
		if (isGroupExist(groupname)) {
			Log.i(TAG,groupname+" 分组已存在");
			return;
		}else {
			//如果数据库中还没有该组
			if (mContentResolver == null) {
				newContentResolver();
			}
			ContentValues values = new ContentValues();
			values.put("group_name", groupname);
			mContentResolver.insert(GroupProvider.CONTENT_URI, values);
		}

	}
	/**
	 * 判断数据库中是否存在该组 
	 * @param groupname 组名
	 * @return
	 */
	public boolean isGroupExist(String groupname) {
		if (mContentResolver==null) {
			newContentResolver();
		}
		Cursor cursor=mContentResolver.query(GroupProvider.CONTENT_URI, 
				new String[]{"group_name"},
				"group_name = ?",
				new String[]{groupname}, 
				null);
		// True as soon as at least one row matches the name.
		boolean isexit = (cursor.getCount()==0)?false:true;
		cursor.close();
		return isexit;
	}
	

	/**
	 * 获得一个联系人的描述，用于存入数据库
	 * 
	 * @param entry
	 * 
	 * @return 准备插入数据库的values
	 */
	private ContentValues getContentValuesForRosterEntry(final RosterEntry entry) {
		final ContentValues values = new ContentValues();

        values.put("jid", entry.getUser());
        values.put("alias",
                getName(entry));
        
        if (mRoster==null) {
			newRoster();
		}
        // status_message takes the presence's status text, which may be null.
        Presence presence = mRoster.getPresence(entry.getUser());

        // getStatusInt returns 1 for any presence, so every row written here gets status_mode 1.
        values.put("status_mode", getStatusInt(presence));
        values.put("status_message", presence.getStatus());
        values.put("group_name", getGroup(entry.getGroups()));
        
		return values;
	}

	/**
	 * 获得联系人的名字
	 * 
	 * @param entry
	 * @return
	 */
	private String getName(final RosterEntry entry) {
		// Falls back from the roster name to the local part before "@" of the user string, then to
		// the whole user string when that part is empty.
		String name = entry.getName();
		// 如果没有名字则获得简写的名字或者直接获取JID地址名字
		if ((name != null) && (name.length() > 0)) {
			return name;
		}
		name = StringUtils.parseName(entry.getUser());
		if (name.length() > 0) {
			return name;
		}
		return entry.getUser();
	}

	/**
	 * Returns the name of the first group in iteration order, so a contact in several groups keeps
	 * only one group name; an empty collection gives the default group.
	 */
	public String getGroup(final Collection<RosterGroup> rosterGroup) {
		
		Iterator<RosterGroup> iterator = rosterGroup.iterator();
		while (iterator.hasNext()) {
			RosterGroup rg = (RosterGroup) iterator.next();
			return rg.getName();
		}
		return GroupProvider.GroupConstants.PERMANENT_GROUP_DEFAULT;
	}
	/**
	 * 获取一个人的名字
	 * @param jID
	 * @return
	 */
	public String getNameForJID(final String jID) {
		if (mRoster==null) {
			newRoster();
		}
		// Returns the roster name only when an entry exists and its name is non-empty; otherwise
		// the jID itself.
		if ((mRoster.getEntry(jID) != null) && (mRoster.getEntry(jID).getName() != null)
				&& (mRoster.getEntry(jID).getName().length() > 0)) {
			return mRoster.getEntry(jID).getName();
		} else {
			return jID;
		}
	}


	/**
	 * Asks the "search." service of this server for its form; any failure, or a null connection,
	 * leaves the form null and the method returns null.
	 */
	public List<String> searchUserByEmail(String search_jid) {
		UserSearchManager search = new UserSearchManager(mXMPPConnection);
		List<String> results = null;
		Form searchForm = null;

		try {
			if (mXMPPConnection != null) {

				searchForm = search.getSearchForm("search." + mXMPPConnection.getServiceName());
			}
		} catch (XMPPException e) {
			e.printStackTrace();
		} catch (SmackException.NoResponseException e) {
			e.printStackTrace();
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
		if (searchForm == null) {
			return null;
		}
		// An Email field holding the search text is added to the form before the answer form is
		// built from it.
		FormField email = new FormField("Email");
		email.setType("text-single");
		email.addValue(search_jid);
		searchForm.addField(email);
		Form answerForm = searchForm.createAnswerForm();
		answerForm.setAnswer("Email", true);
		answerForm.setAnswer("search", search_jid);
		ReportedData data = null;
		try {
			// A failure here is only printed, so the method then returns an empty list rather than
			// null.
			data = search.getSearchResults(answerForm, "search." + mXMPPConnection.getServiceName());
		} catch (XMPPException e1) {
			e1.printStackTrace();
		} catch (SmackException.NoResponseException e) {
			e.printStackTrace();
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
		results = new ArrayList<String>();
		if (data != null && data.getRows() != null) {
			Iterator<ReportedData.Row> it = data.getRows().iterator();
			while (it.hasNext()) {
				ReportedData.Row row = it.next();
				// Values are added as the toString of each column's value list, and only the first
				// row is used because of the break; the list holds the jid first and the name
				// second.
				results.add(row.getValues("jid").toString());
				results.add(row.getValues("name").toString());
				break;
			}
		}
		return results;
	}

	/**
	 * Searches by username and returns the first row's email then name, an empty list when there
	 * are no rows, or null on any XMPP or Smack exception.
	 */
	public List<String> searchUserByJid(String search_userName) {
		UserSearchManager search = new UserSearchManager(mXMPPConnection);
		try {
			Log.e("mXMPPConnection", "mXMPPConnection to == "+ mXMPPConnection);
			Form answerForm = search.getSearchForm("search." + mXMPPConnection.getServiceName()).createAnswerForm();
			answerForm.setAnswer("Username", true);
			answerForm.setAnswer("search", search_userName);
			ReportedData data = search.getSearchResults(answerForm, "search." + mXMPPConnection.getServiceName());
			
			List<String> results = new ArrayList<String>();
			if (data != null && data.getRows() != null) {
				Iterator<ReportedData.Row> it = data.getRows().iterator();		
				while (it.hasNext()) {
					ReportedData.Row row = it.next();
					// Only the first value of each column is taken, and the break stops after the
					// first row.
					results.add((String) row.getValues("email").get(0));
					results.add((String) row.getValues("name").get(0));
					break;
				}
			}
			// Logs the name only when both values were found.
			if (results.size() > 1) {
				Log.e("TAG_LIST", results.get(1));
			}
			return results;
		}  catch (XMPPException e) {
			e.printStackTrace();
		} catch (SmackException.NoResponseException e) {
			e.printStackTrace();
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 1 online ，0 offline
	 * @param presence
	 * @return
	 */
	private int getStatusInt(Presence presence) {
		// The result is 1 for every presence, including null.
		return 1;
	}




}
