/*
 * Uploads temporary files or string content to a per-user temp_files folder in OSS and returns the
 * resulting URL through a ProgressCallback. Three static configs describe regional buckets. On
 * first use, ensureConfig picks one of them for the instance, and ensureClient then builds a
 * single OSS client that later uploads reuse. Both upload and uploadBytes build the key
 * keyPrefix/temp_files/appId/uid/name and pass the request to uploadRequest, which starts an
 * asynchronous put and reports progress, the URL or an error.
 */
package app.upload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.priratra.globallibs.entity.OssConfigEntity;
import com.priratra.globallibs.entity.UserInfoEntity;
import com.priratra.globallibs.file.FileInfo;

import app.account.AccountManager;
import app.callback.ProgressCallback;
import app.core.AppConfig;
import app.core.AppUtils;
import app.net.ApiClient;
import app.analytics.Analytics;
import app.analytics.TimingTracker;

/**
 * 临时 OSS 上传器。
 */
public class TempOssUploader {
    /** 中国区配置 */
    public static final OssConfigEntity cnConfig = new OssConfigEntity();

    static {
        // All three configs share the endpoint, keyPrefix and reserved value and differ only in
        // bucket and domain.
        cnConfig.bucket = "sampleapp";
        cnConfig.endpoint = "https://oss-accelerate.aliyuncs.com";
        cnConfig.domain = "http://sampleapp.oss-cn-shenzhen.example/";
        cnConfig.keyPrefix = "sampleapp";
        cnConfig.reserved = 100_014_000;
    }

    /** 美国区配置 */
    public static final OssConfigEntity usConfig = new OssConfigEntity();

    static {
        usConfig.bucket = "sampleapp-us";
        usConfig.endpoint = "https://oss-accelerate.aliyuncs.com";
        usConfig.domain = "http://sampleapp-us.oss-us-east-1.example/";
        usConfig.keyPrefix = "sampleapp";
        usConfig.reserved = 100_014_000;
    }

    /** 全球区配置 */
    public static final OssConfigEntity globalConfig = new OssConfigEntity();

    static {
        globalConfig.bucket = "sampleapp-global";
        globalConfig.endpoint = "https://oss-accelerate.aliyuncs.com";
        globalConfig.domain = "http://sampleapp-global.oss-ap-southeast-1.example/";
        globalConfig.keyPrefix = "sampleapp";
        globalConfig.reserved = 100_014_000;
    }

    /**
     * Created once per instance by ensureClient and reused for every upload after that.
     */
    private OSS oss;
    /**
     * Chosen once per instance by ensureConfig; later account or region changes do not switch it.
     */
    private OssConfigEntity config;

    /**
     * Reads config.endpoint, so config must be set before this runs; ensureConfig assigns it
     * before each call here.
     */
    private void ensureClient() {
        if (oss != null) {
            return;
        }

        OSSCustomSignerCredentialProvider provider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                AppUtils.logDebug("signContent:" + content);
                // Each string to sign goes to AccountManager.getOssSign, and only the returned
                // signature field is handed back to the SDK.
                return AccountManager.getInstance().getOssSign(content).signature;
            }
        };

        oss = new OSSClient(AppConfig.context, AppConfig.serverUrl(config.endpoint), provider);
    }

    private static void reportProgress(ProgressCallback progressCallback,
                                       PutObjectRequest request,
                                       long current,
                                       long total) {
        // For example, 300 of 1200 bytes reports 0.25; a total of 0 gives NaN or infinity rather
        // than an exception.
        progressCallback.onProgress((float) current / total);
    }

    public void ensureConfig() {
        if (config != null) {
            return;
        }

        // Non-global builds always use cnConfig, without looking at the user.
        if (!AppUtils.isGlobal()) {
            config = TempOssUploader.cnConfig;
            ensureClient();
            return;
        }

        UserInfoEntity user = AccountManager.getInstance().getUser();
        // In global builds only a signed-in user with region 99 gets usConfig; a null user or any
        // other region falls back to globalConfig.
        if (user != null && user.region == 99) {
            config = TempOssUploader.usConfig;
        } else {
            config = TempOssUploader.globalConfig;
        }
        ensureClient();
    }

    public void upload(FileInfo fileInfo, ProgressCallback progressCallback) {
        ensureConfig();
        uploadTempFile(fileInfo, progressCallback);
    }

    public void uploadBytes(String content, String fileName, ProgressCallback progressCallback) {
        ensureConfig();

        // For example, appId A and uid 7 give the key keyPrefix/temp_files/A/7/fileName. The bytes
        // come from String.getBytes, which uses the platform default charset (UTF-8 on Android).
        String dir = "temp_files/" + AppConfig.appId + "/" + AppConfig.getUid() + "/";
        String path = config.keyPrefix + "/" + dir + fileName;

        PutObjectRequest request = new PutObjectRequest(config.bucket, path, content.getBytes());
        uploadRequest(dir, fileName, request, progressCallback);
    }

    private void uploadTempFile(FileInfo fileInfo, ProgressCallback progressCallback) {
        String dir = "temp_files/" + AppConfig.appId + "/" + AppConfig.getUid() + "/";
        // File uploads use getUploadName as the object name and send data from fileUri rather than
        // from bytes.
        String fileName = fileInfo.getUploadName();
        String path = config.keyPrefix + "/" + dir + fileName;

        PutObjectRequest request = new PutObjectRequest(config.bucket, path, fileInfo.fileUri);
        uploadRequest(dir, fileName, request, progressCallback);
    }

    private void uploadRequest(String dir,
                               String fileName,
                               PutObjectRequest request,
                               ProgressCallback progressCallback) {
        // Timing starts for each request and is stopped only on success.
        TimingTracker.start();

        request.setProgressCallback((putObjectRequest, currentSize, totalSize) ->
                reportProgress(progressCallback, putObjectRequest, currentSize, totalSize)
        );

        // The shared client sends the request asynchronously, and the result arrives through the
        // callback below.
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest uploadReq, PutObjectResult result) {
                TimingTracker.stop();
                AppUtils.logDebug("UploadSuccess : " + result.getETag() + "," + result.getRequestId());

                // Only the file name is URL-encoded; the URL is the serverUrl form of
                // config.domain followed by keyPrefix/temp_files/appId/uid/ and the encoded name.
                String url = AppConfig.serverUrl(config.domain) + config.keyPrefix + "/" + dir + ApiClient.encodeForUrl(fileName);
                AppUtils.logDebug(url);
                progressCallback.onSuccess(url);
            }

            @Override
            public void onFailure(PutObjectRequest uploadReq,
                                  ClientException clientException,
                                  ServiceException serviceException) {
                // A client-side error is reported first and ends here; if both exceptions are
                // null, no callback is made.
                if (clientException != null) {
                    Analytics.logEvent("文件上传", "UploadFile_client");
                    progressCallback.onError(clientException.getLocalizedMessage());
                    return;
                }

                if (serviceException != null) {
                    // Server failures log the error code, request id, host id and raw message
                    // before the localized message is passed on.
                    Analytics.logEvent("文件上传", "UploadFile_server");
                    AppUtils.logErrorMessage("AliOSSTmp: %s", serviceException.getErrorCode());
                    AppUtils.logErrorMessage("AliOSSTmp: %s", serviceException.getRequestId());
                    AppUtils.logErrorMessage("AliOSSTmp: %s", serviceException.getHostId());
                    AppUtils.logErrorMessage("AliOSSTmp: %s", serviceException.getRawMessage());
                    progressCallback.onError(serviceException.getLocalizedMessage());
                }
            }
        });
    }
}
