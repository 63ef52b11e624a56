/*
 * Room DAO over the by_push table: one insert, reads that filter by read state and business type,
 * and updates that set isRead to 1 or delete rows, each returning the number of rows affected.
 */
package com.soldenia.common.byh.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.soldenia.common.byh.db.entity.ByPushEntity;

import java.util.List;

/**
 * 推送消息表 by_push: lists newest first; "unread" is isRead = 0.
 */
@Dao
public interface pushDao {
    /**
     * REPLACE means a row that clashes with an existing key is deleted and the new one is written;
     * the new row's id is returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long savePush(ByPushEntity entity);

    @Query("DELETE FROM by_push WHERE pushKey = :pushKey")
    int clearPushByPushKey(String pushKey);

    @Query("SELECT * FROM by_push ORDER BY createTime DESC")
    List<ByPushEntity> getPushAllList();

    @Query("SELECT * FROM by_push WHERE isRead = 0 ORDER BY createTime DESC")
    List<ByPushEntity> getUnreadPushList();

    /** The unread pushes of one business type. */
    @Query("SELECT * FROM by_push WHERE isRead = 0 AND businessType = :busType ORDER BY createTime DESC")
    List<ByPushEntity> getPushListByBusType(String busType);

    /** The unread pushes of every business type but the given ones. */
    @Query("SELECT * FROM by_push WHERE isRead = 0 AND (businessType IS NULL OR businessType NOT IN (:busType)) ORDER BY createTime DESC")
    List<ByPushEntity> getPushListByUnBusType(String... busType);

    /**
     * Every row sharing the busMsgId is marked, and the result is 0 when none matches.
     */
    @Query("UPDATE by_push SET isRead = 1 WHERE busMsgId = :busMsgId")
    int readPush(String busMsgId);

    @Query("UPDATE by_push SET isRead = 1")
    int readPushs();

    /**
     * Rows whose businessType is NULL never match IN, so they stay unread here; readPushUnbussType
     * is the call that covers them.
     */
    @Query("UPDATE by_push SET isRead = 1 WHERE businessType IN (:busType)")
    int readPushByBusType(String... busType);

    @Query("UPDATE by_push SET isRead = 1 WHERE businessType IS NULL OR businessType NOT IN (:busType)")
    int readPushUnbussType(String... busType);

    @Query("DELETE FROM by_push")
    int clearPush();
}
