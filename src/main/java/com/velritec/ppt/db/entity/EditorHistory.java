package com.velritec.ppt.db.entity;

import java.util.Objects;

/**
 * A document opened in the editor (table editorhistory): its URL, name, type, size, where it is
 * saved, and when it was last opened (milliseconds).
 */
public class EditorHistory {
    public String url;
    public String docName;
    public int docType;
    public long fileSize;
    public String savePath;
    public long updateTime;

    public EditorHistory(String url, String docName, int docType, long fileSize, String savePath, long updateTime) {
        this.url = url;
        this.docName = docName;
        this.docType = docType;
        this.fileSize = fileSize;
        this.savePath = savePath;
        this.updateTime = updateTime;
    }

    /** Opened now. */
    public EditorHistory(String url, String docName, int docType, long fileSize, String savePath) {
        this(url, docName, docType, fileSize, savePath, System.currentTimeMillis());
    }

    /** Rows are equal when every column is (the recent-files list diffs reloaded rows by value). */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EditorHistory that = (EditorHistory) o;
        return docType == that.docType && fileSize == that.fileSize && updateTime == that.updateTime
                && Objects.equals(url, that.url) && Objects.equals(docName, that.docName)
                && Objects.equals(savePath, that.savePath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, docName, docType, fileSize, savePath, updateTime);
    }
}
