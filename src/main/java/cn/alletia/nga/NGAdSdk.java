/*
 * Wraps TTAdSdk behind a static facade that initializes, starts and hands out ad loaders. init
 * fills the shared SdkConfigHolder, replaces the static sdkCore and calls initSdk. It then fetches
 * app data and requests remote init on a network thread. On success it builds a TTAdConfig on the
 * UI thread from the response and the caller's NGAdConfig, initializes TTAdSdk and reports the
 * result to the init-state receiver, the stat reporter and the Callback. start is a separate step
 * that starts TTAdSdk and then applies the start value held in sdkCore. getAdManager lazily wraps
 * TTAdSdk's manager so each created loader is an ElnotoAdLoader.
 */
package cn.alletia.nga;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.alletia.nga.ad.NGAdBase;
import cn.alletia.nga.ad.NGAdManager;
import cn.alletia.nga.config.NGAdConfig;
import cn.alletia.nga.config.NGAdSpProvider;
import cn.alletia.nga.inner.AppDataFetcher;
import cn.alletia.nga.inner.AppEnvironment;
import cn.alletia.nga.inner.Base64Helper;
import cn.alletia.nga.inner.ClientInfoUtils;
import cn.alletia.nga.inner.CollectionUtils;
import cn.alletia.nga.inner.ComponentScanner;
import cn.alletia.nga.inner.DecodeException;
import cn.alletia.nga.inner.EnvInfoUtils;
import cn.alletia.nga.inner.ExtraConfig;
import cn.alletia.nga.inner.ExtraConfigHolder;
import cn.alletia.nga.inner.InfoProvider;
import cn.alletia.nga.inner.InitRequester;
import cn.alletia.nga.inner.InitStateReceiver;
import cn.alletia.nga.inner.KeyValueStore;
import cn.alletia.nga.inner.RuntimeState;
import cn.alletia.nga.inner.SdkConfigHolder;
import cn.alletia.nga.inner.SdkCore;
import cn.alletia.nga.inner.SdkFactory;
import cn.alletia.nga.inner.SdkInitializer;
import cn.alletia.nga.inner.StartHandler;
import cn.alletia.nga.inner.StringDecoder;
import cn.alletia.nga.inner.ThreadPoolExecutor;
import cn.alletia.nga.inner.ThreadType;
import cn.alletia.nga.stat.StatReporter;

import app.elnoto.adapter.ElnotoAdLoader;
import app.sdk.SubKeyUpdateTask;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import debug.DebugSwitch;
import log.NetLogger;

public class NGAdSdk {
    public static final String TAG = "NGAdSdk";

    /**
     * Built on the first getAdManager call and kept afterwards; release does not clear it.
     */
    public static NGAdManager adManager;
    /**
     * Replaced by every init call and set to null by release; the network task,
     * InfoProvider.getAppData and start all read it at the time they run.
     */
    public static SdkCore sdkCore;

    /**
     * Returns the same field as getCoreInstance, so both give null before init or after release.
     */
    public static SdkCore getSdkCore() {
        return sdkCore;
    }

    /**
     * Builds the SdkInitializer from two decoded values, a fixed version string and mode 2. init
     * calls it only after SdkConfigHolder is configured, and the builder's extra-info lambda reads
     * that holder.
     */
    public static void initSdk(final Application context) {
        String appId = "";
        String token = "";

        // If decoding throws DecodeException the value stays the empty string and initialization
        // still goes on; the same holds for the token below.
        try {
            appId = StringDecoder.decode(new String(
                    Base64Helper.decode("QjkyNkZBQTVCRUQyQTNEQzEyMkUxOTM1Qzg3RjUxMDU=")));
        } catch (DecodeException ignored) {

        }

        try {
            token = StringDecoder.decode(new String(
                    Base64Helper.decode("RUU1ODMzNDdFQjQ3OURCQ0Q5MUIxNjA0QjY0OUU3OEU5RTQxQzExNkE5RjM1REMyMzUxMEMyOTBDMDk4MTE3Qjk3RTJGQTgwNzJGNjhBOTBGRkNDNkY2RUI1Q0IxQzdG")));
        } catch (DecodeException ignored) {

        }

        // The lambda is not evaluated here; SdkInitializer gets the holder's extra info only when
        // it invokes it.
        SdkInitializer.Builder builder = new SdkInitializer.Builder(
                context, appId, token,
                "3.1.0.1",
                () -> SdkConfigHolder.getInstance().getExtraInfo());

        builder.setMode(2);

        SdkInitializer.getInstance().init(builder);
    }

    /**
     * True only when the component scan result is non-empty according to CollectionUtils.isEmpty.
     */
    public static boolean checkSupport(Context context) {
        return !CollectionUtils.isEmpty(new ComponentScanner().scan(context));
    }

    public static SdkCore getCoreInstance() {
        return sdkCore;
    }

