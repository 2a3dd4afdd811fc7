/*
 * Room implementation of AppDataBase with one table, editorhistory, keyed by url. createOpenHelper
 * supplies the callbacks that SQLite's open helper runs on create, open and validation. Validation
 * rebuilds the expected column layout and compares it with the table found on disk.
 * getEditorHistoryDao lazily creates the DAO bound to this database, and clearAllTables empties
 * the table and compacts the file.
 */
package com.velritec.ppt.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.EditorHistoryDao;
import dao.EditorHistoryDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
    // volatile lets the unsynchronized first check in getEditorHistoryDao see a DAO that another
    // thread has fully constructed.
    private volatile EditorHistoryDao _editorHistoryDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 1 is passed here; a database file stored at another version goes through
        // RoomOpenHelper's migration path.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The column types and null rules here must stay in step with the TableInfo built
                // in onValidateSchema, or opening the database fails validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `editorhistory` (`url` TEXT NOT NULL, `doc_name` TEXT, `doc_type` INTEGER NOT NULL, `file_size` INTEGER NOT NULL, `save_path` TEXT, `update_time` INTEGER NOT NULL, PRIMARY KEY(`url`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash, which must equal the first hash passed to
                // RoomOpenHelper below; Room compares the two when it opens an existing file.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '62f7b7a874f20268f3875a53e555f190')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // After the table is dropped, each registered callback is told that a destructive
                // migration happened.
                db.execSQL("DROP TABLE IF EXISTS `editorhistory`");
                final List _callbacks = AppDataBase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    final Iterator _iterator = _callbacks.iterator();
                    // 通知注册的回调
                    while (_iterator.hasNext()) {
                        ((RoomDatabase.Callback) _iterator.next()).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                final List _callbacks = AppDataBase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    final Iterator _iterator = _callbacks.iterator();
                    while (_iterator.hasNext()) {
                        ((RoomDatabase.Callback) _iterator.next()).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database reference and invalidation tracker are set before user callbacks
                // run, so callbacks can already run queries and observe changes.
                AppDataBase_Impl.this.mDatabase = db;
                AppDataBase_Impl.this.internalInitInvalidationTracker(db);
                final List _callbacks = AppDataBase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    final Iterator _iterator = _callbacks.iterator();
                    while (_iterator.hasNext()) {
                        ((RoomDatabase.Callback) _iterator.next()).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Clears any FTS sync triggers a migration left behind; this schema declares no
                // FTS tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each Column holds the name, SQL type, not-null flag, primary-key position (1 for
                // url, 0 otherwise), default value and how the type was declared.
                final HashMap<String, TableInfo.Column> _columnsEditorHistory = new HashMap<String, TableInfo.Column>(6);
                _columnsEditorHistory.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, 1));
                _columnsEditorHistory.put("doc_name", new TableInfo.Column("doc_name", "TEXT", false, 0, null, 1));
                _columnsEditorHistory.put("doc_type", new TableInfo.Column("doc_type", "INTEGER", true, 0, null, 1));
                _columnsEditorHistory.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
                _columnsEditorHistory.put("save_path", new TableInfo.Column("save_path", "TEXT", false, 0, null, 1));
                _columnsEditorHistory.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysEditorHistory = new HashSet(0);
                final HashSet _indicesEditorHistory = new HashSet(0);
                final TableInfo _infoEditorHistory = new TableInfo("editorhistory", _columnsEditorHistory, _foreignKeysEditorHistory, _indicesEditorHistory);
                final TableInfo _existingEditorHistory = TableInfo.read(db, "editorhistory");
                // On any difference, the result carries the expected and found table descriptions
                // so the mismatch can be seen in the failure message.
                if (!_infoEditorHistory.equals(_existingEditorHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "editorhistory(com.velritec.ppt.db.entity.EditorHistory).\n"
                            + " Expected:\n" + _infoEditorHistory + "\n"
                            + " Found:\n" + _existingEditorHistory);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "62f7b7a874f20268f3875a53e555f190", "0d4f9b105fd3d6eff4367636bb6bb5d3");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The factory from the builder configuration creates the open helper, and the callback
        // above only runs once a database is first requested.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // editorhistory is the only table that is tracked, so observers are notified only of
        // writes to it.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "editorhistory");
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Maps the DAO to the converter classes it reports as required, so Room can check that
        // each one is supplied.
        _typeConvertersMap.put(EditorHistoryDao.class, EditorHistoryDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        final HashSet _autoMigrationSpecsSet = new HashSet();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List getAutoMigrations(
            Map autoMigrationSpecsMap) {
        final List _autoMigrations = new ArrayList();
        return _autoMigrations;
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The DELETE runs inside a transaction so it either removes every row or none.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `editorhistory`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Checkpointing the WAL first lets VACUUM reclaim the freed pages; VACUUM is skipped
            // while a transaction is still open, because SQLite rejects it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public EditorHistoryDao getEditorHistoryDao() {
        // Double-checked locking: the fast path returns without a lock once the DAO exists, and
        // the check inside the lock stops two threads from each creating one.
        if (_editorHistoryDao != null) {
            return _editorHistoryDao;
        } else {
            synchronized (this) {
                if (_editorHistoryDao == null) {
                    _editorHistoryDao = new EditorHistoryDao_Impl(this);
                }
                return _editorHistoryDao;
            }
        }
    }
}
