/*
 * Stores product records in one SQLite table and exposes them through a ContentProvider whose URIs
 * address either the whole table or a single row by numeric id. The instance methods route each
 * URI through URI_MATCHER, run the SQL on the database from GoodInfoHeper, and then call
 * notifyChange, which throttles observer notifications through mNotifyHandler and the shared
 * last_notify time. The static helpers go through an Activity's ContentResolver and treat
 * commodityId as the logical key. insertInfo, for example, deletes any row with that id before
 * inserting, which gives replace semantics. GoodInfoBean holds the table, column and MIME
 * constants, and GoodInfoObj is a string-only holder with the same fields.
 */
package cn.sytalor.smartmedical.db;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Handler;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import cn.sytalor.smartmedical.db.helper.GoodInfoHeper;

/**
 * 商品信息 Provider
 */
public class GoodInfoProvider extends ContentProvider {

	
	public static final String AUTHORITY = "cn.sytalor.smartmedical.GoodInfoMessage";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"+GoodInfoBean.TABLE_NAME);

	private static final int GOOD_INFO_MESSAGE = 1;
	private static final int GOOD_INFO_MESSAGE_ID = 2;

	private static final UriMatcher URI_MATCHER;

	private SQLiteOpenHelper mOpenHelper;
	/**
	 * new Handler() binds to the Looper of the thread that constructs the provider, so deferred
	 * notifications run on that thread.
	 */
	private Handler mNotifyHandler = new Handler();
	
	// the time of the last change notification
	long last_notify = 0;
	// 通知 CONTENT_URI 的观察者数据已改变
	private Runnable mNotifyChange = new Runnable() {
		@Override
		public void run() {
			getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		}
	};

	/**
	 * Projection used by every static helper; it omits _ID, so cursors they return carry no row id
	 * column.
	 */
	private static String[] CONTACT_QUERY = new String[] { 
		GoodInfoBean.SELLER_ID,
		GoodInfoBean.SELLER_NAME,
		GoodInfoBean.COMMODITY_ID, 
		GoodInfoBean.COMMODITY_NAME,
		GoodInfoBean.THUMPHOTO,
		GoodInfoBean.COUNT,
		GoodInfoBean.COMMODITYVERSION_ID, 
		GoodInfoBean.COMMIT_PRICE,
		GoodInfoBean.COMMODITY_DETAILS,
		GoodInfoBean.ORIGINAL_PRICE
	};

