/*
 * Robolectric tests of the game's banner, interstitial and reward ads, driven through AdControl
 * after a real splash run with the server started on the proxy port. Each test asserts on log
 * output: the NGAStat tag holds stat events, each an id, an event name and a field map, and the ad
 * tag holds plain messages. Time is simulated by idling the main looper, which is how the retry
 * delays are measured. Going offline means removing the active network info. setUp saves the
 * AdConfig ids and the network info that tests change, and tearDown restores them together with
 * the viewer mode.
 */
package com.zenlavan.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.unity3d.player.UnityPlayerActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Expected agg_ad_id values of the banner, interstitial and reward events.
     */
    private static final String BANNER = "1710991181230", INTER = "1710991181231", VIDEO = "1710991181232";
    /**
     * Fields that end the field map of most ad events.
     */
    private static final String TAIL = ", unit_id=u1001, ch_id=c2001, agg_platform=elnoto}";

    private String[] ids;
    private ConnectivityManager cm;
    private NetworkInfo net;
    /**
     * Intent the splash started; each test builds the game activity from it.
     */
    private Intent gameIntent;
    private UnityPlayerActivity game;

    @Before
    public void setUp() throws Exception {
        ids = new String[] {AdConfig.appId, AdConfig.bannerPosId, AdConfig.insertPosId, AdConfig.welcomeId, AdConfig.videoId};
        cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        net = cm.getActiveNetworkInfo();
        AppTestSupport.startServer();
        // The flags are cleared before the splash runs, so the splash initialises the SDK again.
        AppTestSupport.resetInit();
        gameIntent = AppTestSupport.runSplash();
    }

    @After
    public void tearDown() {
        // Tests switch the viewer mode and the ids, so each is set back here.
        TTAdSdk.viewer = TTAdSdk.Viewer.WATCH_TO_END;
        AdConfig.appId = ids[0];
        AdConfig.bannerPosId = ids[1];
        AdConfig.insertPosId = ids[2];
        AdConfig.welcomeId = ids[3];
        AdConfig.videoId = ids[4];
        shadowOf(cm).setActiveNetworkInfo(net);
    }

    @Test
    public void bannerShowsAndDislikeReloads() {
        game();
        View close = awaitBanner(1);
        assertStats("banner", BANNER, "887002");
        ((View) close.getParent()).performClick();
        has("2101 click {ad_type=banner, ad_network=pangle, adn_ad_id=887002, agg_ad_id=" + BANNER + TAIL);
        close.performClick();
        has("2101 close_confirm {ad_type=banner, ad_network=pangle, adn_ad_id=887002, agg_ad_id=" + BANNER
                + ", btn_name=不感兴趣" + TAIL);
        // Dismissal removes the banner window; nothing comes back within 19 seconds, and the next
        // banner shows at 20.
        assertTrue(banners().isEmpty());
        idle(19);
        assertTrue(banners().isEmpty());
        idle(1);
        awaitBanner(2);
    }

    @Test
    public void bannerLoadErrorAndNoNetworkRetry() {
        // Id 42 makes the load fail; the error reaches both the ad log and a load_fail stat with
        // no network fields.
        AdConfig.bannerPosId = "42";
        game();
        AppTestSupport.await(() -> ad().contains("banner load fail: errCode: 40006, errMsg: code id is empty"));
        has("19999 load_fail {ad_type=banner, agg_ad_id=42, ad_network=no_param, adn_ad_id=no_param, unit_id=u1001,"
                + " error_info=40006-code id is empty}");
        assertTrue(banners().isEmpty());
        AdConfig.bannerPosId = BANNER;
        // After 20 seconds offline and 19 online, only the request of the failed load has been
        // logged; one more second, at 40 in all, leads to the first shown banner.
        offline(true);
        idle(20);
        offline(false);
        idle(19);
        assertEquals(1, count("19999 send_request {ad_type=banner"));
        idle(1);
        awaitBanner(1);
    }

    @Test
    public void interstitialShowsAndRetriesOffline() {
        game();
        // The interstitial is shown and then closed; the ad log must hold both its show and its
        // close message.
        AdControl.showInter(game);
        AppTestSupport.await(() -> ad().contains("关闭插屏:" + INTER));
        assertTrue(ad().contains("显示插屏:" + INTER));
        assertStats("fullscreen", INTER, "887003");
        // A second interstitial, shown through showInterReward, gives a second show result.
        AdControl.showInterReward();
        AppTestSupport.await(() -> count("2201 show_result {ad_type=fullscreen") == 2);
        // A request made offline: after 35 seconds offline and 34 online no new request is logged,
        // and at 70 seconds the third interstitial shows.
        offline(true);
        AdControl.showInter(game);
        idle(35);
        offline(false);
        idle(34);
        assertEquals(2, count("19999 send_request {ad_type=fullscreen"));
        idle(1);
        AppTestSupport.await(() -> count("2201 show_result {ad_type=fullscreen") == 3);
    }

    @Test
    public void rewardSucceedsOnce() {
        game();
        // A full view must call success exactly once and log one video_complete event and one
        // valid reward event.
        assertEquals("s", reward());
        assertStats("reward", VIDEO, "887004");
        has("19999 video_complete {ad_type=reward, ad_network=pangle, adn_ad_id=887004, agg_ad_id=" + VIDEO + TAIL);
        assertEquals(1, count("2301 reward {ad_type=reward, ad_network=pangle, adn_ad_id=887004, agg_ad_id=" + VIDEO
                + ", reward_valid=true, extra="));
    }

    @Test
    public void rewardErrors() {
        game();
        // A skipped view must end in error and log a video_jump event; closing early must also end
        // in error.
        TTAdSdk.viewer = TTAdSdk.Viewer.SKIP;
        assertEquals("e", reward());
        has("2101 video_jump {ad_type=reward, ad_network=pangle, adn_ad_id=887004, agg_ad_id=" + VIDEO + TAIL);
        TTAdSdk.viewer = TTAdSdk.Viewer.CLOSE_EARLY;
        assertEquals("e", reward());
        // Id 42 makes the load fail, which must end in error too.
        AdConfig.videoId = "42";
        assertEquals("e", reward());
        has("19999 load_fail {ad_type=reward, agg_ad_id=42, ad_network=no_param, adn_ad_id=no_param, unit_id=u1001,"
                + " error_info=40006-code id is empty}");
        // When offline, no callback may come within 60 seconds; the user gets a toast instead.
        offline(true);
        Calls calls = new Calls();
        AdControl.showReward(calls);
        idle(60);
        assertEquals("", calls.seen.toString());
        assertEquals("请先连接网络！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unityRewardReachesGameObject() {
        game();
        // lastShowTime is zeroed before each call, to check that showReward records the show time.
        RewardUtils.lastShowTime = 0;
        AdControl.showReward("GameManager", "OnReward", new String[] {"coin"});
        assertTrue(RewardUtils.lastShowTime > 0);
        AppTestSupport.await(() -> !AppTestSupport.logs("Unity").isEmpty());
        RewardUtils.lastShowTime = 0;
        AdControl.showReward("Shop", "OnBuy");
        assertTrue(RewardUtils.lastShowTime > 0);
        AppTestSupport.await(() -> AppTestSupport.logs("Unity").size() > 1);
        idle(1);
        // Each call must send exactly one success message to its named object and method, in call
        // order.
        assertEquals(Arrays.asList("UnitySendMessage GameManager.OnReward(success)", "UnitySendMessage Shop.OnBuy(success)"),
                AppTestSupport.logs("Unity"));
    }

    private void game() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class, gameIntent).setup().get();
    }

    /** Runs AdControl.showReward to its end; the callbacks seen, s = success, e = error. */
    private static String reward() {
        Calls calls = new Calls();
        AdControl.showReward(calls);
        AppTestSupport.await(() -> calls.seen.length() > 0);
        // One more second lets any further callback reach the string, so a doubled callback would
        // show as "ss".
        idle(1);
        return calls.seen.toString();
    }

    /** Shows the n-th banner: its window holds the ad view, which has been shown. Returns its close mark. */
    private View awaitBanner(int n) {
        // n counts show results since the test began, so the second banner waits for two.
        AppTestSupport.await(() -> count("2201 show_result {ad_type=banner") == n);
        List<View> banners = banners();
        assertEquals(1, banners.size());
        View close = find(banners.get(0), "×");
        assertNotNull(close);
        // The mark must be attached, so the banner window really displays it.
        assertTrue(close.isAttachedToWindow());
        assertEquals(n, ad().stream().filter("banner showed"::equals).count());
        return close;
    }

    /**
     * Banner windows are the views added through the game's window manager with the application
     * window type.
     */
    private List<View> banners() {
        ShadowWindowManagerImpl wm = Shadow.extract(game.getWindowManager());
        return wm.getViews().stream()
                .filter(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION)
                .collect(Collectors.toList());
    }

    /**
     * Depth-first search that returns the first TextView with exactly this text, or null;
     * contentEquals compares any CharSequence, spans included.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The request, load, show start, eCPM and show result events of one shown ad. */
    private static void assertStats(String type, String aggId, String adnId) {
        String adn = "ad_network=pangle, adn_ad_id=" + adnId;
        String ad = "{ad_type=" + type + ", " + adn + ", agg_ad_id=" + aggId;
        has("19999 send_request {ad_type=" + type + ", agg_ad_id=" + aggId
                + ", ad_network=no_param, adn_ad_id=no_param" + TAIL);
        has("19999 load_success {ad_type=" + type + ", agg_ad_id=" + aggId + ", " + adn + ", unit_id=u1001}");
        has("19999 show_start " + ad + TAIL);
        List<String> stats = AppTestSupport.logs("NGAStat");
        int result = stats.indexOf("2201 show_result " + ad + ", result=success" + TAIL);
        // result must be above 0 so that the line before it exists; that line must be the eCPM
        // event with an empty level tag.
        assertTrue(String.join("\n", stats), result > 0);
        assertTrue(stats.get(result - 1).startsWith("2201 ecpm {" + adn + ", level_tag=, ecpm="));
    }

    /**
     * Requires an exact line and prints all stat lines on failure.
     */
    private static void has(String line) {
        List<String> stats = AppTestSupport.logs("NGAStat");
        assertTrue(line + "\nnot in\n" + String.join("\n", stats), stats.contains(line));
    }

    /**
     * Counts the stat lines that merely contain the text, unlike has.
     */
    private static long count(String part) {
        return AppTestSupport.stats(part).size();
    }

    private static List<String> ad() {
        return AppTestSupport.logs("NGame_Log_AD");
    }

    private void offline(boolean off) {
        // With no active network info the app sees no connection; the saved info brings the
        // connection back.
        shadowOf(cm).setActiveNetworkInfo(off ? null : net);
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock and runs the tasks that fall due, which is how the
        // retry delays are timed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Records each callback as a letter, in call order.
     */
    private static class Calls extends AdCallback {
        final StringBuilder seen = new StringBuilder();

        @Override
        public void success() {
            seen.append('s');
        }

        @Override
        public void error() {
            seen.append('e');
        }
    }
}
