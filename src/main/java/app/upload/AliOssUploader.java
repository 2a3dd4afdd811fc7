/*
 * Uploads a local file Uri to an OSS bucket through the OSS Android SDK and reports progress, the
 * resulting URL or an error through a ProgressCallback. upload first calls initConfig, which fills
 * the shared static config once, unless setConfig already supplied one, with a bucket, endpoint,
 * domain and key prefix chosen by AppUtils.isGlobal. It then adds a timestamp to the file name,
 * builds the object key as keyPrefix/dir/name and hands the request to uploadFile. uploadFile
 * creates a client that signs through AccountManager and starts an asynchronous put. On success,
 * buildObjectUrl turns the same dir and name into the returned URL.
 */
package app.upload;

import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.priratra.globallibs.entity.OssConfigEntity;
import com.priratra.globallibs.file.FileInfo;

import app.account.AccountManager;
import app.callback.ProgressCallback;
import app.core.AppConfig;
import app.core.AppUtils;
import app.net.ApiClient;
import app.analytics.Analytics;
import app.analytics.TimingTracker;

public class AliOssUploader {
    // 上传任务对象
    private OSSAsyncTask uploadTask;

    // 日志标签
    final String logTag = "AliOSS";


    /**
     * Turns byte counts into a fraction, for example 512 of 2048 bytes gives 0.25. With a total of
     * 0 the float division gives NaN or infinity instead of throwing.
     */
    private static void reportProgress(ProgressCallback progressCallback, PutObjectRequest request, long current, long total) {
        progressCallback.onProgress((float) current / total);
    }

    // OSS配置信息对象
    private static OssConfigEntity config;

    // 设置OSS配置
    public static void setConfig(OssConfigEntity config) {
        // The config is static, so a value set here is shared by all instances and makes
        // initConfig keep it instead of the defaults.
        AliOssUploader.config = config;
    }

    // 上传文件到OSS的核心方法
    private void uploadFile(PutObjectRequest request, String dir, String fileName, FileInfo fileInfo, ProgressCallback progressCallback) {
        // Timing starts here and is stopped only in the success callback.
        TimingTracker.start();

        // 创建OSS自定义签名提供者
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                AppUtils.logDebug("signContent:" + content);
                // Each string the SDK needs signed goes to AccountManager.getOssSign, and only the
                // signature field is returned to the SDK.
                return AccountManager.getInstance().getOssSign(content).signature;
            }
        };

        AppUtils.logDebug("AliOSS uploadFile:" + fileName);

        // 创建OSS客户端实例
        OSS oss = new OSSClient(AppConfig.context, AppConfig.serverUrl(config.endpoint), credentialProvider);

        // 设置上传进度回调
        request.setProgressCallback((request1, currentSize, totalSize) -> {
            // SDK progress reaches the caller as a fraction through reportProgress.
            reportProgress(progressCallback, request1, currentSize, totalSize);
        });

        // 异步上传文件
        uploadTask = oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            // 上传成功回调
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                TimingTracker.stop();
                AppUtils.logDebug("UploadSuccess");
                AppUtils.logDebug(result.getETag());
                AppUtils.logDebug(result.getRequestId());
                // The URL uses the same dir and timestamped name that upload used to build the
                // request key.
                String url = buildObjectUrl(dir, fileName);
                progressCallback.onSuccess(url);
            }

            // 上传失败回调
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 客户端异常处理
                if (clientException != null) {
                    // A client-side error is reported first and ends here, skipping the server
                    // branch; if both exceptions are null, no callback is made.
                    Analytics.logEvent("文件上传", "UploadFile_client");
                    progressCallback.onError(clientException.getLocalizedMessage());
                    return;
                }
                // 服务端异常处理
                if (serviceException != null) {
                    // Server failures log the error code, request id, host id and raw message
                    // before the localized message is passed on.
                    Analytics.logEvent("文件上传", "UploadFile_server");
                    // 输出异常日志用于调试
                    AppUtils.logErrorMessage(logTag + ": %s", serviceException.getErrorCode());
                    AppUtils.logErrorMessage(logTag + ": %s", serviceException.getRequestId());
                    AppUtils.logErrorMessage(logTag + ": %s", serviceException.getHostId());
                    AppUtils.logErrorMessage(logTag + ": %s", serviceException.getRawMessage());
                    progressCallback.onError(serviceException.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 初始化OSS配置，根据区域选择相应的bucket、endpoint和域名
     */
    public void initConfig() {
        // SDK logging is turned on only in debuggable builds, and this check runs on every call.
        if (AppUtils.isDebuggable()) {
            OSSLog.enableLog();
        }

        //已经配置了
        if (config != null) {
            // An existing config, from an earlier call or from setConfig, is kept as it is.
            return;
        }

        // 创建新的配置实例
        config = new OssConfigEntity();

        // isGlobal chooses between two sets of bucket, endpoint and domains; keyPrefix is the same
        // for both.
        if (AppUtils.isGlobal()) {
            config.bucket = "sampleapp-global";
            config.endpoint = "https://oss-accelerate.aliyuncs.com";
            config.domain = "http://sampleapp-global.oss-accelerate.example/";
            config.assetDomain = "http://3.global.sampleapp.example/";
        } else {
            config.bucket = "sampleapp";
            config.endpoint = "https://oss-cn-shenzhen.aliyuncs.com";
            config.domain = "https://sampleapp.oss-cn-shenzhen.example/";
            config.assetDomain = "http://3.sampleapp.example/";
        }

        config.keyPrefix = "sampleapp";
    }


    /**
     * Reads the static config, so initConfig or setConfig must have run first. Only the file name
     * is URL-encoded and dir is used as given: dir "img/" with name n gives key keyPrefix/img/
     * plus the encoded n, appended to the serverUrl form of config.domain.
     */
    public String buildObjectUrl(String dir, String fileName) {
        //这里需要对路径进行编码处理
        String path = dir + ApiClient.encodeForUrl(fileName);

        String key = config.keyPrefix + "/" + path;

        AppUtils.logDebug(key);

        String url = AppConfig.serverUrl(config.domain) + key;

        return url;
    }

    public void upload(Uri fileUri, String dir, FileInfo fileInfo, ProgressCallback callback) {
        initConfig();

        // The object name gets a "-" plus Unix-time suffix from getNameWithSuffix, and both the
        // key and the returned URL are built from it.
        String name = fileInfo.getNameWithSuffix("-" + app.util.AppUtils.getUnixTimeString());

        // 构建完整的OSS路径
        String path = config.keyPrefix + "/" + dir + name;

        //创建上传请求
        PutObjectRequest request = new PutObjectRequest(config.bucket, path, fileUri);

        // The wrapper passes errors, progress and the URL to the caller's callback unchanged.
        uploadFile(request, dir, name, fileInfo, new ProgressCallback() {
            @Override
            public void onError(Object message) {
                callback.onError(message);
            }

            @Override
            public void onProgress(float progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onSuccess(String url) {
                callback.onSuccess(url);
            }
        });
    }
}
