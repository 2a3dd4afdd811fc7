/*
 * A Robolectric test runs ApiClient against a local replacement server. It logs a device in,
 * checks the query parameters and the x signature that buildUrl adds, then drives two error paths:
 * an error code and a 403. The get helper turns the callback API into a blocking call. setUp
 * starts the server and sets the app.server property before the context is initialized; tearDown
 * clears the property and stops the server.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import app.base.Listener;
import app.callback.ResultCallback2;
import app.core.AppConfig;
import app.core.AppUtils;
import app.event.EventBus;
import app.util.Md5Utils;

import com.priratra.globallibs.entity.ApiResultEntity;
import com.priratra.globallibs.entity.CredentialEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.ReplacementServer;

/** The API transport against the replacement server: signed requests, error codes, 403. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start(0);
        // Set before initContext and before any request, so the client sends its calls to the
        // replacement server.
        System.setProperty("app.server", server.url());
        // A listener whose methods all do nothing.
        AppUtils.hooks = new Listener() {
            public void onStart() { }
            public void onProgress(int progress) { }
            public void onFinish() { }
            public void onEvent(String event, Map extraData) { }
        };
        AppConfig.initContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty("app.server");
        server.stop();
    }

    /** The callback's outcome: the JSONObject of onSuccess, or what onError got. */
    private static Object get(String path, Map<String, Object> params) throws Exception {
        // A one-element array and a latch carry the outcome out of the callback, which may run on
        // another thread; await turns the call into a blocking one.
        Object[] result = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        new ApiClient().getWithCallback(path, new HashMap<>(params), new ResultCallback2<Object>() {
            @Override
            public void onSuccess(Object data) {
                result[0] = data;
                done.countDown();
            }

            @Override
            public void onError(Object error) {
                result[0] = error;
                done.countDown();
            }
        });
        // Fails the test if neither callback fires within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void signsRequestsAndHandlesErrorCodes() throws Exception {
        // The uid and token returned here are what the signed calls below need; saveSettings makes
        // them the current credential.
        JSONObject login = (JSONObject) get("/user/UUIDLogin", Map.of("uuid", AppConfig.getUuid(), "devicemodel", "test"));
        int uid = login.getInt("uid");
        String token = login.getString("token");
        AppConfig.saveSettings(uid, token);

        Uri url = Uri.parse(new ApiClient().buildUrl("/user/GetUInfo", new HashMap<>()));
        assertTrue(url.getPath().endsWith("/user/GetUInfo"));
        // buildUrl has to add each of these parameters; d carries the device uuid and u carries
        // the uid.
        for (String key : new String[]{"a", "c", "v", "l", "n", "d", "t", "z"}) {
            assertTrue(key, url.getQueryParameterNames().contains(key));
        }
        assertEquals(AppConfig.getUuid(), url.getQueryParameter("d"));
        assertEquals(String.valueOf(uid), url.getQueryParameter("u"));
        // x is the MD5 of uid, token and the t parameter joined by underscores, plus a fixed
        // suffix; for example uid 7, token tok and t 123 hash 7_tok_123_SIGN_SALT.
        assertEquals(Md5Utils.md5(uid + "_" + token + "_" + url.getQueryParameter("t") + "_SIGN_SALT"), url.getQueryParameter("x"));

        // the server checks x: a signed call gets the user
        assertEquals(uid, ((JSONObject) get("/user/GetUInfo", Map.of())).getInt("id"));

        // code != 0: onError with the code and message, the login stays
        ApiResultEntity wrongCode = (ApiResultEntity) get("/user/PhoneLogin", Map.of("phone", "13800000000", "vcode", "000000"));
        // The replacement server answers this phone and code pair with 503, which resolveError
        // maps to ResultCode.VCODE_ERR.
        assertEquals(503, wrongCode.code);
        assertEquals(ResultCode.VCODE_ERR, ApiResultEntity.resolveError(wrongCode));
        assertEquals(uid, AppConfig.getUid());

        // 403: the credential is cleared (also where it is stored) and event 105 is posted
        int[] posted = new int[1];
        // Registered before the call so that event 105 is captured; the handler records the id it
        // receives.
        EventBus.getInstance().register(105, event -> posted[0] = event.id);
        // The stored token no longer matches the one the server issued, so the signature check
        // fails and the server answers 403.
        AppConfig.saveSettings(uid, "not-the-token");
        ApiResultEntity denied = (ApiResultEntity) get("/user/GetUInfo", Map.of());
        assertEquals(403, denied.code);
        // Runs the pending main-looper tasks, so an event delivered there has reached the handler
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(105, posted[0]);
        assertEquals(0, AppConfig.getUid());
        assertEquals(0, new CredentialEntity().uid);
    }
}
