package dao;

import com.velritec.ppt.db.entity.EditorHistory;

/**
 * The editor history table: a document opened again replaces its row (same URL).
 */
public interface EditorHistoryDao {
    void insert(EditorHistory item);
}