    /**
     * 获取广告管理
     */
    public static NGAdManager getAdManager() {
        if (adManager == null) {
            adManager = new NGAdManager() {
                @Override
                public NGAdBase createAdNative(Context context) {
                    // Every call asks TTAdSdk for a fresh ad native and wraps it, so loaders are
                    // never shared between calls.
                    return new ElnotoAdLoader(TTAdSdk.getAdManager().createAdNative(context));
                }

                @Override
                public String getSDKVersion() {
                    return TTAdSdk.getAdManager().getSDKVersion();
                }
            };
        }

        return adManager;
    }

    /**
     * 初始化NGAdSdk
     *
     * @param activity
     * @param config
     */
    public static void init(Activity activity, NGAdConfig config, final Callback callback) {
        // Delegates to the deprecated Context overload, so it is the non-deprecated way in with
        // identical behaviour.
        init((Context) activity, config, callback);
    }

    /**
     * 初始化NGAdSdk
     *
     * @param context
     * @param config
     */
    @Deprecated
    public static void init(Context context, NGAdConfig config, final Callback callback) {
        // Only the application context is kept. It is cast to Application at initSdk, so it must
        // be an Application instance or a ClassCastException is thrown.
        Context appContext = context.getApplicationContext();
        sdkCore = new SdkCore(appContext, config);
        boolean isDebug = config.isDebug();
        SdkConfigHolder.Builder builder = new SdkConfigHolder.Builder(appContext)
                .setInfoProvider(new InfoProvider() {
                    @Override
                    public String getAppData() {
                        // Read through getSdkCore each time, so it returns whatever the network
                        // task later stores with setAppData.
                        return NGAdSdk.getSdkCore().getAppData();
                    }

                    @Override
                    public String getClientInfo() {
                        return ClientInfoUtils.getClientInfo(appContext);
                    }

                    @Override
                    public String getEnvInfo() {
                        return EnvInfoUtils.getEnvInfo();
                    }

                    @Override
                    public String getBuildTime() {
                        return "20240617124512";
                    }
                })
                .setAppId(config.getAppId())
                .setDebug(isDebug)
                .setEnvironment(AppEnvironment.of(appContext))
                .setLogEnabled(isDebug || NGAdSpProvider.obtainSp(appContext).getBoolean("openLog", false))
                .setAdnVersion("6.1.2.5")
                .setSdkVersion("3.1.0.1");
        SdkConfigHolder.getInstance().configure(builder);
        NetLogger.d(TAG, " init start, version is 3.1.0.1, config:\n" + config);

        // The OAID is stored only when both the custom controller and its dev OAID are non-null.
        if (config.getCustomController() != null && config.getCustomController().getDevOaid() != null) {
            KeyValueStore.putString("cn.uc.gamesdk.oaid", config.getCustomController().getDevOaid());
        }

        initSdk((Application) appContext);

        // The receiver is attached before any background work is queued, so it is attached before
        // onInitResult can be called on it.
        InitStateReceiver initStateReceiver = SdkFactory.getInstance().getInitStateReceiver();
        initStateReceiver.attach(SdkConfigHolder.getInstance());

        // Errors from the task pool are logged only when DebugSwitch is on. They are then passed
        // to the process default handler when one exists, so the default handling still runs.
        ThreadPoolExecutor.setUncaughtExceptionHandler((t, e) -> {
            if (DebugSwitch.isEnabled()) {
                NetLogger.logError(e, "BG-TASKPOOL",
                        t.getName(), t.getId());
            }

            if (Thread.getDefaultUncaughtExceptionHandler() != null) {
                Thread.getDefaultUncaughtExceptionHandler()
                        .uncaughtException(t, e);
            }
        });

        checkSupport(appContext.getApplicationContext());

        ExtraConfigHolder.set(new ExtraConfig.Builder().build());

        // INIT is reported before the network request; INIT_RESULT follows on the UI thread with
        // the outcome.
        StatReporter.obtain().event(StatReporter.EventType.INIT.code).desc("广告初始化").report();

        // Thread hops: app data is fetched on a NETWORK thread and stored in sdkCore before the
        // init request goes out. The request's result is handled on a UI thread, where
        // TTAdSdk.init runs.
        ThreadPoolExecutor.execute(ThreadType.NETWORK, () -> {
            String appData = AppDataFetcher.fetch();
            sdkCore.setAppData(appData);
            InitRequester.getInstance().requestInit(config.getAppId(), (isSuccess, code, msg, res) -> {
                ThreadPoolExecutor.execute(ThreadType.UI, () -> {
                    // A response reported as successful but with a null res takes the failure
                    // branch, passing on the given code and msg.
                    if (isSuccess && res != null) {
                        // The response is stored before getRemoteValue is read; the value is then
                        // kept in RuntimeState as its String.valueOf form.
                        sdkCore.setInitResponse(res);
                        RuntimeState.setRemoteValue(String.valueOf(sdkCore.getRemoteValue()));

                        // TTAdSdk's app id comes from the server response's externalAppId, not
                        // from config.getAppId; mediation is always enabled.
                        TTAdConfig.Builder ttBuilder = new TTAdConfig.Builder()
                                .appId(res.externalAppId)
                                .appName(config.getAppName())
                                .debug(isDebug)
                                .useMediation(true);

                        if (config.getCustomController() != null) {
                            ttBuilder.customController(new app.elnoto.adapter.CustomControllerAdapter(config.getCustomController()));
                        }

                        ttBuilder.paid(config.ismPaid());
                        ttBuilder.useTextureView(config.isUseTextureView());
                        ttBuilder.supportMultiProcess(config.isSupportMultiProcess());
                        ttBuilder.allowShowNotify(config.ismAllowShowNotify());

                        // The optional settings below are applied only when set: non-empty
                        // keywords, title-bar theme, age group and theme status above zero, and a
                        // non-empty network-type array. Otherwise TTAdSdk keeps its own defaults.
                        if (!TextUtils.isEmpty(config.getKeywords())) {
                            ttBuilder.keywords(config.getKeywords());
                        }

                        if (config.getTitleBarTheme() > 0) {
                            ttBuilder.titleBarTheme(config.getTitleBarTheme());
                        }

                        if (config.getDirectDownloadNetworkType() != null && config.getDirectDownloadNetworkType().length > 0) {
                            ttBuilder.directDownloadNetworkType(config.getDirectDownloadNetworkType());
                        }

                        if (config.getAgeGroup() > 0) {
                            ttBuilder.setAgeGroup(config.getAgeGroup());
                        }

                        if (config.getThemeStatus() > 0) {
                            ttBuilder.themeStatus(config.getThemeStatus());
                        }

                        TTAdSdk.init(appContext, ttBuilder.build());

                        // initStateReceiver is told the result before the caller's callback,
                        // whether init succeeds or fails.
                        initStateReceiver.onInitResult(true);
                        // The sub-key update runs only after a successful init, on a network
                        // thread.
                        ThreadPoolExecutor.execute(ThreadType.NETWORK, new SubKeyUpdateTask());

                        NetLogger.d(TAG, " init success");
                        StatReporter.obtain().event(StatReporter.EventType.INIT_RESULT.code).desc("广告初始化成功").success().report();
                        callback.success();
                    } else {
                        // On failure TTAdSdk is never initialized, so isSdkReady stays false and
                        // start should not be relied on.
                        NetLogger.d(TAG, " init fail, code: ", code, " ,msg: ", msg);
                        initStateReceiver.onInitResult(false);
                        StatReporter.obtain().event(StatReporter.EventType.INIT_RESULT.code).desc("广告初始化失败").failure(code, msg).report();
                        callback.fail(code, msg);
                    }
                });
            });
        });
    }

