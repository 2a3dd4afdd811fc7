package m3;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The context a screen runs in, set to the app's language. The app has no language setting of its
 * own, so that is the device's first language.
 */
public final class LocaleWrapper {
    private LocaleWrapper() {
    }

    public static Context wrap(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(Locale.getDefault());
        return base.createConfigurationContext(configuration);
    }
}
