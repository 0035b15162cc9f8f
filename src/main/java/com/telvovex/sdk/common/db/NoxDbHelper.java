/*
 * Opens the shared SQLite file nox.db at schema version 4 and offers update, replace and
 * bulk-insert helpers that all act on one table name a subclass sets. The create and upgrade
 * callbacks build the users, history and discount tables, each in its own transaction. Upgrades
 * always rebuild history and discount empty. Users is either rebuilt or has its valid rows
 * rewritten, depending on the old version.
 */
package com.telvovex.sdk.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.login.db.UserRecord;
import com.telvovex.sdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能：提供通用的db无病，实现数据库的连接和数据库表的管理，具体的表名由具体的子类管理。
 */
public abstract class NoxDbHelper extends SQLiteOpenHelper {
	/**
	 * Null until setTableName is called. The update, replace and insert methods and the version 3
	 * upgrade step all target it.
	 */
	private String tableName;
	private SdkContext client;

	public NoxDbHelper(SdkContext client) {
		// SQLiteOpenHelper compares version 4 with the stored version to choose onCreate or
		// onUpgrade on the first getWritableDatabase call.
		super(client.getContext(), "nox.db", null, 4);
		this.client = client;
	}

	public final int updateWhere(ContentValues values,
			Map<String, String> whereParams) {
		SQLiteDatabase db = getWritableDatabase();

		StringBuilder sb = new StringBuilder();
		List<String> strs = new ArrayList<String>();

		// Key and value are added in the same pass, so each ? lines up with its argument. For
		// example, {uid=a, isValid=1} gives "uid=? and isValid=?" with arguments [a, 1], in the
		// map's iteration order.
		for (String key : whereParams.keySet()) {
			sb.append(key).append("=? and ");
			strs.add(whereParams.get(key));
		}
        // Each key adds at least seven characters, so the trim is skipped only when the map is
        // empty.
        if(sb.length()>5){
        	sb.delete(sb.length() - 5, sb.length());
        }

		int count = db.update(tableName, values, sb.toString(),
				strs.toArray(new String[strs.size()]));

		return count;
	}

	public final <T extends DbRecord> int updateEntity(T entity,
			Map<String, String> whereParams) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues updateValues = entity.toUpdateValues();

		StringBuilder sb = new StringBuilder();
		List<String> strs = new ArrayList<String>();

		for (String key : whereParams.keySet()) {
			sb.append(key).append("=? and ");
			strs.add(whereParams.get(key));
		}
		sb.delete(sb.length() - 5, sb.length());

		int count = db.update(tableName, updateValues, sb.toString(),
				strs.toArray(new String[strs.size()]));

