/*
 * Hosts the Unity view and publishes itself and a main-thread Handler through static fields used
 * by the ad code. It then starts the UC kit and a banner, and hands back presses to the kit's exit
 * flow. callbackS sends a success message to the Unity target stored by the latest
 * UnityAdListener.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zenlavan.games.AdControl;
import com.zenlavan.games.BannerControl;
import com.zenlavan.games.Kits;
import com.zenlavan.games.UnityAdListener;

/**
 * 游戏主界面：承载 Unity 视图，启动横幅、UC 登录，返回键退出。
 */
public class UnityPlayerActivity extends Activity {

    /**
     * Static reference set in onCreate; it points at the most recently created instance.
     */
    public static Activity activity;

    public UnityPlayer mUnityPlayer;

    /**
     * 激励视频奖励回调给 Unity，目标为最近一次 UnityAdListener 保存的对象
     */
    public static void callbackS() {
        // Uses String.valueOf(src) as the method name, so a null src targets a method named
        // "null".
        UnityPlayer.UnitySendMessage(UnityAdListener.gameobject, String.valueOf(UnityAdListener.src), "success");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);

        AdControl.ACT = this;
        // A handler bound to the main looper makes work posted through it run on the UI thread.
        AdControl.HANDLER = new Handler(Looper.getMainLooper());

        // UC 初始化，成功后自动登录
        Kits.init(this);
        new BannerControl(this, AdControl.HANDLER).show();
    }

    @Override
    public void onBackPressed() {
        // Default back handling is skipped; whether the activity finishes is left to Kits.exit.
        Kits.exit(this);
    }
}
