package app.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.priratra.globallibs.file.FileInfo;

import java.io.File;
import java.util.List;

import androidx.fragment.app.FragmentActivity;
import app.core.AppUtils;
import app.dialog.LoadingDialogFragment;
import app.files2.FileUtils;

/**
 * 分享工具类
 */
public abstract class ShareUtils {

    /**
     * activity must be a FragmentActivity or the cast throws. Read and write access goes to every
     * package resolving the chooser intent. The result comes back to onActivityResult with request
     * code 1234.
     */
    public static void shareUri(Activity activity, Uri uri) {

        FragmentActivity mainActivity = (FragmentActivity) activity;
        LoadingDialogFragment.dismissDialog(mainActivity);

        FileInfo fi = FileUtils.getFileInfoFromUri(uri);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setType(fi.mimeType);
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        sendIntent = Intent.createChooser(sendIntent, null);
        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            activity.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        activity.startActivityForResult(sendIntent, 1234);
    }

    public static void shareFile(Activity activity, File file) {
        // The file is shared through a Uri from FileUtils rather than its raw path.
        Uri uri = FileUtils.getUriForFile(file);
        ShareUtils.shareUri(activity, uri);
        LoadingDialogFragment.dismissDialog((FragmentActivity) activity);
    }

    /**
     * Shares the file at fpath, then runs onShared once the share sheet is up.
     */
    public static void shareFile(Activity activity, String fpath, Runnable onShared) {
        shareFilePath(activity, fpath);
        onShared.run();
    }

    public static void shareFilePath(Activity activity, String fpath) {
        AppUtils.logDebug("shareFile .. . .");
        shareFile( activity, new File(fpath));
    }
}
