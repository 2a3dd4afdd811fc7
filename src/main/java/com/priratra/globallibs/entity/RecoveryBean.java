/*
 * Describes one stored file for a recovery list, built either from a storage URL with size,
 * storage class and restore information, or from a fileId query string. Both constructors parse a
 * path with FileUtils, URL-decode the name and full name, and derive the extension and file type
 * from it. getColdArchiveStatus reads the restore information to tell whether an archived file is
 * untouched, being restored or restored.
 */
package com.priratra.globallibs.entity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import app.files2.FileTypes;
import app.files2.FileUtils;
import app.util.StringUtils;

import com.priratra.globallibs.file.FileInfo;

import org.json.JSONObject;

public class RecoveryBean {

    public static final int COLDARCHIVE_NORMAL = 0;
    public static final int COLDARCHIVE_RECOVERING = 1;
    public static final int COLDARCHIVE_RECOVERED = 2;
    public static final String STANDARD = "Standard";
    public static final String COLDARCHIVE = "ColdArchive";
    /**
     * Null for beans from the fileId constructor, so their archive status is always
     * COLDARCHIVE_NORMAL.
     */
    private final JSONObject restoreInfo;
    private String name;
    private String fullName;
    private int doctype;
    private String url;
    private long size;
    private long time;

    public String fileExt;
    // Standard：标准存储 ColdArchive：归档存储
    public String storageClass;


    public RecoveryBean(String url, long modifyTime, long size, String storageClass, JSONObject restoreInfo) {
        FileInfo parsedUrl = FileUtils.getFileInfoFromPath(url);

        this.url = url;
        this.name = getName(parsedUrl);
        this.fullName = getFullName(parsedUrl);
        this.fileExt = parsedUrl.fileExt;
        this.time = modifyTime;
        this.size = size;
        //文件类别
        this.doctype = FileTypes.getFileType(parsedUrl);
        // 存储类型
        this.storageClass = storageClass;
        this.restoreInfo = restoreInfo;
    }

    public RecoveryBean(String fileId, long updatedAt) {
        restoreInfo = null;
        // Only the fileID parameter is parsed as the path, but url below keeps the whole fileId
        // string.
        String urlEncodeId = (String) StringUtils.parseParams(fileId).get("fileID");
        // Without a fileID parameter every field but restoreInfo keeps its default: null strings
        // and zero numbers.
        if (urlEncodeId == null) {
            return;
        }
        FileInfo parsedUrl = FileUtils.getFileInfoFromPath(urlEncodeId);

        this.url = fileId;
        this.name = getName(parsedUrl);
        this.fullName = getFullName(parsedUrl);
        this.fileExt = parsedUrl.fileExt;
        this.time = updatedAt;
        //文件类型
        this.doctype = FileTypes.getFileType(parsedUrl);
    }

    /**
     * URLDecoder also turns plus signs into spaces, so a full name of a%20b+c.pdf becomes a b
     * c.pdf; the catch only covers an unknown charset, while a malformed escape such as %zz throws
     * IllegalArgumentException to the caller.
     */
    private String getFullName(FileInfo parsedUrl) {
        try {
            return URLDecoder.decode(parsedUrl.getFullName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return parsedUrl.getFullName();
        }
    }

    private String getName(FileInfo parsedUrl) {
        try {
            return URLDecoder.decode(parsedUrl.fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return parsedUrl.fileName;
        }
    }

    public int getColdArchiveStatus() {
        if(restoreInfo == null) {
            return COLDARCHIVE_NORMAL;
        }

        // Checked before ongoing-request, so restore information holding both keys reports
        // COLDARCHIVE_RECOVERED.
        if(restoreInfo.has("expiry-date")) {// 解冻完成,expiry: 过期时间
            return COLDARCHIVE_RECOVERED;
        }

        if(restoreInfo.has("ongoing-request")) {// 解冻中
            return COLDARCHIVE_RECOVERING;
        }

        return COLDARCHIVE_NORMAL;
    }

    public String getFullName() {
        return fullName;
    }

    public String getName() {
        return name;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDoctype() {
        return doctype;
    }

    public long getSize() {
        return size;
    }

    public long getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public void setDoctype(int doctype) {
        this.doctype = doctype;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
