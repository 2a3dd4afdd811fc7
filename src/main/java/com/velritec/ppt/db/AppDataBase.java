/*
 * Lazily builds a single Room database backed by the file "task.db" and exposes its editor-history
 * DAO; the synchronized getInstance stops two threads that call it at once from each building an
 * instance.
 */
package com.velritec.ppt.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dao.EditorHistoryDao;

public abstract class AppDataBase extends RoomDatabase {

    // 数据库单例
    private static AppDataBase instance;

    public static synchronized AppDataBase getInstance(Context context) {
        // Only the first caller's context reaches the builder, and later calls ignore their
        // argument.
        if (instance == null) {
            // 使用 Room.databaseBuilder 创建数据库实例
            instance = Room.databaseBuilder(context, AppDataBase.class, "task.db")
                    .build();
        }
        return instance;
    }

    // 提供 EditorHistoryDao
    public abstract EditorHistoryDao getEditorHistoryDao();
}