    /**
     * sdk是否初始化好
     */
    public static boolean isSdkReady() {
        // Readiness reflects TTAdSdk alone, not whether NGAdSdk.init has finished or sdkCore is
        // set.
        return TTAdSdk.isSdkReady();
    }

    /**
     * 释放sdk
     */
    public static void release() {
        NetLogger.d(TAG, " release");
        // Only sdkCore is cleared; getSdkCore returns null afterwards, so a later start applies no
        // start value.
        sdkCore = null;
    }

    /**
     * 启动广告sdk
     */
    public static void start(final Callback callback) {
        NetLogger.d(TAG, " start");
        // START is reported before TTAdSdk.start. Each outcome reports START_RESULT and then calls
        // the matching Callback method.
        StatReporter.obtain().event(StatReporter.EventType.START.code).desc("广告启动").report();

        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void fail(int code, String msg) {
                NetLogger.d(TAG, " start fail, code: ", code, " ,msg: ", msg);
                StatReporter.obtain().event(StatReporter.EventType.START_RESULT.code).desc("广告启动失败").failure(code, msg).report();
                callback.fail(code, msg);
            }

            @Override
            public void success() {
                NetLogger.d(TAG, " start success");
                StatReporter.obtain().event(StatReporter.EventType.START_RESULT.code).desc("广告启动成功").success().report();
                // StartHandler learns of the start before the caller's success callback runs.
                StartHandler.getInstance().onStarted();
                callback.success();
                // apply runs after the caller's success callback, using the start value from
                // sdkCore, unless release has cleared it.
                if (getSdkCore() != null) {
                    StartHandler.getInstance().apply(getSdkCore().getStartValue());
                }
            }
        });
    }

    /**
     * 初始化回调
     */
    public interface Callback {
        /**
         * sdk初始化失败
         */
        void fail(int code, String msg);

        /**
         * sdk初始化结果
         */
        void success();
    }
}
