/*
 * Keeps the app's single account session: the loaded configuration, the current user and whether
 * startup has finished. Startup runs init, which loads the configuration, refreshes the user when
 * a uid is stored, then marks init done and posts event 100. waitForInit and initialize wait on
 * that event. Each login path calls an ApiClient endpoint and stores the returned uid and token,
 * either directly or after a confirm dialog. It then refreshes the user through onUserChanged,
 * which posts 103, and finally posts 101. Logged-in state is only whether a user object is held.
 */
package app.account;

import app.callback.Callback;
import app.callback.Callback2;
import app.callback.CallbackHelper;
import app.callback.ResultCallback2;
import app.config.AppFlags;
import app.core.AppConfig;
import app.core.AppUtils;
import app.core.PrefStore;
import app.core.StringRes;
import app.dialog.TipDialog;
import app.event.Event;
import app.event.EventBus;
import app.upload.AliOssUploader;
import com.priratra.globallibs.entity.AppConfigEntity;
import com.priratra.globallibs.entity.SignatureEntity;
import com.priratra.globallibs.entity.SkuInfoEntity;
import com.priratra.globallibs.entity.UserInfoEntity;
import org.json.JSONObject;

public class AccountManager {
    /**
     * Set by markInitDone and never cleared; once true, waitForInit calls back at once instead of
     * listening.
     */
    private boolean initDone = false;
    public AppConfigEntity appConfig;
    private UserInfoEntity user;
    private static AccountManager instance;
    /**
     * Guards tryInit so that initServices runs through it at most once; initAndCheck starts
     * services without setting it.
     */
    private boolean sdkInited = false;
    /**
     * Listener that waitForInit registers for event 100; onInitDone unregisters it and sets it
     * back to null.
     */
    app.event.Callback initListener;

    /**
     * Unregisters before calling back, so later posts of event 100 do not reach this callback
     * again. The event itself is ignored and the callback receives null.
     */
    private void onInitDone(Callback2 callback, Event event) {
        if (initListener != null) {
            EventBus.getInstance().unregister(initListener);
            initListener = null;
        }
        callback.onResult(null);
    }

    /**
     * Shared end of the bind-login flows; type is 1 from bindWechatLogin and 2 from
     * bindPhoneLogin, and is passed to TipDialog. With an empty or absent token (optString yields
     * "") the login completes at once and nothing is stored. Otherwise nothing happens until the
     * user answers the dialog.
     */
    private void handleLoginResult(int type, JSONObject jObj, ResultCallback2 callback) {

        String token = jObj.optString("token");
        if (token.isEmpty()) {
            completeLogin(jObj, callback);
            return;
        }

        // 弹出确认框，确认后注销并保存新的登录信息
        TipDialog dialog = new TipDialog(type);
        dialog.showWithListener(AppService.getInstance().activity, new Callback() {
            @Override
            public void onError(Object message) {
                CallbackHelper.onError(this, message);
            }

            @Override
            public void onCancel() {
                // Cancelling stores nothing and fails the login with the localized cancel message.
                callback.onError(AppConfig.context.getString(StringRes.loginCancelled));
            }

            @Override
            public void onConfirm() {
                // Order matters: logout resets the old settings and user first, and only then are
                // the new uid and token saved, so the reset cannot touch the new values.
                logout();
                AppConfig.saveSettings(jObj.optInt("uid"), jObj.optString("token"));
                completeLogin(jObj, callback);
            }
        });
    }

    /**
     * Retry path for init when the configuration query fails: waits 1000 ms and runs init again,
     * with no limit on the number of tries.
     */
    private void scheduleInit() {
        AppUtils.runDelayed(1000, () -> {
            initAfterDelay();
        });
    }

    /**
     * Final step of every init branch: configuration loaded with or without a user refresh, or
     * refresh failed. Posts 100 to release waitForInit, and also posts 101 when a user is held.
     */
    private void markInitDone() {
        initDone = true;
        EventBus.getInstance().post(100);
        if (isLoggedIn()) {
            EventBus.getInstance().post(101);
        }
    }

    /**
     * Created lazily on the first call; all state of this class lives on this one instance.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Starts the SDKs, releases Helper and sends report action 1 through ApiClient.reportAll.
     */
    private void initServices() {
        AppUtils.startSdks();
        Helper.getInstance().release();
        ApiClient.getInstance().reportAll(1);
    }

