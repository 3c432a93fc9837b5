/*
 * Stand-in for the Unity engine's UnityPlayer: the view the game activity shows, a queue onto
 * the engine's thread (here the main looper) and UnitySendMessage, which only logs.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    private final Handler engineHandler = new Handler(Looper.getMainLooper());

    public UnityPlayer(Activity activity) {
        super(activity);
    }

    /**
     * Runs r on the engine's looper.
     */
    public void queueGLThreadEvent(Runnable r) {
        engineHandler.post(r);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
