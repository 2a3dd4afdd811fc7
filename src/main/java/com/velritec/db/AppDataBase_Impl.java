/*
 * Concrete database for the editorhistory table. h builds an open callback and wraps it into the
 * helper from config. The callback's methods create or drop the table, record the opened database,
 * and check the stored schema against the expected six columns. getEditorHistoryDao creates the
 * DAO once and reuses it. The remaining overrides report one tracked table, one DAO's converters
 * and no auto migrations.
 */
package com.velritec.db;

import androidx.appcompat.app.f0_2;

import app.dao.EditorHistoryDao;
import app.dao.EditorHistoryDao_Impl;

import j0.f_2;
import j0.r_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import m0.g_2;
import m0.h_2;

public final class AppDataBase_Impl extends AppDataBase {
  /**
   * volatile so the double-checked lock in getEditorHistoryDao sees a fully built DAO from other
   * threads.
   */
  private volatile EditorHistoryDao _editorHistoryDao;

  @Override
  protected h_2 h(f_2 config) {
    final r_2 _openCallback = new r_2(config, new r_2.b_2(1) {
      @Override
      public void a(g_2 _db) {
        // url is the primary key, so there is one row per document url. These columns and
        // constraints must match the expected entries built in g.
        _db.r("CREATE TABLE IF NOT EXISTS `editorhistory` (`url` TEXT NOT NULL, `doc_name` TEXT, `doc_type` INTEGER NOT NULL, `file_size` INTEGER NOT NULL, `save_path` TEXT, `update_time` INTEGER NOT NULL, PRIMARY KEY(`url`))");
        _db.r("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.r("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '62f7b7a874f20268f3875a53e555f190')");
      }

      @Override
      public void b(g_2 _db) {
        // Drops only editorhistory, so all stored history rows are lost when this runs.
        _db.r("DROP TABLE IF EXISTS `editorhistory`");
        final List _callbacks = AppDataBase_Impl.this.h;
        if (_callbacks != null) {
          final Iterator _iterator = _callbacks.iterator();
          // any registered callback ends in a throw
          if (_iterator.hasNext()) {
            f0_2.a(_iterator.next());
            throw null;
          }
        }
      }

      @Override
      public void c(g_2 _db) {
        final List _callbacks = AppDataBase_Impl.this.h;
        if (_callbacks != null) {
          final Iterator _iterator = _callbacks.iterator();
          if (_iterator.hasNext()) {
            f0_2.a(_iterator.next());
            throw null;
          }
        }
      }

      @Override
      public void d(g_2 _db) {
        // Keeps the opened database in field a and passes it to u before any registered callback
        // is reached.
        AppDataBase_Impl.this.a = _db;
        AppDataBase_Impl.this.u(_db);
        final List _callbacks = AppDataBase_Impl.this.h;
        if (_callbacks != null) {
          final Iterator _iterator = _callbacks.iterator();
          if (_iterator.hasNext()) {
            f0_2.a(_iterator.next());
            throw null;
          }
        }
      }

      @Override
      public void e(g_2 _db) {
      }

      @Override
      public void f(g_2 _db) {
        k0.b_2.a(_db);
      }

      @Override
      public r_2.c_2 g(g_2 _db) {
        // Expected schema. The third argument is true exactly for the NOT NULL columns of the
        // CREATE statement above, and the fourth is 1 only for url, its primary key. Editing one
        // side without the other makes the check below fail.
        final HashMap<String, k0.d_2.a_2> _columnsEditorHistory = new HashMap<String, k0.d_2.a_2>(6);
        _columnsEditorHistory.put("url", new k0.d_2.a_2("url", "TEXT", true, 1, null, 1));
        _columnsEditorHistory.put("doc_name", new k0.d_2.a_2("doc_name", "TEXT", false, 0, null, 1));
        _columnsEditorHistory.put("doc_type", new k0.d_2.a_2("doc_type", "INTEGER", true, 0, null, 1));
        _columnsEditorHistory.put("file_size", new k0.d_2.a_2("file_size", "INTEGER", true, 0, null, 1));
        _columnsEditorHistory.put("save_path", new k0.d_2.a_2("save_path", "TEXT", false, 0, null, 1));
        _columnsEditorHistory.put("update_time", new k0.d_2.a_2("update_time", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysEditorHistory = new HashSet<>(0);
        final HashSet _indicesEditorHistory = new HashSet<>(0);
        final k0.d_2 _infoEditorHistory = new k0.d_2("editorhistory", _columnsEditorHistory, _foreignKeysEditorHistory, _indicesEditorHistory);
        final k0.d_2 _existingEditorHistory = k0.d_2.a(_db, "editorhistory");
        // A mismatch returns false with both the expected and the found table description in the
        // message, rather than throwing here.
        if (!_infoEditorHistory.equals(_existingEditorHistory)) {
          return new r_2.c_2(false, "editorhistory(com.velritec.db.entity.EditorHistory).\n"
                  + " Expected:\n" + _infoEditorHistory + "\n"
                  + " Found:\n" + _existingEditorHistory);
        }
        return new r_2.c_2(true, null);
      }
    }, "62f7b7a874f20268f3875a53e555f190", "0d4f9b105fd3d6eff4367636bb6bb5d3");
    // Combines config.a, config.b and the open callback into the helper configuration that
    // config.c turns into the helper.
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a)
        .c(config.b)
        .b(_openCallback)
        .a();
    final h_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected androidx.room.c_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only editorhistory is tracked, with no shadow tables or views.
    return new androidx.room.c_2(this, _shadowTablesMap, _viewTables, "editorhistory");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by the DAO interface; the converter list comes from the DAO implementation class.
    _typeConvertersMap.put(EditorHistoryDao.class, EditorHistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set o() {
    final HashSet _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List j(final Map autoMigrationSpecsMap) {
    // No migrations are supplied, whatever the specs map holds.
    return new ArrayList<>();
  }

  @Override
  public EditorHistoryDao getEditorHistoryDao() {
    if (_editorHistoryDao != null) {
      return _editorHistoryDao;
    } else {
      synchronized(this) {
        // A second null check inside the lock, so two threads that both pass the first check still
        // create only one DAO.
        if(_editorHistoryDao == null) {
          _editorHistoryDao = new EditorHistoryDao_Impl(this);
        }
        return _editorHistoryDao;
      }
    }
  }
}
