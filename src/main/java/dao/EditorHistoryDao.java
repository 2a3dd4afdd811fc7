package dao;

import com.velritec.ppt.db.entity.EditorHistory;

import java.util.List;

/**
 * The editor history table: a document opened again replaces its row (same URL).
 */
public interface EditorHistoryDao {
    void insert(EditorHistory item);

    /** The rows opened up to the given time (milliseconds), the newest first. */
    List<EditorHistory> getRecentRecords(long time);
}
