package permission;

import android.Manifest;
import android.os.Build;

import app.privacy.PrivacyItem;

/**
 * The permission groups the app asks for at start, each with the line the consent prompt shows for
 * it and the Android permissions it stands for on this device.
 */
public enum AppPermission {
    NOTIFICATIONS(new PrivacyItem("通知权限", new String[]{"用于向您发送文档生成、转换完成等消息通知"}),
            Build.VERSION.SDK_INT >= 33 ? new String[]{Manifest.permission.POST_NOTIFICATIONS} : new String[0]),
    LOCATION(PrivacyItem.privacyItemFour,
            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}),
    STORAGE(PrivacyItem.privacyItemFive,
            Build.VERSION.SDK_INT < 33 ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[0]);

    /** What the consent prompt says about this permission. */
    public final PrivacyItem item;
    /** The Android permissions asked for; empty where this Android version needs none. */
    public final String[] permissions;

    AppPermission(PrivacyItem item, String[] permissions) {
        this.item = item;
        this.permissions = permissions;
    }
}
