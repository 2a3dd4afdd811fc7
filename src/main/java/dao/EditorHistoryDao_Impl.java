/*
 * Writes and reads editor history rows with raw SQL through the RoomDatabase given at
 * construction. insert binds each field of an EditorHistory to one placeholder inside its own
 * transaction, and getRecentRecords maps each cursor row back to an EditorHistory by column name.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velritec.ppt.db.entity.EditorHistory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * EditorHistoryDao over AppDataBase, in the shape Room generates (hand-written: the build runs no
 * annotation processor). Must be called off the main thread.
 */
public final class EditorHistoryDao_Impl implements EditorHistoryDao {
    private final RoomDatabase __db;

    public EditorHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public void insert(EditorHistory item) {
        // Room checks that the call is not made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        SupportSQLiteStatement _stmt = null;
        try {
            // OR REPLACE lets a row that conflicts with a stored one take its place, so reopening
            // a document updates it instead of failing.
            _stmt = __db.compileStatement(
                    "INSERT OR REPLACE INTO `editorhistory` (`url`,`doc_name`,`doc_type`,`file_size`,`save_path`,`update_time`) VALUES (?,?,?,?,?,?)");
            // url is bound without a null check, so it must be non-null; the two nullable text
            // columns bind NULL instead.
            _stmt.bindString(1, item.url);
            if (item.docName == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, item.docName);
            }
            _stmt.bindLong(3, item.docType);
            _stmt.bindLong(4, item.fileSize);
            if (item.savePath == null) {
                _stmt.bindNull(5);
            } else {
                _stmt.bindString(5, item.savePath);
            }
            _stmt.bindLong(6, item.updateTime);
            _stmt.executeInsert();
            // Reached only when the insert did not throw; endTransaction then commits, and
            // otherwise rolls back.
            __db.setTransactionSuccessful();
        } finally {
            if (_stmt != null) {
                try {
                    // Closing errors are ignored so that endTransaction still runs.
                    _stmt.close();
                } catch (IOException ignored) {
                }
            }
            __db.endTransaction();
        }
    }

    @Override
    public List<EditorHistory> getRecentRecords(long time) {
        // Takes a pooled query with one argument slot; release in finally returns it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM `editorhistory` WHERE `update_time` <= ? ORDER BY `update_time` DESC", 1);
        _statement.bindLong(1, time);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = __db.query(_statement, null);
        try {
            final int _url = _cursor.getColumnIndexOrThrow("url");
            final int _docName = _cursor.getColumnIndexOrThrow("doc_name");
            final int _docType = _cursor.getColumnIndexOrThrow("doc_type");
            final int _fileSize = _cursor.getColumnIndexOrThrow("file_size");
            final int _savePath = _cursor.getColumnIndexOrThrow("save_path");
            final int _updateTime = _cursor.getColumnIndexOrThrow("update_time");
            // getCount sizes the list to the number of rows found.
            final List<EditorHistory> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new EditorHistory(_cursor.getString(_url),
                        _cursor.isNull(_docName) ? null : _cursor.getString(_docName),
                        _cursor.getInt(_docType), _cursor.getLong(_fileSize),
                        _cursor.isNull(_savePath) ? null : _cursor.getString(_savePath),
                        _cursor.getLong(_updateTime)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * No type converters are needed, since every column is a string or a number.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
