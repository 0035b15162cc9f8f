/*
 * Reads cached deal log rows for one uid from the history table and rebuilds KSDealLogEntity
 * objects from them. queryPage returns rows newest first by createTime, either all of them or one
 * page with a total count, while queryLatest returns the row with the highest serverId. Both
 * methods open the database, close it with their cursors in a finally block, and swallow any
 * exception, so callers always get a non-null object back, possibly with unset fields.
 */
package com.telvovex.sdk.payment.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.db.NoxDbHelper;
import com.telvovex.sdk.common.db.PageResult;
import com.miralor.client.entity.KSDealLogEntity;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * 充值流水的历史数据缓存
 */
public final class HistoryCache extends NoxDbHelper
{
    public HistoryCache(SdkContext client)
    {
        super(client);
        setTableName("history");
    }
    
    /**
     * Passing 0 for page or pageSize returns every row for the uid and leaves total unset;
     * otherwise page is 1-based, and page values below 1 are treated as the first page.
     */
    public final PageResult<KSDealLogEntity> queryPage(String uid, int page, int pageSize)
    {
        PageResult<KSDealLogEntity> dealLogHolder = new PageResult<KSDealLogEntity>();
        SQLiteDatabase database = this.getWritableDatabase();
        String sql = null;
        
        // 0 表示查询所有
        if (page != 0 && pageSize != 0)
        {
            int offset;
            if (page > 0)
            {
                // Example: page 3 with pageSize 20 gives offset 40, skipping the first two pages.
                offset = (page - 1) * pageSize;
            }
            else
            {
                offset = 0;
            }
            // Builds the SQLite limit clause in offset,count form, e.g. "40,20"; it stays null in
            // the unpaged case, which also skips the count query below.
            sql = offset + "," + pageSize;
        }
        
        Cursor cursor = null;
        Cursor countCursor = null;
        try
        {
            // Selects every column for the uid, newest createTime first, so page 1 holds the
            // latest entries.
            cursor = database.query(this.getTableName(), null, "uid=?", new String[] { "" + uid }, null, null, "createTime desc", sql);
            List<KSDealLogEntity> items = new ArrayList<KSDealLogEntity>();
            
            while (cursor.moveToNext())
            {
                // serverId becomes the entity id; PaymentQueryRequest.queryDealLog later sends the
                // highest such id with its deal log request.
                int itemId = cursor.getInt(cursor.getColumnIndex("serverId"));
                long itemChangeCoin = cursor.getLong(cursor.getColumnIndex("changeCoin"));
                String itemOrderId = cursor.getString(cursor.getColumnIndex("orderId"));
                Integer itemDealType = cursor.getInt(cursor.getColumnIndex("dealType"));
                String itemNote = cursor.getString(cursor.getColumnIndex("note"));
                String itemAppId = cursor.getString(cursor.getColumnIndex("appId"));
                long itemCreateTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                long itemRechargeMoney = cursor.getLong(cursor.getColumnIndex("rechargeMoney"));
                String itemAppName = cursor.getString(cursor.getColumnIndex("appName"));
                int itemRechargeType = cursor.getInt(cursor.getColumnIndex("rechargeType"));
                String rechargeTypeName = cursor.getString(cursor.getColumnIndex("rechargeTypeName"));
                
                KSDealLogEntity entity = new KSDealLogEntity();
                entity.setId(itemId);
                entity.setUid(uid);
                entity.setChangeCoin(itemChangeCoin);
                entity.setOrderId(itemOrderId);
                entity.setDealType(itemDealType);
                entity.setNote(itemNote);
                entity.setAppId(itemAppId);
                // createTime is read as epoch milliseconds, the unit Timestamp(long) expects.
                entity.setCreateTime(new Timestamp(itemCreateTime));
                entity.setRechargeMoney(itemRechargeMoney);
                entity.setAppName(itemAppName);
                entity.setRechargeType(itemRechargeType);
                entity.setRechargeTypeName(rechargeTypeName);
                
                items.add(entity);
            }
            dealLogHolder.setItems(items);
            // page and pageSize are returned as passed, so a page of -1 is reported as -1 even
            // though offset 0 was used.
            dealLogHolder.setPage(page);
            dealLogHolder.setPageSize(pageSize);
            // Total counts all rows of the uid, not just this page, so callers can work out the
            // page count; e.g. 45 rows at pageSize 20 give total 45 and three pages.
            if (sql != null)
            {
                String countSql = "select count(*) from " + this.getTableName() + " where uid=?";
                countCursor = database.rawQuery(countSql, new String[] { uid });
                if (countCursor.moveToFirst())
                {
                    Long total = countCursor.getLong(0);
                    dealLogHolder.setTotal(total.intValue());
                }
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            try
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                if (countCursor != null)
                {
                    countCursor.close();
                }
                // The database handle is closed at the end of every call, so none is held between
                // queries.
                database.close();
            }
            catch (Exception e2)
            {
            }
        }
        // If the query failed, the holder may lack items, page and total, since the catch leaves
        // it as filled so far.
        return dealLogHolder;
    }
    
    /**
     * 根据uid返回最新的一条流水记录
     */
    public final KSDealLogEntity queryLatest(String uid)
    {
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = null;
        // The entity is created before the query, so an empty table or a failed query yields an
        // entity with unset fields instead of null; callers test getId() for null to detect that.
        KSDealLogEntity entity = new KSDealLogEntity();
        try
        {
            // Ordering by serverId descending with limit "0,1" picks the single row with the
            // largest server id, which need not be the one with the newest createTime.
            cursor = database.query(this.getTableName(), null, "uid=?", new String[] { "" + uid }, null, null, "serverId desc", "0,1");
            if (cursor.moveToFirst())
            {
                int serverId = cursor.getInt(cursor.getColumnIndex("serverId"));
                long changeCoin = cursor.getLong(cursor.getColumnIndex("changeCoin"));
                String orderId = cursor.getString(cursor.getColumnIndex("orderId"));
                Integer dealType = cursor.getInt(cursor.getColumnIndex("dealType"));
                String note = cursor.getString(cursor.getColumnIndex("note"));
                String appId = cursor.getString(cursor.getColumnIndex("appId"));
                long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                long rechargeMoney = cursor.getLong(cursor.getColumnIndex("rechargeMoney"));
                String appName = cursor.getString(cursor.getColumnIndex("appName"));
                int rechargeType = cursor.getInt(cursor.getColumnIndex("rechargeType"));
                String rechargeTypeName = cursor.getString(cursor.getColumnIndex("rechargeTypeName"));
                
                entity.setId(serverId);
                entity.setUid(uid);
                entity.setChangeCoin(changeCoin);
                entity.setOrderId(orderId);
                entity.setDealType(dealType);
                entity.setNote(note);
                entity.setAppId(appId);
                entity.setCreateTime(new Timestamp(createTime));
                entity.setRechargeMoney(rechargeMoney);
                entity.setAppName(appName);
                entity.setRechargeType(rechargeType);
                entity.setRechargeTypeName(rechargeTypeName);
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            try
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                database.close();
            }
            catch (Exception e2)
            {
            }
        }
        return entity;
    }
}
