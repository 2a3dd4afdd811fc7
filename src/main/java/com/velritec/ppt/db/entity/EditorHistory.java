package com.velritec.ppt.db.entity;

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
}
