/*
 * Robolectric tests of the consent flow in MainActivity: a dialog without a title must be agreed
 * to, with its checkbox ticked, before play. Agreeing stores a flag in the "secret" preferences
 * and requests the three permissions unless they are already granted. It then starts
 * SplashActivity and finishes, and the flag skips the dialog on later launches. Disagreeing kills
 * the process without storing consent. Two links in the dialog text open a privacy dialog with a
 * web page and an agreement dialog with filled-in HTML, checked in both portrait and landscape.
 */
package com.zenlavan.games;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    /**
     * Permissions in the exact order the activity must request them.
     */
    private static final String[] PERMS = {READ_PHONE_STATE, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE};

    @Test
    public void agreeRequestsPermissionsThenSplash() {
        MainActivity a = launch();
        Dialog d = ShadowDialog.getLatestDialog();
        // Agreeing without ticking the box shows a toast, keeps the dialog open and stores
        // nothing.
        d.findViewById(R.id.dd_agree).performClick();
        assertEquals("必须先同意用户协议和隐私政策才能进行游戏！", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertFalse(consented());

        d.findViewById(R.id.cb_agree).performClick();
        d.findViewById(R.id.dd_agree).performClick();
        assertTrue(consented());
        assertFalse(d.isShowing());
        ShadowActivity sa = shadowOf(a);
        assertArrayEquals(PERMS, sa.getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started activity with this action; the
        // activity must not finish yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, sa.getNextStartedActivity().getAction());
        assertFalse(a.isFinishing());

        int no = PackageManager.PERMISSION_DENIED;
        // Even with every permission denied, the result must still lead to the splash.
        a.onRequestPermissionsResult(sa.getLastRequestedPermission().requestCode, PERMS, new int[] {no, no, no});
        assertSplash(a);
    }

    @Test
    public void grantedGoesStraightToSplashAndIsRemembered() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        MainActivity a = launch();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.cb_agree).performClick();
        d.findViewById(R.id.dd_agree).performClick();
        // With all three permissions granted, no request is made.
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertSplash(a);

        // A second launch must show no new dialog, because consent was remembered.
        int shown = ShadowDialog.getShownDialogs().size();
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertSplash(later);
    }

    @Test
    public void disagreeKillsAndAsksAgain() {
        launch();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dd_disagree).performClick();
        assertFalse(d.isShowing());
        // Disagreeing must kill the process and store nothing, so the next launch shows the dialog
        // again.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(consented());
        launch();
    }

    @Test
    public void linksOpenDialogs() {
        checkLinks();
    }

    @Test
    @Config(qualifiers = "land")
    public void linksOpenDialogsLand() {
        checkLinks();
    }

    private static MainActivity launch() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The content view must hold a single child before the dialog is checked.
        assertEquals(1, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
        shown();
        return a;
    }

    private static Dialog shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(d.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        return d;
    }

    private static void checkLinks() {
        launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView tv = consent.findViewById(R.id.per_text);
        Spanned text = (Spanned) tv.getText();
        ClickableSpan[] links = text.getSpans(0, tv.length(), ClickableSpan.class);
        // Exactly two clickable spans: privacy first, then the agreement.
        assertEquals(2, links.length);
        assertEquals("《隐私政策》", linkText(text, links[0]));
        assertEquals("《用户协议》", linkText(text, links[1]));

        links[0].onClick(tv);
        Dialog p = shown();
        assertTrue(p != consent);
        // The privacy dialog shows the company name and loads the privacy page with the app name
        // as a query parameter.
        assertEquals("示例工作室", ((TextView) p.findViewById(R.id.company)).getText().toString());
        WebView pw = p.findViewById(R.id.proxy_wv);
        assertEquals("http://203.0.113.10:8080/xs/?appName=Zenlavan+Games", shadowOf(pw).getLastLoadedUrl());
        p.findViewById(R.id.closewv).performClick();
        assertFalse(p.isShowing());

        links[1].onClick(tv);
        Dialog g = shown();
        assertTrue(g != consent);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) g.findViewById(R.id.agreement_webview))
                .getLastLoadDataWithBaseURL();
        // The agreement is loaded as UTF-8 HTML with the game and company names filled in and no
        // placeholder starting with {@ left.
        assertEquals("UTF-8", page.encoding);
        String html = page.data;
        assertTrue(html.contains("《Zenlavan Games》用户协议"));
        assertTrue(html.contains("本游戏由示例工作室") && html.contains("contact@mail.example"));
        assertFalse(html.contains("{@"));
        g.findViewById(R.id.closewv).performClick();
        assertFalse(g.isShowing());
        // Closing the agreement must leave the consent dialog still showing.
        assertTrue(consent.isShowing());
    }

    private static String linkText(Spanned text, Object span) {
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    private static boolean consented() {
        // Consent is kept in the "secret" preferences under hasShowPerView, and reads as false
        // when unset.
        return RuntimeEnvironment.getApplication().getSharedPreferences("secret", 0).getBoolean("hasShowPerView", false);
    }

    /**
     * Passes when the activity has started SplashActivity and is finishing.
     */
    private static void assertSplash(MainActivity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
