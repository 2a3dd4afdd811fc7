package dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velritec.ppt.db.entity.EditorHistory;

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
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final SupportSQLiteStatement _stmt = __db.compileStatement(
                    "INSERT OR REPLACE INTO `editorhistory` (`url`,`doc_name`,`doc_type`,`file_size`,`save_path`,`update_time`) VALUES (?,?,?,?,?,?)");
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
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
