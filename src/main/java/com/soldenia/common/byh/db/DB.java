/*
 * Lazily opens the single Room database by_push.db from the application context and hands out its
 * pushDao.
 */
package com.soldenia.common.byh.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.blankj.utilcode.util.Utils;
import com.soldenia.common.byh.db.entity.ByPushEntity;

/**
 * 本地推送消息库: the app's one Room database, opened on first use.
 */
@Database(entities = {ByPushEntity.class}, version = 1, exportSchema = false)
public abstract class DB extends RoomDatabase {
    private static final String DB_NAME = "by_push.db";
    // volatile so that the double-checked lock publishes a fully built instance to other threads.
    private static volatile DB instance;

    public static DB getInstance() {
        if (instance == null) {
            synchronized (DB.class) {
                if (instance == null) {
                    // A version change without a migration drops and recreates the table, losing
                    // the stored pushes.
                    instance = Room.databaseBuilder(Utils.getApp(), DB.class, DB_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract pushDao pushDao();
}