	// 注册 URI
	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(AUTHORITY, GoodInfoBean.TABLE_NAME, GOOD_INFO_MESSAGE);
		// "#" only matches a numeric segment, so ".../teamManager_messages/7" maps to
		// GOOD_INFO_MESSAGE_ID while a non-numeric tail matches nothing.
		URI_MATCHER.addURI(AUTHORITY, GoodInfoBean.TABLE_NAME + "/#", GOOD_INFO_MESSAGE_ID);
	}
	
	// ContentProvider 实现的方法
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		int count = 0;
		switch (URI_MATCHER.match(uri)) {
		case GOOD_INFO_MESSAGE:
			count = db.delete(GoodInfoBean.TABLE_NAME, selection,
					selectionArgs);
			break;

		case GOOD_INFO_MESSAGE_ID:
			// Segment 0 is the table name and segment 1 the id; for ".../teamManager_messages/7"
			// this is "7".
			String noteId = uri.getPathSegments().get(1);
			// Becomes "_id=7" with no caller selection, or "_id=7 AND (caller clause)" so the id
			// restriction cannot be widened by the caller's clause.
			selection = TextUtils.isEmpty(selection) ? GoodInfoBean._ID
					+ "=" + noteId : GoodInfoBean._ID + "=" + noteId
					+ " AND (" + selection + ")";
			count = db.delete(GoodInfoBean.TABLE_NAME, selection,
					selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Cannot delete from URL: "
					+ uri);
		}

		// Runs even when zero rows were deleted, whereas update only notifies when count > 0.
		notifyChange();

		return count;
	}

	@Override
	public String getType(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
		case GOOD_INFO_MESSAGE:
			return GoodInfoBean.CONTENT_TYPE;

		case GOOD_INFO_MESSAGE_ID:
			return GoodInfoBean.CONTENT_ITEM_TYPE;

		default:
			throw new IllegalArgumentException("Unknown URL");
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		if (URI_MATCHER.match(uri) != GOOD_INFO_MESSAGE) {
			throw new IllegalArgumentException("Cannot insert into URL: "
					+ uri);
		}

		// Works on a copy so the required-column check and insert never touch the caller's object;
		// a null argument becomes an empty set, which then fails the check.
		ContentValues values = (initialValues != null) ? new ContentValues(
				initialValues) : new ContentValues();

		// The list holds only COMMODITY_ID, so any insert without that key is rejected before the
		// database is opened.
		for (String colName : GoodInfoBean.getRequiredColumns()) {
			if (values.containsKey(colName) == false) {
				throw new IllegalArgumentException(
						"Missing column: " + colName);
			}
		}

		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		// SELLER_ID is the null-column hack that lets SQLite insert a row when no other value is
		// set; insert returns -1 on failure.
		long rowId = db.insert(GoodInfoBean.TABLE_NAME, GoodInfoBean.SELLER_ID, values);

		if (rowId >= 0) {
			// Example: row id 12 gives ".../teamManager_messages/12", the same form that
			// URI_MATCHER maps to GOOD_INFO_MESSAGE_ID.
			Uri insertUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
			notifyChange();
			return insertUri;
		}

		throw new SQLException("Failed to insert row into " + uri);
	}

	/**
	 * 查询商品信息表
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		switch (URI_MATCHER.match(uri)) {
		case GOOD_INFO_MESSAGE:
			qb.setTables(GoodInfoBean.TABLE_NAME);
			break;

		case GOOD_INFO_MESSAGE_ID:
			qb.setTables(GoodInfoBean.TABLE_NAME);
			// SQLiteQueryBuilder ANDs this appended "_id=<segment>" clause with any caller
			// selection.
			qb.appendWhere(GoodInfoBean._ID + "=");
			qb.appendWhere(uri.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}

		// sortOrder is applied as given
		String orderBy = sortOrder;

		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor ret = qb.query(db, projection, selection, selectionArgs,
				null, null, orderBy);

		if (ret == null) {
			Log.i("kkk","SystemMessgeProvider.query: failed");
		} else {
			// Registers the cursor so the notifyChange calls from insert, update and delete can
			// tell its observers to reload.
			ret.setNotificationUri(getContext().getContentResolver(), uri);
		}

		return ret;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		final int match = URI_MATCHER.match(uri);
		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		int count;
		switch (match) {
		case GOOD_INFO_MESSAGE:
			count = db.update(GoodInfoBean.TABLE_NAME, values, selection,
					selectionArgs);
			break;
		case GOOD_INFO_MESSAGE_ID:
			String doc = uri.getPathSegments().get(1);
			// For single-row URIs the caller's selection and selectionArgs are not used; only the
			// id restricts the update.
			long docId = Long.parseLong(doc);
			count = db.update(GoodInfoBean.TABLE_NAME, values, GoodInfoBean._ID + "="
					+ docId, null);
			break;
		default:
			throw new UnsupportedOperationException("Cannot update URL: "
					+ uri);
		}

		if (count > 0) {
			notifyChange();
		}

		return count;
	}

	@Override
	public boolean onCreate() {
		mOpenHelper = new GoodInfoHeper(getContext());
		return true;
	}
	
	/**
	 * 插入数据库
	 * @param commodityId 商品id
	 * @param info 商品信息
	 * @param mAct
	 * @return 1 插入成功；0 失败
	 */
	public static int insertInfo(String commodityId, ContentValues info,Activity mAct) {
	
		int ret=0;
		// 数据库中该商品 信息 已经 存在，先删除，再插入
		if ( requeryAccountIsExist(commodityId, mAct)) {
			Log.i("kkk", "数据库中该商品信息已经 存在，先删除，再插入");
			deleteInfoByDcAccount(commodityId,mAct);
		}
		
		
		Uri result = mAct.getContentResolver().insert(GoodInfoProvider.CONTENT_URI,
				info);
		
		// On success the resolver returns the row URI built in insert, so its string is non-empty
		// and 1 is returned.
		if ( !TextUtils.isEmpty(result.toString())) {
			Log.i("kkk","插入数据库成功");
			ret = 1;
		} else {
			ret = 0;
		}
		return ret;
	}
	
	/**
	 * 查询 表格 中 某一个商品 相关信息是否存在
	 * 
	 * @param commodityId
	 *            商品id
	 * @param mAct
	 * @return true 存在；false 不存在
	 */
	public static boolean requeryAccountIsExist(String commodityId,
			Activity mAct) {
		String selection = null;
		String[] selectionArgs = null;
		// An empty or null commodityId leaves selection null, so the query matches every row and
		// the result is true whenever the table has any row.
		if (!TextUtils.isEmpty(commodityId)) {
			selection = GoodInfoBean.COMMODITY_ID + " = ? ";
			// Whitespace is trimmed, so " 42 " matches a stored "42".
			selectionArgs = new String[] { commodityId.trim() };
		}
		Cursor contactCursor = mAct.getContentResolver().query(
				CONTENT_URI, CONTACT_QUERY, selection, selectionArgs,
				null);

		// moveToFirst is false on an empty cursor, so its result alone answers whether a match
		// exists.
		boolean ret = contactCursor.moveToFirst();
		
		contactCursor.close();
		return ret;
	}
	
	/**
	 * 查询 表格 中 商品的数量
	 * 
	 * @param mAct
	 * @return 商品数量
	 */
	public static int requeryGoodNumber(Activity mAct) {
		int ret = 0;
		Cursor contactCursor = mAct.getContentResolver().query(
				CONTENT_URI, CONTACT_QUERY, null, null, null);
		
		// A null cursor yields 0; otherwise rows are counted one by one by walking the cursor
		// rather than by a COUNT query.
		if (contactCursor != null) {
			if (contactCursor.moveToFirst()) {
				while (!contactCursor.isAfterLast()) {
					ret++;
					
					contactCursor.moveToNext();
				}
			}
			contactCursor.close();
		}
		 
		return ret;
	}


	
	/**
	 * 查询表格里面的所有数据
	 */
	public static Cursor requeryGoods(Activity mAct) {
		// The caller owns the returned cursor and must close it.
		Cursor contactCursor = mAct.getContentResolver().query(
				CONTENT_URI, CONTACT_QUERY, null, null, null);
		
		return contactCursor;
	}

	/**
	 * 查询某个订寄人发寄的商品的信息
	 * @param mAct
	 * @param sellerName
	 */
	public static Cursor requeryGoodsBySellerName(Activity mAct,String sellerName ) {
		String selection = null;
		String[] selectionArgs = null;
		// An empty sellerName drops the filter and returns all rows; the caller must close the
		// cursor.
		if (!TextUtils.isEmpty(sellerName)) {
			selection = GoodInfoBean.SELLER_NAME + " = ? ";
			selectionArgs = new String[] { sellerName.trim() };
		}
		Cursor contactCursor = mAct.getContentResolver().query(
				CONTENT_URI, CONTACT_QUERY, selection, selectionArgs, null);
		
		return contactCursor;
	}

	/**
	 * 根据 commodityId 将数据库中 对应的 该商品信息删除
	 * 
	 * @param commodityId
	 * @param mAct
	 * @return 删除的行数
	 */
	public static int deleteInfoByDcAccount(String commodityId, Activity mAct) {
		String selection = null;
		String[] selectionArgs = null;
		// As in the existence check, an empty commodityId leaves the selection null, and delete
		// then removes every row in the table.
		if (!TextUtils.isEmpty(commodityId)) {
			selection = GoodInfoBean.COMMODITY_ID + " = ? ";
			selectionArgs = new String[] { commodityId.trim() };
		}

		// 删除数据库中 的数据
		int deleteRet = mAct.getContentResolver().delete(CONTENT_URI, selection,
				selectionArgs);

		// 通提醒 刷新 改变的 数据
		mAct.getContentResolver().notifyChange(CONTENT_URI, null);

		
		return deleteRet;
	}
	
	
	/**
	 * 删除表格里面的所有数据
	 * @param mAct
	 * @return 删除的行数
	 */
	public static int deleteAllGoods(Activity mAct) {
	
		int ret = mAct.getContentResolver().delete(CONTENT_URI,
				null, null);
		return ret;
	}
	

	private void notifyChange() {
		// Cancels any pending deferred notification so a burst of writes collapses into at most
		// one delayed call.
		mNotifyHandler.removeCallbacks(mNotifyChange);
		long now = System.currentTimeMillis();
		long timeSinceLastNotify = now - last_notify;
		// last_notify starts at 0, so the first change always notifies at once. Example: a change
		// at t=1000 notifies at once; one at t=1100 (100 ms later) schedules a run at 1300; one at
		// t=1250 cancels that and schedules 1450.
		if (timeSinceLastNotify > 500) {// 0.5 sec
			mNotifyChange.run();
		} else {
			mNotifyHandler.postDelayed(mNotifyChange, 200);
		}
		// Updated even when the notification is deferred, so changes spaced less than 500 ms apart
		// keep pushing the run 200 ms past the latest change.
		last_notify = now;
	}

	/**
	 * 商品信息常量设定
	 */
	public static final class GoodInfoBean implements BaseColumns {
		private GoodInfoBean() {
		}

		// 表名
		public static final String TABLE_NAME = "teamManager_messages";
		
		// 只有商品的id 不可以为空
		public static ArrayList<String> getRequiredColumns() {
			ArrayList<String> tmpList = new ArrayList<String>();
			tmpList.add(COMMODITY_ID);

			return tmpList;
		}

		// 列名
		//	商品信息
		public static final String SELLER_ID = "sellerId";
		public static final String SELLER_NAME = "sellerName";
		public static final String COMMODITY_ID = "commodityId";
		public static final String COMMODITY_NAME = "commodityName";
		public static final String THUMPHOTO = "thumPhoto";
		public static final String COUNT = "count";
		public static final String COMMODITYVERSION_ID = "commodityVersionId";
		public static final String COMMIT_PRICE = "commitPrice";
		public static final String COMMODITY_DETAILS = "commodityDetails";
		public static final String ORIGINAL_PRICE = "originalPrice";
		
		// MIME 类型
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.dc.teamManagerMessages";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.dc.teamManagerMessages";

	}

	/**
	 * Each field mirrors a GoodInfoBean column. Counts and prices are kept as strings, with no
	 * parsing or validation in the setters.
	 */
	public static class GoodInfoObj {
		

		private String sellerId;
		private String sellerName;
		private String commodityId;
		private String commodityName;
		private String thumPhoto;
		private String count;
		private String commodityVersionId;
		private String commitPrice;
		private String commodityDetails;
		private String originalPrice;
		
		public String getSellerId() {
			return sellerId;
		}
		public void setSellerId(String sellerId) {
			this.sellerId = sellerId;
		}
		public String getSellerName() {
			return sellerName;
		}
		public void setSellerName(String sellerName) {
			this.sellerName = sellerName;
		}
		public String getCommodityId() {
			return commodityId;
		}
		public void setCommodityId(String commodityId) {
			this.commodityId = commodityId;
		}
		public String getCommodityName() {
			return commodityName;
		}
		public void setCommodityName(String commodityName) {
			this.commodityName = commodityName;
		}
		public String getThumPhoto() {
			return thumPhoto;
		}
		public void setThumPhoto(String thumPhoto) {
			this.thumPhoto = thumPhoto;
		}
		public String getCount() {
			return count;
		}
		public void setCount(String count) {
			this.count = count;
		}
		public String getCommodityVersionId() {
			return commodityVersionId;
		}
		public void setCommodityVersionId(String commodityVersionId) {
			this.commodityVersionId = commodityVersionId;
		}
		public String getCommitPrice() {
			return commitPrice;
		}
		public void setCommitPrice(String commitPrice) {
			this.commitPrice = commitPrice;
		}
		public String getCommodityDetails() {
			return commodityDetails;
		}
		public void setCommodityDetails(String commodityDetails) {
			this.commodityDetails = commodityDetails;
		}
		public String getOriginalPrice() {
			return originalPrice;
		}
		public void setOriginalPrice(String originalPrice) {
			this.originalPrice = originalPrice;
		}
		
	}
	
}
