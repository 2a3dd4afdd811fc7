/*
 * A Robolectric test writes values through PrefStore and CredentialEntity. It then simulates a new
 * process by dropping the framework's in-memory preference cache and AppConfig's uuid. Finally it
 * checks that every value is read back from disk, including an increment, a removal, two timed
 * entries and the later clearing of the credential.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.priratra.globallibs.entity.CredentialEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** PrefStore's readable members keep their values across a restart (SharedPreferences read anew from disk). */
@RunWith(RobolectricTestRunner.class)
public class PrefStoreTest {

    /** What a new process sees: no SharedPreferences in memory, nothing cached in AppConfig. */
    private static void restart() throws Exception {
        // Clears the static SharedPreferences cache by reflection, so the next read loads the
        // preference files again instead of the in-memory copy.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        AppConfig.uuid = null;
    }

    @Test
    public void valuesSurviveARestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.context = app;
        AppConfig.uuid = null;
        PrefStore.putString("name", "文档");
        PrefStore.putInt("count", 2);
        // Stored as 2 and incremented once, so 3 is expected after the restart.
        PrefStore.increment("count");
        PrefStore.putLong("coupon_time_key", 1_700_000_000_123L);
        PrefStore.putBoolean("mmkv_first_in", true);
        PrefStore.putString("gone", "x");
        PrefStore.remove("gone");
        // With 3600 the entry still reads back after the restart; with 0 it reads as null.
        PrefStore.putWithOption("session", "url", 3600);
        PrefStore.putWithOption("expired", "url", 0);
        new CredentialEntity().save(42, "tok");
        // Kept to show that after the cache is dropped the uuid is reloaded from storage, not
        // generated anew.
        String uuid = AppConfig.getUuid();

        restart();
        assertEquals("文档", PrefStore.getString("name"));
        assertEquals(3, PrefStore.getInt("count"));
        assertEquals(1_700_000_000_123L, PrefStore.getLong("coupon_time_key"));
        assertTrue(PrefStore.getBoolean("mmkv_first_in"));
        // The boolean is also readable in text form through get.
        assertEquals("true", PrefStore.get("mmkv_first_in"));
        assertTrue(PrefStore.a("name"));
        assertNull(PrefStore.getString("gone"));
        assertEquals("url", PrefStore.getString("session"));
        assertNull(PrefStore.getString("expired"));
        CredentialEntity credential = new CredentialEntity();
        assertEquals(42, credential.uid);
        assertEquals("tok", credential.token);
        assertEquals(uuid, AppConfig.getUuid());

        // Clearing has to reach storage as well: after another restart a fresh CredentialEntity
        // reads uid 0 and a null token.
        credential.clear();
        restart();
        assertEquals(0, new CredentialEntity().uid);
        assertNull(new CredentialEntity().token);
    }
}
