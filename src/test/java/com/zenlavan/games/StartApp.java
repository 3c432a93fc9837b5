package com.zenlavan.games;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a first launch would, with the NGA stand-in server running, and prints the
 * app's log. Not part of the test run (its name matches no test pattern): README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void launch() throws Exception {
        // Sends the app's log to the console, so a manual launch shows it.
        ShadowLog.stream = System.out;
        AppTestSupport.startServer();
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Prints whether the consent dialog opened on first launch.
        System.out.println("MainActivity consent dialog open: " + (dialog != null && dialog.isShowing()));
    }
}
