/*
 * Lazily builds one shared database, file task.db, through o_2.a. getInstance is synchronized so
 * concurrent first calls still create a single instance, and the subclass supplies the
 * EditorHistoryDao.
 */
package com.velritec.db;

import android.content.Context;

import app.dao.EditorHistoryDao;

import j0.o_2;
import j0.p_2;

public abstract class AppDataBase extends p_2 {

    private static AppDataBase instance;

    public static synchronized AppDataBase getInstance(Context context) {
        if (instance == null) {
            instance = o_2.a(context,
                    AppDataBase.class, "task.db").a();
        }
        return instance;
    }

    public abstract EditorHistoryDao getEditorHistoryDao();
}