		return count;
	}

	public final <T extends DbRecord> long replaceEntity(T entity) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues updateValues = entity.toInsertValues();

		// replace removes any row that clashes on a unique column before inserting, so under the
		// uid or disKey indexes an existing record is overwritten. The result is the new row ID,
		// or -1 on failure.
		long count = db.replace(tableName, null, updateValues);
		return count;
	}

	public final String getTableName() {
		return tableName;
	}

	public final void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public  final <T extends DbRecord> boolean insertAll(List<T> discounts) {
		SQLiteDatabase db = getWritableDatabase();
		// All inserts share one transaction. If any insert throws, the method returns false and
		// endTransaction rolls back every row added so far.
		db.beginTransaction();
		try {
			for (T discount : discounts) {
				ContentValues values = discount.toInsertValues();
				db.insert(this.tableName, null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
			db.close();
		}
		return true;
	}

	private static void createUsersTable(SQLiteDatabase db) {

		// Exceptions are swallowed; without setTransactionSuccessful, endTransaction undoes
		// whatever already ran.
		db.beginTransaction();
		LogUtils.debug("dboperator","onCreate,version:"+4);
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS  'users' ('_id' INTEGER PRIMARY KEY ,'uid' TEXT,'userName' TEXT,'phoneNumber' TEXT,'data' TEXT,'userType' INTEGER,'isValid' INTEGER,'autoLogin' INTEGER,'updateTime' TEXT);");
			// The unique index on uid lets replace overwrite a user with the same uid instead of
			// adding a second row.
			db.execSQL("CREATE UNIQUE INDEX uid_index ON users(uid)");
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createUsersTable(db);
		createHistoryTable(db);
		createDiscountTable(db);

	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Because this override only logs, opening the file at a lower version does not throw and
		// the stored schema is left as it is.
		LogUtils.debug("dboperator","onDowngrade,newVersion:"+newVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table IF EXISTS  'history'");
		db.execSQL("drop table IF EXISTS  'discount'");

		createHistoryTable(db);
		createDiscountTable(db);

		// From versions 1 and 2 the user table is discarded and rebuilt empty. From 3 to 4 the
		// valid user rows are re-read and rewritten. Any other pair of versions leaves the table
		// untouched.
		if (oldVersion == 1 || oldVersion == 2) {
			db.execSQL("drop table IF EXISTS  'users'");
			createUsersTable(db);
		} else if (oldVersion == 3 && newVersion == 4) {
			Cursor cursor = null;
			try {
				// Reads only rows with isValid=1, newest updateTime first. It reads from the
				// helper's table name, which must already be set for this step to find the user
				// rows.
				cursor = db
						.query(tableName,
								new String[] { "uid", "userName",
										"phoneNumber", "data", "userType",
										"isValid", "autoLogin",
										"updateTime" }, "isValid=1", null,
								null, null, "updateTime desc", null);
				while (cursor.moveToNext()) {
					UserRecord record = new UserRecord(client);
					String uid = cursor.getString(cursor
							.getColumnIndex("uid"));
					 String username = cursor.getString(cursor
							.getColumnIndex("userName"));
					String phoneNumber = cursor.getString(cursor
							.getColumnIndex("phoneNumber"));
					String data = cursor.getString(cursor
							.getColumnIndex("data"));
					int userType = cursor.getInt(cursor
							.getColumnIndex("userType"));
					int autoLogin = cursor.getInt(cursor
							.getColumnIndex("autoLogin"));
					long updateTime = cursor.getLong(cursor
							.getColumnIndex("updateTime"));

					record.setUid(uid);
					record.setUsername(username);
					record.setPhoneNumber(phoneNumber);
					record.setUserType(userType);
					record.markValid(1);
					record.setAutoLogin(autoLogin);
					record.setUpdateTime(updateTime);
					record.loadUserEntityWithImsi(data);
					ContentValues values = record.toInsertValues();
					db.replace(tableName, null, values);

				}
			} catch (Exception e) {
				// Any failure is logged and stops the migration. Rows already rewritten stay, and
				// onUpgrade still returns normally.
				LogUtils.error("user_db", e.toString());
			} finally {
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e) {

					}
				}
			}
		}
		LogUtils.debug("dboperator", "onUpgrade,oldVersion:" + oldVersion);
	}

	private static void createHistoryTable(SQLiteDatabase db) {

		db.beginTransaction();
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS  'history' ('_id' INTEGER PRIMARY KEY ,"
					+ "'serverId' INTEGER," + "'uid' TEXT,"
					+ "'orderId' TEXT," + "'rechargeType' INTEGER,"
					+ "'rechargeTypeName' TEXT,"
					+ "'dealType' INTEGER NOT NULL ,"
					+ "'changeCoin' REAL," + "'rechargeMoney' REAL,"
					+ "'appId' TEXT default 0," + "'appName' TEXT default 0,"
					+ "'createTime' TEXT," + "'note' TEXT" + ");");

			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}

	}

	private static void createDiscountTable(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS  'discount' ('_id' INTEGER PRIMARY KEY ,"
					+ "'id' INTEGER," + "'createTime' INTEGER,"
					+ "'updateTime' INTEGER," + "'disStartTime' INTEGER,"
					+ "'disEndTime' INTEGER," + "'actDiscountId' INTEGER,"
					+ "'actTitle' TEXT," + "'actDetail' TEXT,"
					+ "'disDesc' TEXT," + "'discountRate' TEXT,"
					+ "'minMoney' REAL," + "'maxMoney' REAL,"
					+ "'actType' INTEGER," + "'actKey' TEXT,"
					+ "'enableAppIds' TEXT," + "'disableAppIds' TEXT,"
					+ "'channelNum' TEXT," + "'disTitle' TEXT,"
					+ "'disDetail' TEXT," + "'uid' TEXT,"
					+ "'isUsed' INTEGER," + "'note' TEXT,"
					+ "'disStatus' INTEGER," + "'orderId' TEXT,"
					+ "'validityPeriod' INTEGER," 
					+ "'disCurStatus' INTEGER,"
					+ "'disKey' TEXT,"
					+ "'sign' TEXT" + ");");
			// The unique index on disKey means replacing a discount with the same disKey
			// overwrites the earlier row rather than duplicating it.
			db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discount_disKey_index ON discount(disKey)");
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}

	}
}
