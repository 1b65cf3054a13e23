/*
 * Reads, inserts, updates and deletes HeathInfoData rows in HEATH_INFO_DATA through one injected
 * DbManager. Each method calls open() before it uses the database and close() in a finally block.
 * Entities receive the handle through setDatabase() before they insert or delete. Reads return an
 * empty list on any exception, and writes print the DbException and fall back to -1, false or 0.
 */
package cn.sytalor.smartmedical.db.helper;

import cn.sytalor.smartmedical.db.entitys.HeathInfoData;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Collections;
import java.util.List;

import org.database.orm.DbException;
import org.database.orm.DbManager;

@Singleton
public class HeathInfoDataDBHeper {
	@Inject
	private DbManager db;
	private static String TAG = HeathInfoDataDBHeper.class.getSimpleName();


	public List<HeathInfoData> getAllHeathInfoData(String sortType) {
		try {
			db.open();
			List<HeathInfoData> heathInfoData = db.find(HeathInfoData.class, false,
					null, null, null, null, sortType, null);
			return heathInfoData;
		} catch (Exception e) {
			return Collections.emptyList();
		} finally {
			db.close();
		}
	}

	/**
	 * 查出居民健康信息表中指定infoType 的数据
	 *
	 * @return
	 */
	public List<HeathInfoData> getHeathInfoData(String type, String sortType) {

		try {
			db.open();
			// This keeps only rows whose INFO_TYPE equals type, bound as a parameter rather than
			// concatenated.
			List<HeathInfoData> heathInfoData = db.find(HeathInfoData.class, false,
					"INFO_TYPE=?", new String[]{type}, null,
					null, sortType, null);
			return heathInfoData;
		} catch (Exception e) {
			return Collections.emptyList();
		} finally {
			db.close();
		}
	}

	/**
	 * 批量添加结果数据
	 * @param pModul
	 */
	public void addAllHeathInfoData(List<HeathInfoData> pModul) {
		int x = 0;
		try {
			db.open();
			// One transaction covers the loop, so a DbException rolls back all earlier inserts. An
			// insert that returns -1 neither throws nor stops the batch.
			db.getDatabase().beginTransaction();
			for(HeathInfoData data : pModul){
				data.setDatabase(db.getDatabase());
				x = data.insert()==-1?x:x+1;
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

	public long addSingleHeathInfoData(HeathInfoData pModul) {
		try {
			db.open();
			pModul.setDatabase(db.getDatabase());
			// This returns insert()'s result, or -1 when DbException is thrown.
			return pModul.insert();
		} catch (DbException e) {
			e.printStackTrace();
			return -1;
		} finally {
			db.close();
		}
	}

	/**
	 * 修改isReaded 字段
	 *
	 * @param infoId
	 *            需要修改的数据的id
	 * @param isReaded
	 *
	 */
	public void updateHeathInfoDataById(String infoId, String isReaded){
		try {
			db.open();
			// This sets IS_READED on rows whose ID equals infoId. Both values go through escape(),
			// which doubles single quotes.
			String sql = "update HEATH_INFO_DATA set "+
					"IS_READED = '"+escape(isReaded)+"'"
					+" where ID = '" + escape(infoId) +"'";

			db.getDatabase().execSQL(sql);
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}


	public void deleteAll(String userid ) {
		try {
			db.open();
			db.getDatabase().execSQL("delete from HEATH_INFO_DATA");
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

	}

	public void deleteAll() {
		try {
			db.open();
			db.getDatabase().execSQL("delete from HEATH_INFO_DATA");
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

	}

	public boolean deleteHeathInfoDataall(HeathInfoData pModul) {
		try {
			db.open();
			pModul.setDatabase(db.getDatabase());
			// This returns the entity's own delete() result, or false on DbException.
			return pModul.delete();
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.close();
		}
	}

	/**
	 * id + "" turns a null id into "null". Returns 0 when DbException is thrown.
	 */
	public int deleteHeathInfoDataWhere(Long id) {
		int countDeleted = 0;
		try {
			db.open();
			countDeleted = db.delete(HeathInfoData.class, "_id = ?", new String[]{id + ""});
		} catch (DbException e) {
			e.printStackTrace();
			return countDeleted;
		} finally {
			db.close();
		}
		return countDeleted;

	}

	// 转义单引号，防止SQL注入
	private static String escape(String value) {
		// Doubling single quotes keeps a value such as it's inside its literal as it''s. A null
		// value is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

}
