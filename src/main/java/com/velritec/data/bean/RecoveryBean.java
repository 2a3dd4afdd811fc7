/*
 * Holds one recovery entry as parsed from the server and derives display names from its url. The
 * constructor asks FileUtils for the file info of the url. It then URL-decodes the name, ext and
 * full name, so percent-escapes and plus signs come out as readable characters.
 */
package com.velritec.data.bean;

import com.priratra.globallibs.file.FileInfo;

import app.files2.FileUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Objects;

public class RecoveryBean {
    public String url;
    public Long time;
    public Long size;
    public String status;
    public Boolean ongoing;
    public Long expiryDate;
    public String name;
    public String ext;
    public String fullName;

    public static final String COLDARCHIVE = "ColdArchive";
    public static final String STANDARD = "Standard";

    /**
     * Decodes as UTF-8, so "my%20file" and "my+file" both become "my file". If the charset were
     * unsupported, the input is returned unchanged.
     */
    private String urlDecode(String encoded) {
        try {
            return URLDecoder.decode(encoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return encoded;
        }
    }

    public RecoveryBean(String url, Long time, Long size, String status, Boolean ongoing, Long expiryDate
    ) {
        this.url = url;
        this.time = time;
        this.size = size;
        this.status = status;
        this.ongoing = ongoing;
        this.expiryDate = expiryDate;

        // info is used straight away, so getFileInfoFromPath must return non-null for every url
        // passed in.
        FileInfo info = FileUtils.getFileInfoFromPath(url);
        name = urlDecode(info.fileName);
        ext = urlDecode(info.fileExt);
        fullName = urlDecode(info.getFullName());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecoveryBean that = (RecoveryBean) o;
        // ext is compared neither here nor in hashCode, which keeps the two consistent. ext comes
        // from the same url anyway.
        return Objects.equals(url, that.url) &&
                Objects.equals(time, that.time) &&
                Objects.equals(size, that.size) &&
                Objects.equals(status, that.status) &&
                Objects.equals(ongoing, that.ongoing) &&
                Objects.equals(expiryDate, that.expiryDate) &&
                Objects.equals(name, that.name) &&
                Objects.equals(fullName, that.fullName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, time, size, status, ongoing, expiryDate, name, fullName
        );
    }
}
