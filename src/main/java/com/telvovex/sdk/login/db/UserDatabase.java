/*
 * Caches signed-in users in the users table, one row per uid, with the full user entity kept in a
 * data column. Writers build a UserRecord and pass it to the inherited updateEntity or
 * replaceEntity. Readers return only rows with isValid=1, newest updateTime first. Every database
 * access runs under one static lock, and readers close their cursor and database before returning.
 * Failures are logged and never thrown: writers return -1, single lookups return an empty record
 * or null, and the list query returns what it collected.
 */
package com.telvovex.sdk.login.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.db.NoxDbHelper;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户缓存数据库
 */
public final class UserDatabase extends NoxDbHelper {

	/**
	 * The lock is static, so it serializes access across every UserDatabase instance, not just
	 * this one.
	 */
	private static final Object LOCK = new Object();

	private SdkContext context;

	public UserDatabase(SdkContext context) {
		super(context);
		this.context = context;
		setTableName("users");
	}

	/**
	 * 以用户id查询用户
	 */
	private UserRecord findById(String uid) {
		SessionTracker.getInstance().recordEvent("db_user_findbyid");
		// The record is created before the query, so a missing row or a failed query still returns
		// a non-null, empty record.
		UserRecord res = new UserRecord(context);
		SQLiteDatabase db = null;
		Cursor c = null;
		// The lock covers the open, query and close, so another thread cannot close the shared
		// database while this cursor is being read.
		synchronized (LOCK) {
		try {
			db = this.getReadableDatabase();
			String[] columns = { "uid", "userName", "phoneNumber", "data",
					"userType", "autoLogin", "updateTime" };
			String filter = "uid=? and isValid=1";
			String[] params = { uid };

			c = db.query(this.getTableName(), columns, filter, params, null, null, null);
			// Uid is the row key, so only the first row is read.
			if (c.moveToFirst()) {
				String username = c.getString(c.getColumnIndex("userName"));
				String telephone = c.getString(c.getColumnIndex("phoneNumber"));
				int usertype = c.getInt(c.getColumnIndex("userType"));
				int autoLogin = c.getInt(c.getColumnIndex("autoLogin"));
				long updateTime = c.getLong(c.getColumnIndex("updateTime"));
				String userjson = c.getString(c.getColumnIndex("data"));
				res.setUid(uid);
				res.setUsername(username);
				res.setPhoneNumber(telephone);
				res.setUserType(usertype);
				res.setAutoLogin(autoLogin);
				res.setUpdateTime(updateTime);
				res.loadUserEntity(userjson);
			}
		} catch (Exception e) {
			LogUtils.error("user_db", e.toString());
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
				}
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}
		}
		return res;
	}

	/**
	 * 以用户名查询用户
	 */
	private UserRecord findByName(String username) {
		SessionTracker.getInstance().recordEvent("db_user_findbyname");
		UserRecord res = new UserRecord(context);
		SQLiteDatabase db = null;
		Cursor c = null;
		synchronized (LOCK) {
		try {
			db = this.getReadableDatabase();
			String[] columns = { "uid", "userName", "phoneNumber", "data",
					"userType", "autoLogin", "updateTime" };
			String filter = "userName=? and isValid=1";
			String[] params = { username };
			// Several rows may share a name, so the newest one is returned.
			String orderby = "updateTime desc";
			c = db.query(this.getTableName(), columns, filter, params, null, null, orderby);
			if (c.moveToFirst()) {
				String uid = c.getString(c.getColumnIndex("uid"));
				String name = c.getString(c.getColumnIndex("userName"));
				String telephone = c.getString(c.getColumnIndex("phoneNumber"));
				int usertype = c.getInt(c.getColumnIndex("userType"));
				int autoLogin = c.getInt(c.getColumnIndex("autoLogin"));
				long updateTime = c.getLong(c.getColumnIndex("updateTime"));
				String userjson = c.getString(c.getColumnIndex("data"));
				res.setUid(uid);
				res.setUsername(name);
				res.setPhoneNumber(telephone);
				res.setUserType(usertype);
				res.setAutoLogin(autoLogin);
				res.setUpdateTime(updateTime);
				res.loadUserEntity(userjson);
			}
		} catch (Exception e) {
			LogUtils.error("user_db", e.toString());
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
				}
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}
		}
		return res;
	}

	/**
	 * Picks the first non-empty value in this order: telephone, email, user name. For example, a
	 * telephone of "" and an email of "a@b" gives "a@b". Returns null when the user is null or all
	 * three are empty.
	 */
	private static String resolveAccountName(KSUserEntity user) {
		if (user == null)
			return null;
		String name = user.getTelephone();
		if (name == null || "".equals(name))
			name = user.getEmail();
		if (name == null || "".equals(name))
			name = user.getUserName();
		return name;
	}

	/**
	 * 根据用户id更新用户信息
	 */
	public final int updateUser(KSUserEntity userEntity) {
		LogUtils.debug("user_db", "updateUser");
		SessionTracker.getInstance().recordEvent("db_user_update");
		int res = -1;
		try{
			// Without a uid no row is touched and -1 is returned.
			if (userEntity.getUid() != null && !"".equals(userEntity.getUid())) {
				UserRecord user = this.findById(userEntity.getUid());
				// A null incoming password keeps the stored one, so updates that omit the password
				// do not erase it; an empty string is not treated as missing and replaces it.
				if (userEntity.getPassword() == null) {
					if (user.getUserEntity() != null && user.getUserEntity().getPassword() != null
							&& !"".equals(user.getUserEntity().getPassword())) {
						userEntity.setPassword(user.getUserEntity().getPassword());
					}
				}
				user.setUid(userEntity.getUid());
				user.setUsername(resolveAccountName(userEntity));
				// User type 14 is stored as 0 and every other type as 1.
				int type = (userEntity.getUserType() == 14) ? 0 : 1;
				user.setUserType(type);
				user.setUserEntity(userEntity);
				user.markValid(1);
				user.setUpdateTime(System.currentTimeMillis());
				Map<String, String> where = new HashMap<String, String>();
				where.put("uid", String.valueOf(userEntity.getUid()));
				synchronized (LOCK) {
					res = this.updateEntity(user, where);
				}
			}
		}catch(Exception e){
			LogUtils.error("user_db", e.toString());
		}
		return res;
	}

	/**
	 * autoLogin字段置为0
	 */
	public final int clearAutoLogin() {
		// The condition map is left empty, and updateWhere decides which rows that selects.
		SessionTracker.getInstance().recordEvent("db_user_delal");
		int res = -1;
		try {
			ContentValues values = new ContentValues();
			values.put("autoLogin", 0);
			HashMap<String, String> where = new HashMap<String, String>();
			synchronized (LOCK) {
				res = this.updateWhere(values, where);
			}
		} catch (Exception e) {
			LogUtils.error("user_db", e.toString());
		}
		return res;
	}

	/**
	 * 根据用户id或者手机号码更新用户信息
	 */
	public final int updatePassword(KSUserEntity userEntity) {
		LogUtils.debug("user_db", "updateUserPaswd");
		SessionTracker.getInstance().recordEvent("db_user_update_bytele");
		int res = -1;
		try {
			UserRecord user = null;
			if (userEntity.getUid() != null && !"".equals(userEntity.getUid())) {
				// The uid lookup wins when both a uid and a telephone are present.
				user = this.findById(userEntity.getUid());
			} else if (userEntity.getTelephone() != null && !"".equals(userEntity.getTelephone())) {
				// The telephone is matched against userName, which holds the telephone whenever
				// resolveAccountName found one.
				user = this.findByName(userEntity.getTelephone());
			} else {
				return res;
			}
			// Nothing is written unless a stored entity was found; in that case -1 is returned.
			if (user.getUserEntity() != null) {
				// An empty or null new password leaves the stored password as it is, but the row
				// is still revalidated and its time refreshed.
				if (userEntity.getPassword() != null && !"".equals(userEntity.getPassword())) {
					user.getUserEntity().setPassword(userEntity.getPassword());
				}
				user.markValid(1);
				user.setUpdateTime(System.currentTimeMillis());
				Map<String, String> where = new HashMap<String, String>();
				where.put("uid", user.getUserEntity().getUid());
				synchronized (LOCK) {
					res = this.updateEntity(user, where);
				}
			}
		} catch (Exception e) {
			LogUtils.error("user_db", e.toString());
		}
		return res;
	}

	/**
	 * 替换用户信息
	 */
	public final long saveUser(KSUserEntity userEntity) {
		LogUtils.debug("user_db", "replaceUser");
		SessionTracker.getInstance().recordEvent("db_user_replace");
		long res = -1;
		try {
			if (userEntity.getUid() != null && !"".equals(userEntity.getUid())) {
				// A fresh record is built, so any values already stored for this uid are replaced
				// rather than merged.
				UserRecord user = new UserRecord(context);
				user.setUid(userEntity.getUid());
				user.setUsername(resolveAccountName(userEntity));
				int type = (userEntity.getUserType() == 14) ? 0 : 1;
				user.setUserType(type);
				user.setUserEntity(userEntity);
				user.markValid(1);
				// Every saved user is marked for auto-login; clearAutoLogin resets this flag.
				user.setAutoLogin(1);
				user.setUpdateTime(System.currentTimeMillis());
				synchronized (LOCK) {
					res = this.replaceEntity(user);
				}
			}
		} catch (Exception e) {
			LogUtils.error("user_db", e.toString());
		}
		return res;
	}

	/**
	 * 查询最近更新的有效用户
	 */
	public final UserRecord findLast() {
		SessionTracker.getInstance().recordEvent("db_user_findlast");
		UserRecord user = new UserRecord(context);
		synchronized (LOCK) {
		// This database is opened before the try block, so the finally block closes it on every
		// path, including the early return below.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c = null;
		try {
			String selection = "isValid=1";
			String orderby = "updateTime desc";
			// Offset 0, count 1: only the newest valid row is fetched.
			String limit = 0 + "," + 1;
			c = db.query(this.getTableName(), null, selection, null, null, null, orderby, limit);
			if (c.moveToFirst()) {
				String uid = c.getString(c.getColumnIndex("uid"));
				String username = c.getString(c.getColumnIndex("userName"));
				String phoneNumber = c.getString(c.getColumnIndex("phoneNumber"));
				int userType = c.getInt(c.getColumnIndex("userType"));
				String userJson = c.getString(c.getColumnIndex("data"));
				int autoLogin = c.getInt(c.getColumnIndex("autoLogin"));
				long updateTime = c.getLong(c.getColumnIndex("updateTime"));
				user.setUid(uid);
				user.setUsername(username);
				user.setPhoneNumber(phoneNumber);
				user.setUserType(userType);
				user.setUpdateTime(updateTime);
				user.loadUserEntity(userJson);
				user.setAutoLogin(autoLogin);
				// The newest row is returned only if isSameUser accepts it; older rows are not
				// tried, so the result is otherwise null.
				if (user.isSameUser())
					return user;
			}
		} catch (Exception e) {
			LogUtils.error("user_db", e.toString());
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception err) {
				}
			}
			try {
				db.close();
			} catch (Exception err) {
			}
		}
		}
		// Also reached when there are no valid rows or the query fails.
		return null;
	}

	/**
	 * 查询全部有效用户
	 */
	public final List<UserRecord> queryUsers() {
		SessionTracker.getInstance().recordEvent("db_user_findall");
		List<UserRecord> rs = new ArrayList<UserRecord>();
		SQLiteDatabase db = null;
		Cursor c = null;
		synchronized (LOCK) {
		try {
			db = this.getReadableDatabase();
			String[] columns = { "uid", "userName", "phoneNumber", "data",
					"userType", "isValid", "updateTime" };
			String filter = "isValid=1";
			String groupby = null, having = null;
			String orderby = "updateTime desc";
			String limit = null;
			c = db.query(this.getTableName(), columns, filter, null, groupby, having, orderby, limit);
			while (c.moveToNext()) {
				UserRecord user = new UserRecord(context);

				String uid = c.getString(c.getColumnIndex("uid"));
				String username = c.getString(c.getColumnIndex("userName"));
				String userjson = c.getString(c.getColumnIndex("data"));
				int ustype = c.getInt(c.getColumnIndex("userType"));
				long updateTime = c.getLong(c.getColumnIndex("updateTime"));

				user.setUid(uid);
				user.setUsername(username);
				user.setUserType(ustype);
				user.setUpdateTime(updateTime);
				user.loadUserEntity(userjson);
				// Rows that isSameUser rejects are skipped, so the list can be shorter than the
				// number of valid rows.
				if (user.isSameUser()) {
					rs.add(user);
				}
			}
		} catch (Exception e) {
			LogUtils.error("user_db", e.toString());
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception err) {
				}
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception err) {
				}
			}
		}
		}
		// On an error the list holds only the rows added before it; it is never null.
		return rs;
	}

}
