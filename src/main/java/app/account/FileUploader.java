/*
 * Sends files to one of two uploaders held by a shared instance. uploadToStorage and uploadUri use
 * AliOssUploader under a per-user key prefix. uploadByPath, uploadInfo and uploadWithInfo use
 * TempOssUploader. The Uri-only variants first derive a FileInfo from the Uri through FileUtils.
 */
package app.account;

import android.net.Uri;

import com.priratra.globallibs.file.FileInfo;

import app.callback.ProgressCallback;
import app.core.AppConfig;
import app.files2.FileUtils;
import app.upload.AliOssUploader;
import app.upload.TempOssUploader;

public class FileUploader {
    private static FileUploader instance;
    private final AliOssUploader aliUploader = new AliOssUploader();
    private final TempOssUploader tempUploader = new TempOssUploader();

    public static FileUploader getInstance() {
        if (instance == null) {
            instance = new FileUploader();
        }
        return instance;
    }

    public void uploadToStorage(Uri uri, FileInfo fi, ProgressCallback callback) {
        // The uid is read on every call, so the prefix follows whichever account is current at
        // upload time.
        int uid = AppConfig.getUid();
        // The key prefix is user_storage/appId/uid/, so appId 7 with uid 2 gives
        // "user_storage/7/2/".
        String path = "user_storage/" + AppConfig.appId + "/" + uid + "/";
        aliUploader.upload(uri, path, fi, callback);
    }

    public void uploadUri(Uri uri, ProgressCallback callback) {
        uploadToStorage(uri, FileUtils.getFileInfoFromUri(uri), callback);
    }

    public void uploadByPath(String str, String name, ProgressCallback progressCallback) {
        // str and name are forwarded to uploadBytes unchanged.
        tempUploader.uploadBytes(str, name, progressCallback);
    }

    public void uploadInfo(Uri uri, FileInfo fi, ProgressCallback callback) {
        tempUploader.upload(fi, callback);
    }


    public void uploadWithInfo(Uri uri, ProgressCallback callback) {
        FileInfo fi = FileUtils.getFileInfoFromUri(uri);
        uploadInfo(uri, fi, callback);
    }
}
