package cn.sytalor.smartmedical.db.helper;

import cn.sytalor.smartmedical.db.entitys.TempContact;

import com.google.inject.Inject;

import java.util.List;

import org.database.orm.DbException;
import org.database.orm.DbManager;

public class TempContactHelper {
	@Inject
	private DbManager db;
	private static String TAG = TempContactHelper.class.getSimpleName();




	/**
	 * 单条获取TempContact数据
	 *
	 * @param jid
	 * @return
	 */
	public TempContact getTempContact(String jid) {
		// Only the first row matching jid is returned. The result is null when nothing matches or
		// when DbException is thrown.
		TempContact result = null;
		try {
			db.open();
			List<TempContact> contacts = db.findByColumn(TempContact.class, "JID", jid);
			if (contacts.size() != 0) {
				result = contacts.get(0);
			} else {
				result = null;
			}
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return result;
	}

	/**
	 * 单独更新头像图片地址
	 *
	 * @param iJid
	 */
	public int updateAvatar(String iJid, String imgPath) {
		// Returns 0 when no contact has this JID or when DbException is thrown. Otherwise it returns
		// update()'s result.
		int countDeleted = 0;
		try {
			db.open();
			List<TempContact> contacts = db.findByColumn(TempContact.class, "JID", iJid);
			if (contacts.size() != 0) {
				TempContact cotact = contacts.get(0);
				cotact.setImagePath(imgPath);
				cotact.setDatabase(db.getDatabase());
				countDeleted = cotact.update();
			} else {
				countDeleted = 0;
			}
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return countDeleted;
	}

	public int update(TempContact contact) {
		int countDeleted = 0;
		try {
			db.open();
			// Matching is by JID only, and only the first match is changed.
			List<TempContact> contacts = db.findByColumn(TempContact.class, "JID", contact.getJid());
			if (contacts.size() != 0) {
				TempContact c = contacts.get(0);
				c.setBirthday(contact.getBirthday());
				c.setImagePath(contact.getImagePath());
				c.setMobile(contact.getMobile());
				c.setNickName(contact.getNickName());
				c.setSex(contact.getSex());
				c.setSfzh(contact.getSfzh());
				c.setUserAccount(contact.getUserAccount());
				c.setXm(contact.getXm());
				c.setDatabase(db.getDatabase());
				countDeleted = c.update();
			} else {
				// No row has this JID, so the contact is inserted instead. insert's long result is
				// narrowed to int.
				contact.setDatabase(db.getDatabase());
				countDeleted = (int) contact.insert();
			}
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return countDeleted;
	}

	/**
	 * 添加单条数据
	 *
	 * @param contact
	 */
	public long addSingle(TempContact contact) {
		try {
			db.open();
			contact.setDatabase(db.getDatabase());
			return contact.insert();
		} catch (DbException e) {
			e.printStackTrace();
			return -1;
		} finally {
			db.close();
		}
	}

	/**
	 * 批量添加结果数据
	 *
	 * @param contacts
	 */
	public void addList(List<TempContact> contacts) {
		// x counts the inserts that did not return -1.
		int x = 0;
		try {
			db.open();
			db.getDatabase().beginTransaction();
			for (TempContact contact : contacts) {
				contact.setDatabase(db.getDatabase());
				x = contact.insert() == -1 ? x : x + 1;
			}
			// endTransaction() runs on both the success path and the DbException path, so keep it after
			// setTransactionSuccessful() here and in the catch.
			db.getDatabase().setTransactionSuccessful();
			db.getDatabase().endTransaction();
		} catch (DbException e) {
			db.getDatabase().endTransaction();
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * 判断是否存在
	 *
	 * @param jId
	 * @return
	 */
	public boolean isExist(String jId) {
		// Also returns false on DbException, so a caller cannot tell a failure from an absent JID.
		try {
			db.open();
			List<TempContact> contacts = db.findByColumn(TempContact.class, "JID", jId);
			return contacts.size() != 0;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.close();
		}
	}

	/**
	 * 清空
	 */
	public void deleteAll() {
		try {
			db.open();
			db.getDatabase().execSQL("delete from TEMP_CONTACT");
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

	}
}
