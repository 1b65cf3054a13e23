/*
 * Reads, inserts, deletes and updates FamilyManagementData rows in FAMILY_MANAGEMENT_DATA through
 * one injected DbManager. Each public method calls open() first and close() in a finally block.
 * Entities get the handle from getDatabase() through setDatabase() before insert() or delete(),
 * because they do the write themselves. Reads turn failures into an empty list, and writes print
 * the DbException. The raw SQL updates pass every value through escape().
 */
package cn.sytalor.smartmedical.db.helper;

import cn.sytalor.smartmedical.db.entitys.FamilyManagementData;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Collections;
import java.util.List;

import org.database.orm.DbException;
import org.database.orm.DbManager;

@Singleton
public class FamilyManagementDBHelper {
	@Inject
	private DbManager db;
	private static String TAG = FamilyManagementDBHelper.class.getSimpleName();


	/**
	 * Any exception, not only DbException, yields an immutable empty list. iOrderBy is passed through
	 * unchanged as the ordering clause.
	 */
	public List<FamilyManagementData> getAllFamilyManagementData(String iOrderBy) {
		try {
			db.open();
			List<FamilyManagementData> alldata = db.find(FamilyManagementData.class,
					false, null, null, null, null, iOrderBy, null);
			return alldata;
		} catch (Exception e) {
			return Collections.emptyList();
		} finally {
			db.close();
		}
	}

	public List<FamilyManagementData> getFamilyManagementDataById(Long id,
			String iOrderBy) {
		try {
			db.open();
			// The id is bound as text: String.valueOf(5L) gives "5", and a null id gives "null".
			List<FamilyManagementData> alldata = db.find(
					FamilyManagementData.class, false, "_id = ?",
					new String[] { String.valueOf(id) }, null, null, iOrderBy,
					null);
			return alldata;
		} catch (Exception e) {
			return Collections.emptyList();
		} finally {
			db.close();
		}
	}

	/**
	 * 批量添加结果数据
	 * @param familyManagementData
	 */
	public void addAllFamilyManagementData(List<FamilyManagementData> familyManagementData) {
		int x = 0;
		try {
			db.open();
			// All inserts share one transaction. An insert that returns -1 does not throw, so the
			// loop goes on and the batch still commits without that row.
			db.getDatabase().beginTransaction();
			for(FamilyManagementData data : familyManagementData){
				data.setDatabase(db.getDatabase());
				x = data.insert()==-1?x:x+1;
			}
			// endTransaction() is called on both the success path and the DbException path, so it must
			// stay after setTransactionSuccessful() here and also in the catch.
			db.getDatabase().setTransactionSuccessful();
			db.getDatabase().endTransaction();
		} catch (DbException e) {
			// Getting here skips setTransactionSuccessful(), so ending the transaction discards
			// every insert made earlier in the batch.
			db.getDatabase().endTransaction();
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * Returns -1 on DbException, the same value the batch loop treats as a failed insert.
	 */
	public long addSingleFamilyManagementData(FamilyManagementData familyManagementData) {
		try {
			db.open();
			familyManagementData.setDatabase(db.getDatabase());
			return familyManagementData.insert();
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
			// This removes every row in the table, with no filter.
			db.getDatabase().execSQL("delete from FAMILY_MANAGEMENT_DATA");
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

	}


	public boolean deleteFamilyManagementData(FamilyManagementData pModul) {
		try {
			db.open();
			pModul.setDatabase(db.getDatabase());
			return pModul.delete();
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.close();
		}
	}

	/**
	 * Returns 0 when DbException is thrown.
	 */
	public int deleteFamilyManagementDataWhere(Long id) {
		int countDeleted = 0;
		try {
			db.open();
			// The id is bound as text, so 12 becomes "12". If DbException is thrown, no assignment
			// happened and the catch returns the initial 0.
			countDeleted = db.delete(FamilyManagementData.class, "_id = ?", new String[]{id + ""});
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
	 * @param userSfzh
	 * @param isAuth
	 */
	public void updateAuthStatusByUserId(String userId, String userSfzh, String isAuth){
		try {
			db.open();
			// This sets both VALIDATE_SFZH and SFZH on every row whose ID matches. A null argument
			// lands between the quotes as the text null.
			String sql = "update FAMILY_MANAGEMENT_DATA set VALIDATE_SFZH = '"+escape(isAuth) +"', SFZH = '"+ escape(userSfzh)+ "'"+" where ID = '" + escape(userId) +"'";
			db.getDatabase().execSQL(sql);
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}


	/**
	 * 根据用户Id来修改认证
	 * @param userId
	 * @param isAuth
	 */
	public void updateAuthStatusByUserId(String userId, String isAuth){
		try {
			db.open();
			// This works like the three-argument form but leaves SFZH unchanged.
			String sql = "update FAMILY_MANAGEMENT_DATA set VALIDATE_SFZH = '"+escape(isAuth) +"'"+" where ID = '" + escape(userId) +"'";
			db.getDatabase().execSQL(sql);
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	// 转义单引号，防止SQL注入
	private static String escape(String value) {
		// Doubling each single quote keeps the value inside its quoted SQL literal, so O'Brien
		// becomes O''Brien. A null value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

}
