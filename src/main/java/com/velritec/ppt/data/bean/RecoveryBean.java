/*
 * Holds one history entry and derives its name, extension and full name from the url when it is
 * constructed. FileUtils splits the url into these parts, and each part is then URL-decoded, so
 * "my%20deck" becomes "my deck".
 */
package com.velritec.ppt.data.bean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Objects;

import com.priratra.globallibs.file.FileInfo;

import app.files2.FileUtils;

public class RecoveryBean {
    public String name;
    public String url;
    public Long time;
    public String ext;
    public String fullName;
    public Long size;
    public Long expiryDate;
    public String status;
    public Boolean ongoing;

    public final static String COLDARCHIVE = "ColdArchive";
    public final static String STANDARD = "Standard";

    public RecoveryBean(String url, Long time, Long size, String status, Boolean ongoing, Long expiryDate) {
        this.url = url;
        this.time = time;
        this.size = size;
        this.status = status;
        this.ongoing = ongoing;
        this.expiryDate = expiryDate;
        FileInfo parsedUrl = FileUtils.getFileInfoFromPath(url);
        this.name = getUTF8String(parsedUrl.fileName);
        this.ext = getUTF8String(parsedUrl.fileExt);
        this.fullName = getUTF8String(parsedUrl.getFullName());
    }

    /**
     * URLDecoder turns %XX escapes into UTF-8 characters and '+' into a space. The checked
     * exception cannot arise for "UTF-8", and if it did the input would be returned unchanged.
     */
    private String getUTF8String(String str) {
        try {
            str = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // keep the undecoded string
        }
        return str;
    }

    /**
     * equals and hashCode use the same fields, which keeps them consistent. ext is left out of
     * both, but it is derived from url, which is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecoveryBean that = (RecoveryBean) o;
        return Objects.equals(url, that.url)
                && Objects.equals(time, that.time)
                && Objects.equals(size, that.size)
                && Objects.equals(status, that.status)
                && Objects.equals(ongoing, that.ongoing)
                && Objects.equals(expiryDate, that.expiryDate)
                && Objects.equals(name, that.name)
                && Objects.equals(fullName, that.fullName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, time, size, status, ongoing, expiryDate, name, fullName);
    }
}