    private void initAfterDelay() {
        init();
    }

    /**
     * Resets stored settings and posts 102. It then clears the user through onUserChanged, which
     * also erases the saved id and posts 103.
     */
    public void logout() {
        AppConfig.resetSettings();
        EventBus.getInstance().post(102);
        onUserChanged(null);
    }

    /**
     * Unlike loginByPhone, this goes through handleLoginResult, which may ask for confirmation
     * before replacing the stored session; resetOldAccount is forwarded to the request.
     */
    public void bindPhoneLogin(String phone, String vcode, boolean resetOldAccount, ResultCallback2 callback) {
        ApiClient.getInstance().bindPhoneLogin(phone, vcode, resetOldAccount, new ResultCallback2() {

            @Override
            public void onError(Object message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(Object msg) {
                onResult((JSONObject) msg);
            }

            public void onResult(JSONObject msg) {
                handleLoginResult(2, msg, callback);
            }
        });
    }

    /**
     * Stores whatever uid and token the reply holds and refreshes the user, with no confirmation
     * dialog.
     */
    public void loginByPhone(String phone, String vcode, ResultCallback2 callback) {
        ApiClient.getInstance().phoneLogin(phone, vcode, new ResultCallback2() {

            @Override
            public void onError(Object message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(Object msg) {
                onResult((JSONObject) msg);
            }

            public void onResult(JSONObject msg) {
                applyLoginInfo(msg, callback);
            }
        });
    }

    /**
     * Marks the first launch done and starts services directly; sdkInited stays false, so a later
     * tryInit runs initServices again.
     */
    public void initAndCheck() {
        markFirstLaunch();
        initServices();
    }

    /**
     * Same request as requestSmsCode; the callback receives the vcode string taken from the reply.
     */
    public void sendSmsCode(String phone, ResultCallback2 callback) {
        ApiClient.getInstance().getSmsCode(phone, callback);
    }

    /**
     * The callback may be null for a silent refresh. On success the new user passes through
     * onUserChanged before the callback gets true, so callers already see the updated user.
     */
    public void refreshUserInfo(ResultCallback2 callback) {
        ApiClient.getInstance().getUserInfo(new ResultCallback2() {
            @Override
            public void onError(Object message) {
                if (callback == null) {
                    return;
                }
                callback.onError(message);
            }

            @Override
            public void onSuccess(Object msg) {
                onUserInfo((UserInfoEntity) msg);
            }

            public void onUserInfo(UserInfoEntity info) {
                onUserChanged(info);
                if (callback == null) {
                    return;
                }
                callback.onSuccess(true);
            }
        });
    }

    /**
     * Writes the flag that isFirstLaunchDone reads, then posts 106.
     */
    public void markFirstLaunch() {
        PrefStore.putBoolean("mmkv_first_in", true);
        EventBus.getInstance().post(106);
    }

    /**
     * cfg must not be null, since its ossConfig is read and handed to the uploader.
     */
    public void setAppConfig(AppConfigEntity cfg) {
        this.appConfig = cfg;
        AliOssUploader.setConfig(cfg.ossConfig);
    }

    /**
     * setUser runs first so that this.user is the new object in the branch below. With a global
     * build the AuthState token is copied into the user. Otherwise the sku title is saved as the
     * id, and nothing is saved when skuInfo is null. A null user clears the saved id. Event 103 is
     * posted in every case.
     */
    public void onUserChanged(UserInfoEntity user) {
        setUser(user);
        String userId;
        if (user != null) {
            if (AppUtils.isGlobal()) {
                this.user.setToken(AuthState.getInstance().getToken());
            } else {
                SkuInfoEntity skuInfo = user.skuInfo;
                if (skuInfo != null) {
                    userId = skuInfo.title;
                    saveUserId(userId);
                }
            }
        } else {
            userId = null;
            saveUserId(userId);
        }

        EventBus.getInstance().post(103);
    }

    public void saveUserId(String title) {
        UserInfoEntity.persistId(title);
    }

    /**
     * Synchronous: returns only after ApiClient.getOssSign's blocking request completes.
     */
    public SignatureEntity getOssSign(String cType) {
        return ApiClient.getInstance().getOssSign(cType);
    }

    /**
     * Like applyLoginInfo but without saving settings, which handleLoginResult has already done or
     * skipped. islogin is read before the refresh, and optBoolean gives false when it is missing.
     * The callback gets that flag, not the refresh result.
     */
    private void completeLogin(JSONObject jObj, ResultCallback2 callback) {
        Boolean loginSuccess = jObj.optBoolean("islogin");
        refreshUserInfo(new ResultCallback2() {
            @Override
            public void onError(Object message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(Object msg) {
                onRefreshed((Boolean) msg);
            }

            public void onRefreshed(Boolean aBoolean) {
                EventBus.getInstance().post(101);
                callback.onSuccess(loginSuccess);
            }
        });
    }

    public void setUser(UserInfoEntity user) {
        this.user = user;
    }

    /**
     * Called at the end of every init pass, so services may start on a retry pass even when
     * earlier passes skipped them because first launch was not yet done.
     */
    public void tryInit() {
        if (sdkInited) {
            return;
        }

        if (isFirstLaunchDone()) {
            initServices();
            sdkInited = true;
            AppUtils.logDebug("sdk inited");
        }
    }

    /**
     * Fails with a null message when a user is already held, so it never replaces an existing
     * session.
     */
    public void loginByUuid(ResultCallback2 callback) {
        if (isLoggedIn()) {
            callback.onError(null);
            return;
        }

        ApiClient.getInstance().uuidLogin(new ResultCallback2() {
            @Override
            public void onError(Object message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(Object msg) {
                onResult((JSONObject) msg);
            }

            public void onResult(JSONObject msg) {
                applyLoginInfo(msg, callback);
            }
        });
    }

    /**
     * Saves the uid and token before refreshing, so the user query is issued after they are
     * stored. When islogin is false it sends report action 4. Event 101 is posted only after a
     * successful refresh. A failed refresh passes the error on, but the settings stay saved.
     */
    private void applyLoginInfo(JSONObject jobj, ResultCallback2 callback) {
        AppConfig.saveSettings(jobj.optInt("uid"), jobj.optString("token"));
        boolean loginSuccess = jobj.optBoolean("islogin");
        if (!loginSuccess) {
            ApiClient.getInstance().reportAll(4);
        }
        refreshUserInfo(new ResultCallback2() {
            @Override
            public void onError(Object message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(Object msg) {
                onRefreshed((Boolean) msg);
            }

            public void onRefreshed(Boolean aBoolean) {
                EventBus.getInstance().post(101);
                callback.onSuccess(loginSuccess);
            }
        });
    }

    public void bindWechatLogin(String code, boolean resetOldAccount, ResultCallback2 callback) {
        ApiClient.getInstance().wechatBindLogin(code, resetOldAccount, new ResultCallback2() {
            @Override
            public void onError(Object message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(Object msg) {
                onResult((JSONObject) msg);
            }

            public void onResult(JSONObject msg) {
                handleLoginResult(1, msg, callback);
            }
        });
    }

    public void loginByWechat(String code, ResultCallback2 callback) {
        ApiClient.getInstance().wechatLogin(code, new ResultCallback2() {
            @Override
            public void onError(Object message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(Object msg) {
                onResult((JSONObject) msg);
            }

            public void onResult(JSONObject msg) {
                applyLoginInfo(msg, callback);
            }
        });
    }

    /**
     * Each pass clears the saved id and requests the configuration. Without waiting for that reply
     * it then calls tryInit. On failure scheduleInit repeats this whole pass after 1000 ms.
     */
    public void init() {
        // 重置一下id
        saveUserId(null);

        // 1. 查询cfg
        ApiClient.getInstance().queryCfg(new ResultCallback2() {
            @Override
            public void onError(Object message) {
                scheduleInit();
            }

            @Override
            public void onSuccess(Object msg) {
                onConfig((AppConfigEntity) msg);
            }

            public void onConfig(AppConfigEntity appConfigEntity) {
                setAppConfig(appConfigEntity);

                // 2. cfg查询成功后，按条件刷新用户信息
                if (AppConfig.hasUid()) {
                    // Any outcome of this refresh, failure included, ends in markInitDone, so
                    // waiters are released either way.
                    refreshUserInfo(new ResultCallback2() {
                        @Override
                        public void onError(Object message) {
                            markInitDone();
                        }

                        @Override
                        public void onSuccess(Object msg) {
                            onRefreshed((Boolean) msg);
                        }

                        public void onRefreshed(Boolean aBoolean) {
                            markInitDone();
                        }
                    });
                } else {
                    // No stored uid: init finishes without a user query.
                    markInitDone();
                }
            }
        });
        tryInit();
    }

    /**
     * Binds the number to the current account, then refreshes the user; the callback gets true
     * only after both requests succeed.
     */
    public void bindPhone(String phone, String vcode, ResultCallback2 callback) {
        ApiClient.getInstance().bindPhoneNumber(phone, vcode, new ResultCallback2() {
            @Override
            public void onError(Object message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(Object msg) {
                refreshUserInfo(new ResultCallback2() {
                    @Override
                    public void onError(Object message) {
                        callback.onError(message);
                    }

                    @Override
                    public void onSuccess(Object msg) {
                        onRefreshed((Boolean) msg);
                    }

                    public void onRefreshed(Boolean aBoolean) {
                        callback.onSuccess(true);
                    }
                });
            }

        });
    }

    /**
     * With device login disabled it reports whether a user is held, and with a user already
     * present it reports true. Otherwise it runs loginByUuid and reports back on the main thread.
     * On success it reports isLoggedIn after the refresh, not the islogin flag.
     */
    public void autoLogin(Callback2 callback) {
        if (!AppFlags.uuidLoginEnabled) {
            callback.onResult(user != null);
            return;
        }

        if (isLoggedIn()) {
            callback.onResult(true);
            return;
        }

        // 如果没有登录，调用uuid登录
        loginByUuid(new ResultCallback2() {
            @Override
            public void onError(Object message) {
                AppUtils.logDebug("uuid login failed");
                AppUtils.runOnMain(() -> callback.onError(message));
            }

            @Override
            public void onSuccess(Object msg) {
                onLoggedIn((Boolean) msg);
            }

            public void onLoggedIn(Boolean aBoolean) {
                AppUtils.logDebug("uuid login success");
                AppUtils.runOnMain(() -> callback.onResult(isLoggedIn()));
            }
        });
    }

    /**
     * Removes the flag, so isFirstLaunchDone turns false again while firstLaunchGuard is on.
     */
    public void clearFirstLaunch() {
        PrefStore.remove("mmkv_first_in");
    }

    /**
     * Calls back with null at once if init has already finished; otherwise waits for the next
     * event 100 from markInitDone.
     */
    public void waitForInit(Callback2 callback) {
        if (isInitDone()) {
            callback.onResult(null);
            return;
        }

        initListener = (event) -> onInitDone(callback, event);
        EventBus.getInstance().register(100, initListener);
    }

    public void requestSmsCode(String phone, ResultCallback2 callback) {
        ApiClient.getInstance().getSmsCode(phone, callback);
    }

    /**
     * The user's numeric id as text, or the device uuid from AppConfig when no user is held.
     */
    public String getUserId() {
        UserInfoEntity user = AccountManager.getInstance().getUser();
        if (user != null) {
            return String.valueOf(user.id);
        } else {
            return AppConfig.getUuid();
        }
    }

    public UserInfoEntity getUser() {
        return user;
    }

    /**
     * Always true when firstLaunchGuard is off; otherwise returns the stored flag that
     * markFirstLaunch sets and clearFirstLaunch removes.
     */
    public boolean isFirstLaunchDone() {
        if (!AppFlags.firstLaunchGuard) {
            return true;
        }
        return PrefStore.getBoolean("mmkv_first_in");
    }

    public boolean isInitDone() {
        return initDone;
    }

    public Boolean isLoggedIn() {
        return user != null;
    }

    /**
     * False with no user; otherwise the user object decides, and isTrial follows the same pattern.
     */
    public Boolean isVip() {
        if (user == null) {
            return false;
        }
        return user.isVipUser();
    }

    public Boolean isTrial() {
        if (user == null) {
            return false;
        }
        return user.isTrialUser();
    }

    /**
     * Starts the session: the configuration and user query (init), then, once that is done, the
     * device login when nobody is logged in. The callback gets the autoLogin result.
     */
    public void initialize(Callback2 callback) {
        init();
        // If init had already finished before this call, waitForInit runs autoLogin at once;
        // otherwise autoLogin waits for event 100.
        waitForInit(done -> autoLogin(callback));
    }
}
