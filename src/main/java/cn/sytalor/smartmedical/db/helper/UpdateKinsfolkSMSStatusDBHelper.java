/*
 * Stores and edits UpdateStatusData rows in UPDATE_STATUS_DATA, keyed for lookups and status
 * changes by QY_ID. Every method opens the shared DbManager and closes it in a finally block.
 * Entities get the handle through setDatabase() before insert() or delete(). Reads return an empty
 * list on any exception, and writes print DbException and return -1, false or 0 where they return
 * anything.
 */
package cn.sytalor.smartmedical.db.helper;

import cn.sytalor.smartmedical.db.entitys.UpdateStatusData;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Collections;
import java.util.List;

import org.database.orm.DbException;
import org.database.orm.DbManager;

@Singleton
public class UpdateKinsfolkSMSStatusDBHelper {
	@Inject
	private DbManager db;
	private static String TAG = UpdateKinsfolkSMSStatusDBHelper.class.getSimpleName();


	public List<UpdateStatusData> getAllSMS(String iOrderBy) {
		try {
			db.open();
			// A null selection returns every row, ordered by iOrderBy.
			List<UpdateStatusData> alldata = db.find(UpdateStatusData.class,
					false, null, null, null, null, iOrderBy, null);
			return alldata;
		} catch (Exception e) {
			return Collections.emptyList();
		} finally {
			db.close();
		}
	}

	/**
	 * 根据用户账号来获得SMS消息信息
	 * @param user_own_id
	 * @return
	 */
	public List<UpdateStatusData> getMsg(String user_own_id,
									 String iOrderBy) {
		try {
			db.open();
			// The QY_ID value is bound as a parameter, so no escaping is needed here.
			List<UpdateStatusData> alldata = db.find(
					UpdateStatusData.class, false, "QY_ID=?",
					new String[]{user_own_id}, null, null, iOrderBy,
					null);
			return alldata;
		} catch (Exception e) {
			return Collections.emptyList();
		} finally {
			db.close();
		}
	}

	/**
	 * 批量添加SMS
	 * @param pModul
	 */
	public void addAllMessageInfo(List<UpdateStatusData> pModul) {
		// There is no transaction around this loop. A DbException thrown partway ends the loop, and
		// the remaining items are not attempted.
		int x = 0;
		try {
			db.open();
			for(UpdateStatusData data : pModul){
				data.setDatabase(db.getDatabase());
				// A -1 return only leaves the counter unchanged. Rows inserted before a
				// DbException are not undone.
				x = data.insert()==-1?x:x+1;
			}
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * Returns -1 on DbException.
	 */
	public long addSingleMessge(UpdateStatusData pModul) {
		try {
			db.open();
			pModul.setDatabase(db.getDatabase());
			return pModul.insert();
		} catch (DbException e) {
			e.printStackTrace();
			return -1;
		} finally {
			db.close();
		}
	}


	public void deleteAll() {
		try {
			db.open();
			// This clears the whole table, with no filter.
			db.getDatabase().execSQL("delete from UPDATE_STATUS_DATA");
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

	}


	public boolean deleteMesssgeall(UpdateStatusData pModul) {
		try {
			db.open();
			pModul.setDatabase(db.getDatabase());
			// This returns the entity's delete() result, or false when DbException is thrown.
			return pModul.delete();
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.close();
		}
	}

	/**
	 * A null id becomes "null". Returns 0 on DbException.
	 */
	public int deleteMesssgeByWhere(Long id) {
		int countDeleted = 0;
		try {
			db.open();
			countDeleted = db.delete(UpdateStatusData.class, "_id = ?", new String[]{id + ""});
		} catch (DbException e) {
			e.printStackTrace();
			return countDeleted;
		} finally {
			db.close();
		}
		return countDeleted;

	}


	/**
	 * 根据用户Id来修改认证
	 * @param userId
	 * @param status
	 */
	public void updateAuthStatusByUserId(String userId, String status){
		try {
			db.open();
			// Every row sharing this QY_ID gets the new STATUS, so one call can change several
			// rows.
			String sql = "update UPDATE_STATUS_DATA set "+
					"STATUS = '"+escape(status) +"'"+ " where "
					+ "QY_ID = '" + escape(userId) +"'";
			db.getDatabase().execSQL(sql);
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	// 转义单引号，防止SQL注入
	private static String escape(String value) {
		// Doubling single quotes turns O'Brien into O''Brien for the quoted literal. A null value
		// is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

}
