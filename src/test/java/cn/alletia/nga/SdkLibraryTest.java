/*
 * Robolectric tests of the ad SDK wrapper's public surface: initialising and releasing the SDK,
 * mapping placements to ad slots, converting mediation eCPM and load records, forwarding a custom
 * privacy controller, and the fixed log field table. Several tests change static state: the
 * holder's sInit and sStart flags, the SDK core, and the position list in the shared ad config. So
 * save captures that state before each test and restore writes it back afterwards, which keeps the
 * tests independent of run order. Results of SDK calls are recorded into a Cb, whose result field
 * stays null until the SDK answers.
 */
package cn.alletia.nga;

import static org.junit.Assert.*;

import android.app.Activity;
import android.location.Location;

import app.analytics.fields.LogFieldKeys;
import app.elnoto.adapter.*;
import cn.alletia.nga.ad.NGAdBase;
import cn.alletia.nga.ad.NGAdManager;
import cn.alletia.nga.config.AdPlacement;
import cn.alletia.nga.config.NGCustomController;
import cn.alletia.nga.inner.SdkCore;
import cn.alletia.nga.mediation.IMediationAdPlacement;
import cn.alletia.nga.model.bean.response.NGAdPosDTO;
import com.bytedance.sdk.openadsdk.*;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo;
import com.zenlavan.games.*;

import java.lang.reflect.Field;
import java.util.*;
import java.util.stream.Collectors;

