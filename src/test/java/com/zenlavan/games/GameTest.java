/*
 * Robolectric tests of the game activity that the splash launches. Each test starts the local
 * server and runs the splash to get the launch intent, then builds UnityPlayerActivity from it.
 * The tests check the static activity and ad-control references, the login log line, where the
 * banner window sits, and the back-button exit dialog. AdConfig.bannerUp is static and shared by
 * every test in the JVM, so restore resets it after each one.
 */
package com.zenlavan.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayerActivity;

import java.security.Permission;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @After
    public void restore() {
        // A test that sets bannerUp would otherwise move the banner to the top in every later
        // test.
        AdConfig.bannerUp = false;
    }

    /** The intent the splash starts once the SDK is up. */
    private static Intent splashIntent() throws Exception {
        // The server must be up before runSplash, because the splash initialises the SDK against
        // it. The returned intent is the one the splash fired at the game.
        AppTestSupport.startServer();
        return AppTestSupport.runSplash();
    }

    private static UnityPlayerActivity game(Intent intent) {
        return Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
    }

    /**
     * Takes the first view in the activity's window manager whose class is exactly FrameLayout, so
     * subclasses of FrameLayout are skipped. Gives null when no such window was added.
     */
    private static WindowManager.LayoutParams banner(Activity act) {
        ShadowWindowManagerImpl wm = Shadow.extract(act.getWindowManager());
        for (View v : wm.getViews()) {
            if (v.getClass() == FrameLayout.class) {
                return (WindowManager.LayoutParams) v.getLayoutParams();
            }
        }
        return null;
    }

    @Test
    public void splashStartsGame() throws Exception {
        UnityPlayerActivity game = game(splashIntent());
        assertSame(game, UnityPlayerActivity.activity);
        assertSame(game, AdControl.ACT);
        assertNotNull(AdControl.HANDLER);
        assertSame(game.mUnityPlayer, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
        // Login finishes asynchronously, so the test polls the NGame_Log tag until a login-success
        // line with a non-empty suffix appears.
        AppTestSupport.await(() -> AppTestSupport.logs("NGame_Log").stream().anyMatch(m -> m.matches("登录成功:.+")));
        // With bannerUp left false, the banner is centred at the bottom.
        assertEquals(Gravity.CENTER | Gravity.BOTTOM, banner(game).gravity);
    }

    @Test
    public void bannerUpOnTop() throws Exception {
        Intent intent = splashIntent();
        // The flag is set after the splash has run but before the activity is built, and that is
        // enough for the banner to go to the top.
        AdConfig.bannerUp = true;
        assertEquals(Gravity.CENTER | Gravity.TOP, banner(game(intent)).gravity);
    }

    @Test
    public void backCancelThenConfirm() throws Exception {
        UnityPlayerActivity game = game(splashIntent());
        game.onBackPressed();
        // Dismissing the first dialog with its negative button must leave the game running.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
        game.onBackPressed();
        int[] exit = {-1};
        // Confirming the exit calls System.exit, which would end the test JVM. This manager
        // records the status and throws instead, and it lets every other permission check through.
        // The old manager is put back in finally.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission p) {}
            @Override public void checkPermission(Permission p, Object c) {}
            @Override public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            click(DialogInterface.BUTTON_POSITIVE);
        } finally {
            System.setSecurityManager(old);
        }
        assertTrue(game.isFinishing());
        // exit[0] stays at -1 unless checkExit ran, so 0 here proves exit was called with status
        // 0.
        assertEquals(0, exit[0]);
    }

    /**
     * Clicks a button on the most recently shown AlertDialog, then drains the main looper so that
     * callbacks posted by the click run before the test goes on.
     */
    private static void click(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
