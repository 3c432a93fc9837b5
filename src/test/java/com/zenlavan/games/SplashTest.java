/*
 * Robolectric tests of the splash start-up against the local server. Each test starts the server
 * and resets init state, then runs the splash. In every splash case the launch ends at
 * UnityPlayerActivity, whether init succeeds, the server rejects the app id, or the splash ad
 * fails to load. The failure cases first rewrite the app's ng_sdkparams meta-data.
 * clientErrorPaths instead drives SecureHttpClient directly to check its codes for an unknown
 * service, a stopped server and no network.
 */
package com.zenlavan.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import app.sdk.SecureHttpClient;
import cn.alletia.nga.inner.ThreadPoolExecutor;
import cn.alletia.nga.inner.ThreadType;
import cn.alletia.nga.network.SimpleResponse;
import cn.alletia.nga.network.security.SubKeyManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.unity3d.player.UnityPlayerActivity;
import config.AdSdkConfig;
import environment.AppContext;
import model.AdSdkModel;
import standin.NgaServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        // Clears state left by an earlier test's splash, so each run starts as a first launch.
        AppTestSupport.resetInit();
    }

    @Test
    public void splashInitsAgainstServerAndReachesGame() {
        // Makes the first init run without a sub key, which the stats checks below depend on.
        SubKeyManager.instance.subKey = null;
        Intent game = AppTestSupport.runSplash();
        assertEquals(UnityPlayerActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(TTAdSdk.isSdkReady());
        // The init config holds four ad positions.
        assertEquals(4, AdSdkModel.Holder.instance.adConfig.ngAdPosDTOList.size());
        assertEquals("u1001", AdSdkConfig.Holder.INSTANCE.unitId);
        assertEquals("c2001", AdSdkConfig.Holder.INSTANCE.channelId());
        // no sub key yet: -100, key fetched, init retried; SubKeyUpdateTask fetches again after init
        assertTrue(AppTestSupport.stats("RESPONSE").get(0).contains("service=sdk/ad/init, isRetry=false, code=-100"));
        assertEquals(1, AppTestSupport.stats("service=sdk/ad/init, isRetry=true, code=0").size());
        // The second public-key request comes from a task that runs after init, so the test polls
        // for it rather than checking at once.
        AppTestSupport.await(() -> AppTestSupport.stats("request {=null, service=sdk/base/get/publickey").size() == 2);
        assertTrue(AppTestSupport.stats("load_success").get(0).contains(
                "ad_type=splash, agg_ad_id=1711090205459, ad_network=pangle, adn_ad_id=887001, unit_id=u1001"));
    }

    @Test
    public void unknownAppIdFailsWithServerCodeAndStillReachesGame() throws Exception {
        // 999 as the first field, the app id, makes the server answer 40001. The splash must still
        // move on to the game.
        setMeta("ng_sdkparams", "999,1710991181230,1710991181231,1711090205459,1710991181232,false");
        Intent game = AppTestSupport.runSplash();
        assertEquals(UnityPlayerActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(AppTestSupport.logs("NGame_Log").contains("初始化失败 code = 40001 msg = unknown appId"));
    }

    @Test
    public void splashLoadFailureStillReachesGame() throws Exception {
        // Same layout with the known app id 5001001, but 42 as the fourth field, the splash ad id
        // that shows as agg_ad_id in the first test. With no code id for it, the SDK's load check
        // gives 40006.
        setMeta("ng_sdkparams", "5001001,1710991181230,1710991181231,42,1710991181232,false");
        Intent game = AppTestSupport.runSplash();
        assertEquals(UnityPlayerActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(AppTestSupport.logs("NGame_Log").contains("splash load fail code = 40006 msg = code id is empty"));
    }

    @Test
    public void clientErrorPaths() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.context = app;
        // The server's HTTP 404 for an unknown service comes back as the response code.
        assertEquals(404, request("sdk/none").getCode());

        // Starting and then at once stopping a server on the proxy port leaves nothing listening
        // there, so connections fail.
        NgaServer.start(Integer.getInteger("http.proxyPort")).stop();
        try {
            assertEquals(-5, request("sdk/down").getCode());
            // Two request lines for sdk/down show the call was tried twice before giving -5.
            assertEquals(2, AppTestSupport.stats("service=sdk/down, isRetry").stream().filter(s -> s.contains("request")).count());
        } finally {
            // Restarting the server in finally keeps a failure here from leaving later tests
            // without one.
            AppTestSupport.startServer();
        }

        // With no active network, the client gives -3.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(-3, request("sdk/ad/init").getCode());
    }

    /**
     * requestWithBean returns its response directly. It runs on the NETWORK pool while the test
     * polls until the reference is set, so a null response would keep the wait going.
     */
    private static SimpleResponse request(String service) {
        AtomicReference<SimpleResponse> result = new AtomicReference<>();
        ThreadPoolExecutor.execute(ThreadType.NETWORK, () -> result.set(SecureHttpClient.requestWithBean(service, null)));
        AppTestSupport.await(() -> result.get() != null);
        return result.get();
    }

    /**
     * Re-installs the package info through the shadow package manager, so later reads of the
     * application's meta-data see the new value.
     */
    private static void setMeta(String key, String value) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        info.applicationInfo.metaData.putString(key, value);
        shadowOf(pm).installPackage(info);
    }
}