import model.AdSdkModel;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SdkLibraryTest {
    /**
     * Values of the holder's sInit and sStart flags before the test, read by reflection and
     * written back in restore.
     */
    private Object init;
    private Object start;
    /**
     * SDK core present before the test; sdkPublicCalls releases it to null, so it must be put
     * back.
     */
    private SdkCore core;
    /**
     * Position list of the shared ad config; the mapping tests replace it, including with null.
     */
    private List<NGAdPosDTO> posList;

    /**
     * Records the outcome of one SDK call: "ok" on success, or the code and message joined by a
     * space, so fail(-1, "no inited") gives "-1 no inited".
     */
    private static final class Cb implements NGAdSdk.Callback {
        String result;

        public void success() { result = "ok"; }

        public void fail(int code, String msg) { result = code + " " + msg; }
    }

    @Before
    public void save() throws Exception {
        init = holderFlag("sInit");
        start = holderFlag("sStart");
        core = NGAdSdk.sdkCore;
        posList = AdSdkModel.Holder.instance.adConfig.ngAdPosDTOList;
        // Clears both flags after saving them, so each test starts from an uninitialised SDK.
        AppTestSupport.resetInit();
    }

    @After
    public void restore() throws Exception {
        AppTestSupport.setStatic(NGAdManagerHolder.class, "sInit", init);
        AppTestSupport.setStatic(NGAdManagerHolder.class, "sStart", start);
        NGAdSdk.sdkCore = core;
        AdSdkModel.Holder.instance.adConfig.ngAdPosDTOList = posList;
    }

    /**
     * Reads a private static field of NGAdManagerHolder, making it accessible first.
     */
    private static Object holderFlag(String name) throws Exception {
        Field f = NGAdManagerHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    public void sdkPublicCalls() throws Exception {
        AppTestSupport.startServer();
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        Cb cb = new Cb();
        Kits.initSdk(act, cb);
        // Initialisation answers asynchronously, so the test runs the main looper until the
        // callback has set a result.
        AppTestSupport.await(() -> cb.result != null);
        assertEquals("ok", cb.result);
        assertTrue(NGAdSdk.isSdkReady());
        assertTrue(NGAdSdk.checkSupport(act));
        NGAdManager manager = NGAdSdk.getAdManager();
        // The manager's native loader must be the adapter loader, and its version must match the
        // underlying SDK's.
        assertTrue(manager.createAdNative(act) instanceof ElnotoAdLoader);
        assertEquals(TTAdSdk.getAdManager().getSDKVersion(), manager.getSDKVersion());

        // Calling doInit again after a successful init must report success with no wait.
        Cb again = new Cb();
        NGAdManagerHolder.doInit(act, again);
        assertEquals("ok", again.result);

        // Release must drop the SDK core, which restore puts back.
        NGAdSdk.release();
        assertNull(NGAdSdk.getSdkCore());
    }

    /**
     * With the flags cleared in save, start must fail at once with code -1.
     */
    @Test
    public void startBeforeInitFails() {
        Cb cb = new Cb();
        NGAdManagerHolder.start(RuntimeEnvironment.getApplication(), cb);
        assertEquals("-1 no inited", cb.result);
    }

    private static AdPlacement placement(String codeId) {
        return new AdPlacement.Builder().setCodeId(codeId).build();
    }

    private static NGAdPosDTO pos(String ng, String ext) {
        NGAdPosDTO dto = new NGAdPosDTO();
        dto.ngAdPosId = ng;
        dto.externalAdPosId = ext;
        return dto;
    }

    @Test
    public void toAdSlotMapsPosition() {
        AdSdkModel.Holder.instance.adConfig.ngAdPosDTOList =
                Arrays.asList(pos("a", "ext-a"), pos("b", "ext-b"), pos("b", "ext-b2"));
        assertEquals("ext-b", AdSlotMapper.toAdSlot(placement("b")).getCodeId());
        // An id with no entry maps to an empty code id, and so does any id once the list is null.
        assertEquals("", AdSlotMapper.toAdSlot(placement("zz")).getCodeId());
        AdSdkModel.Holder.instance.adConfig.ngAdPosDTOList = null;
        assertEquals("", AdSlotMapper.toAdSlot(placement("b")).getCodeId());
    }

    /**
     * Builds a placement with the given load type and returns the load type of the slot it maps
     * to.
     */
    private static TTAdLoadType loadType(AdPlacement.AdLoadType type) {
        return AdSlotMapper.toAdSlot(new AdPlacement.Builder().setCodeId("a").setAdLoadType(type).build())
                .getAdLoadType();
    }

    @Test
    public void toAdSlotLoadTypes() {
        for (AdPlacement.AdLoadType t : AdPlacement.AdLoadType.values()) {
            // Each placement load type must map to the slot load type of the same name, and a
            // missing type to UNKNOWN.
            assertEquals(TTAdLoadType.valueOf(t.name()), loadType(t));
        }
        assertEquals(TTAdLoadType.UNKNOWN, loadType(null));
    }

    @Test
    public void toAdSlotCopiesMediationOnlyWhenSet() {
        // Mediation placement whose every getter returns a fixed value; the test checks only
        // whether a mediation slot appears.
        IMediationAdPlacement med = new IMediationAdPlacement() {
            public boolean isSplashShakeButton() { return true; }
            public boolean isSplashPreLoad() { return true; }
            public boolean isMuted() { return true; }
            public float getVolume() { return 1; }
            public boolean isUseSurfaceView() { return true; }
            public boolean isBidNotify() { return true; }
            public String getScenarioId() { return "s"; }
            public boolean isAllowShowCloseBtn() { return true; }
            public float getShakeViewWidth() { return 1; }
            public float getShakeViewHeight() { return 1; }
            public String getWxAppId() { return "w"; }
            public String getRewardName() { return "r"; }
            public int getRewardAmount() { return 1; }
            public Map<String, Object> getExtraObject() { return Map.of("k", "v"); }
            public MediationSplashRequestInfo getMediationSplashRequestInfo() {
                return new MediationSplashRequestInfo("adn", "slot", "app", "key") { };
            }
        };
        AdPlacement withMed = new AdPlacement.Builder().setCodeId("a").setMediationAdPlacement(med).build();
        assertNotNull(AdSlotMapper.toAdSlot(withMed).getMediationAdSlot());
        // Without a mediation placement, the slot must carry no mediation slot.
        assertNull(AdSlotMapper.toAdSlot(placement("a")).getMediationAdSlot());
    }

    /**
     * Builds an eCPM record whose string fields are the prefix plus their position, with the int n
     * in sixth place: for "x" and 6 that is "x1" to "x5", then 6, then "x7" to "x14", and a map of
     * k to "x".
     */
    private static MediationAdEcpmInfo ecpm(String p, int n) {
        return new MediationAdEcpmInfo(p + 1, p + 2, p + 3, p + 4, p + 5, n, p + 7, p + 8, p + 9, p + 10,
                p + 11, p + 12, p + 13, p + 14, Map.of("k", p));
    }

    /**
     * The same values as ecpm, in the same order, for comparing with row.
     */
    private static List<Object> expected(String p, int n) {
        return Arrays.asList(p + 1, p + 2, p + 3, p + 4, p + 5, n, p + 7, p + 8, p + 9, p + 10, p + 11,
                p + 12, p + 13, p + 14, Map.of("k", p));
    }

    /**
     * Reads a converted eCPM record field by field, in the order ecpm passes its arguments, so
     * equality shows that each value reached its own field.
     */
    private static List<Object> row(cn.alletia.nga.mediation.MediationAdEcpmInfo e) {
        return Arrays.asList(e.sdkName, e.customSdkName, e.slotId, e.levelTag, e.ecpm, e.reqBiddingType,
                e.errorMsg, e.requestId, e.ritType, e.segmentId, e.channel, e.subChannel, e.abTestId,
                e.scenarioId, e.customData);
    }

    /**
     * Load record whose string getters join the prefix and a fixed suffix, such as "aadn" for "a",
     * and whose error code is n.
     */
    private static MediationAdLoadInfo loadInfo(String p, int n) {
        return new MediationAdLoadInfo() {
            public String getAdnName() { return p + "adn"; }
            public String getMediationRit() { return p + "rit"; }
            public String getAdType() { return p + "type"; }
            public int getErrCode() { return n; }
            public String getErrMsg() { return p + "msg"; }
        };
    }

    private static List<Object> row(cn.alletia.nga.mediation.MediationAdLoadInfo i) {
        return Arrays.asList(i.getAdnName(), i.getMediationRit(), i.getAdType(), i.getErrCode(), i.getErrMsg());
    }

    @Test
    public void ecpmAndLoadInfoCarryEveryField() {
        assertEquals(expected("x", 6), row(AdSlotMapper.toEcpmInfo(ecpm("x", 6))));
        // List conversion must keep the order and convert each element as the single conversion
        // does.
        assertEquals(Arrays.asList(expected("a", 1), expected("b", 2)),
                AdSlotMapper.toEcpmInfoList(Arrays.asList(ecpm("a", 1), ecpm("b", 2))).stream()
                        .map(SdkLibraryTest::row).collect(Collectors.toList()));
        assertEquals(Arrays.asList(Arrays.asList("aadn", "arit", "atype", 1, "amsg"),
                        Arrays.asList("badn", "brit", "btype", 2, "bmsg")),
                AdSlotMapper.toLoadInfoList(Arrays.asList(loadInfo("a", 1), loadInfo("b", 2))).stream()
                        .map(SdkLibraryTest::row).collect(Collectors.toList()));
    }

    /**
     * Controller that refuses every permission and returns fixed ids; location and privacy config
     * come from fields, so the test can null them after wrapping.
     */
    private static final class Ctl extends NGCustomController {
        Location loc;
        IMediationPrivacyConfig priv;

        public boolean isCanUseLocation() { return false; }
        public Location getLocation() { return loc; }
        public boolean alist() { return false; }
        public boolean isCanUsePhoneState() { return false; }
        public String getDevImei() { return "imei"; }
        public boolean isCanUseWifiState() { return false; }
        public String getMacAddress() { return "mac"; }
        public boolean isCanUseWriteExternal() { return false; }
        public String getDevOaid() { return "oaid"; }
        public boolean isCanUseAndroidId() { return false; }
        public String getAndroidId() { return "aid"; }
        public IMediationPrivacyConfig getMediationPrivacyConfig() { return priv; }
        public boolean isCanUsePermissionRecordAudio() { return false; }
    }

    @Test
    public void customControllerForwards() {
        Ctl ctl = new Ctl();
        ctl.loc = new Location("gps");
        ctl.loc.setLatitude(1.5);
        ctl.loc.setLongitude(2.5);
        ctl.priv = new IMediationPrivacyConfig() {
            public boolean isLimitPersonalAds() { return true; }
            public boolean isProgrammaticRecommend() { return false; }
            public List<String> getCustomAppList() { return List.of("app"); }
            public List<String> getCustomDevImeis() { return List.of("dev"); }
            public boolean isCanUseOaid() { return true; }
        };
        CustomControllerAdapter a = new CustomControllerAdapter(ctl);
        // The adapter must pass each refusal and each id through unchanged.
        assertEquals(Arrays.asList(false, false, false, false, false, false, false, "imei", "mac", "oaid", "aid"),
                Arrays.asList(a.alist(), a.isCanUseLocation(), a.isCanUsePhoneState(), a.isCanUseWifiState(),
                        a.isCanUseWriteExternal(), a.isCanUseAndroidId(), a.isCanUsePermissionRecordAudio(),
                        a.getDevImei(), a.getMacAddress(), a.getDevOaid(), a.getAndroidId()));
        IMediationPrivacyConfig p = a.getMediationPrivacyConfig();
        assertEquals(Arrays.asList(true, false, List.of("app"), List.of("dev"), true),
                Arrays.asList(p.isLimitPersonalAds(), p.isProgrammaticRecommend(), p.getCustomAppList(),
                        p.getCustomDevImeis(), p.isCanUseOaid()));
        // The provider is taken once, while the location is still set.
        LocationProvider where = a.getTTLocation();
        assertEquals(1.5, where.getLatitude(), 0);
        assertEquals(2.5, where.getLongitude(), 0);

        // Clearing the controller's fields after wrapping shows whether the adapter reads them
        // again at each call.
        ctl.loc = null;
        ctl.priv = null;
        // The same provider must now report 0.0 for both coordinates, so the test expects it to
        // read the controller's location on every call and fall back to zero when that location is
        // null.
        assertEquals(0.0, where.getLatitude(), 0);
        assertEquals(0.0, where.getLongitude(), 0);
        assertNull(a.getMediationPrivacyConfig());
    }

    @Test
    public void errorKeyJoinsCodeAndMessage() {
        NGAdBase loader = NGAdSdk.getAdManager().createAdNative(RuntimeEnvironment.getApplication());
        // errorKey joins the code and the message with a hyphen: 40001 and "no fill" give
        // "40001-no fill".
        assertEquals("40001-no fill", ElnotoAdLoader.errorKey((ElnotoAdLoader) loader, 40001, "no fill"));
    }

    @Test
    public void logFieldKeysMapsAndRefusesPuts() {
        Map<String, String> fields = LogFieldKeys.Holder.instance.fields;
        assertEquals(Map.of("eid", "EVENTID", "pg", "PAGE", "arg1", "ARG1", "arg2", "ARG2", "arg3", "ARG3"),
                fields);
        // The field map must refuse changes; put throws UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> fields.put("x", "y"));
    }
}
