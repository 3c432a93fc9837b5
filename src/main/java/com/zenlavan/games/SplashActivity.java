/*
 * Shows a splash ad before the game. It initializes the ad SDK, loads a splash ad for
 * AdConfig.welcomeId, shows it once it has rendered, and then launches the game activity whose
 * name Kits supplies. Every failure path and the ad's close callback call startGame, whose flag
 * makes the launch happen only once even when several callbacks fire.
 */
package com.zenlavan.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import cn.alletia.nga.NGAdSdk;
import cn.alletia.nga.ad.NGAdBase;
import cn.alletia.nga.ad.NGAdError;
import cn.alletia.nga.ad.NGSplashAd;
import cn.alletia.nga.config.AdPlacement;

/**
 * 开屏页：初始化广告SDK，展示开屏广告，之后进入游戏。
 * 初始化失败、加载或渲染失败时直接进入游戏。
 */
public class SplashActivity extends Activity {
    private static final String TAG = "NGame_Log";

    private FrameLayout mSplashContainer;
    /**
     * Guards startGame; it is set on the first call and never reset in this activity.
     */
    private boolean mGameStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSplashContainer = new FrameLayout(this);
        setContentView(mSplashContainer);

        // On success the flow continues to loadSplashAd; on failure it skips the ad and goes
        // straight to the game.
        Kits.initSdk(this, new NGAdSdk.Callback() {
            @Override
            public void success() {
                loadSplashAd();
            }

            @Override
            public void fail(int code, String msg) {
                Log.e(TAG, "splash init fail code = " + code + " msg = " + msg);
                startGame();
            }
        });
    }

    private void loadSplashAd() {
        AdPlacement adPlacement = new AdPlacement.Builder()
                .setCodeId(AdConfig.welcomeId)
                .build();

        // Gets the ad loader from the shared manager holder; the listener below drives the rest of
        // the flow.
        NGAdBase adBaseLoader = NGAdManagerHolder.get().createAdNative(this);
        adBaseLoader.loadSplashAd(adPlacement, new NGAdBase.SplashAdListener() {
            @Override
            public void onSplashLoadSuccess(NGSplashAd ad) {
                // A successful load alone does nothing; the ad is shown only after it renders.
                Log.e(TAG, "splash load success");
            }

            @Override
            public void onSplashLoadFail(NGAdError error) {
                Log.e(TAG, "splash load fail code = " + error.getCode() + " msg = " + error.getMsg());
                startGame();
            }

            @Override
            public void onSplashRenderSuccess(NGSplashAd ad) {
                Log.e(TAG, "splash render success");
                // The close listener is set before showing, so a close of any type leads into the
                // game.
                ad.setSplashAdListener(new NGSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdClose(NGSplashAd ad, int closeType) {
                        Log.e(TAG, "splash close type = " + closeType);
                        startGame();
                    }
                });
                // The ad view is placed in the FrameLayout that serves as this activity's content
                // view.
                ad.showSplashView(mSplashContainer);
            }

            @Override
            public void onSplashRenderFail(NGSplashAd ad, NGAdError error) {
                Log.e(TAG, "splash render fail code = " + error.getCode() + " msg = " + error.getMsg());
                startGame();
            }
        }, 3000);
        // Runs after loadSplashAd returns; callbacks that fire during the call log before this
        // line.
        Log.e(TAG, "加载开屏:" + AdConfig.welcomeId);
    }

    /**
     * 进入游戏，只进入一次
     */
    private void startGame() {
        // Several callbacks can arrive here, e.g. a render failure after a load success, and only
        // the first one launches the game.
        if (mGameStarted) {
            return;
        }
        mGameStarted = true;
        Intent intent = new Intent();
        // The target activity's class name is looked up at run time through Kits.
        intent.setClassName(this, Kits.getGameAct(this));
        startActivity(intent);
        // Finishing takes the splash off the back stack, so pressing back in the game does not
        // return here.
        finish();
    }
}
