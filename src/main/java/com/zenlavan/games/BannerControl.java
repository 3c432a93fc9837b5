/*
 * Shows a banner ad in a separate application window over the activity and keeps retrying to fill
 * it. show adds an empty FrameLayout window to the WindowManager, sets up the listeners and
 * requests a banner. A successful load puts the ad view into that layout through showAd. A load
 * error, an empty result or a dislike choice calls dismiss, which removes the window, destroys the
 * ad and starts a new BannerControl 20 seconds later. Each instance handles one load; retries
 * always build a fresh instance on the same activity and handler.
 */
package com.zenlavan.games;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.alletia.nga.ad.NGAdBase;
import cn.alletia.nga.ad.NGExpressAd;
import cn.alletia.nga.config.AdPlacement;
import cn.alletia.nga.dislike.NGAdDislike;

import java.util.List;

public class BannerControl {
    private static final String TAG = "NGame_Log_AD";

    /**
     * activity and handler are the only state passed on to the new instances that retries create.
     */
    private Activity activity;
    private Handler handler;

    /**
     * Set in show and reused by showAd to update the same window.
     */
    private WindowManager wm;//添加用于承载横幅的白色布局
    //设置好宽高
    private WindowManager.LayoutParams params;

    private NGAdBase.ExpressAdListener mBannerListener;
    private NGExpressAd.ExpressAdInteractionListener mBannerInteractionListener;
    private NGAdDislike.DislikeInteractionCallback mDislikeCallback;

    /**
     * The first ad from the successful load; dismiss destroys it.
     */
    private NGExpressAd mBannerAd;
    //承载banner的白色布局
    private FrameLayout mBannerView;

    public BannerControl(Activity activity, Handler handler){
        this.activity = activity;
        this.handler = handler;
    }

    private void showAd() {
        try {
            // Runs only from the load callback, and does nothing unless an ad was loaded, it has a
            // view and show created the layout.
            if (mBannerAd != null) {
                mBannerAd.setExpressInteractionListener(mBannerInteractionListener);
                mBannerAd.setDislikeCallback(activity, mDislikeCallback);
                View bannerView = mBannerAd.getExpressAdView();
                // Replacing show's flags with NOT_FOCUSABLE alone makes the filled banner
                // touchable, while key input still goes to the activity's window.
                if (bannerView != null&&mBannerView!=null) {
                    mBannerView.removeAllViews();
                    mBannerView.addView(bannerView);
                    //给这个白色布局设置个白色背景，这样就能看见广告内容了
                    mBannerView.setBackgroundColor(Color.WHITE);
                    //设置窗口不获取焦点
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    //更新wm的视图配置
                    wm.updateViewLayout(mBannerView, params);
                    Log.e(TAG,"显示横幅");
                }
         
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * After removing the window and destroying the ad, this always schedules a new banner 20 s (20
     * * 1000 ms) later, even if the removal threw, because the post sits outside the try.
     */
    public void dismiss(){
        try {
            Log.e(TAG,"关闭横幅");
            if(wm!=null){
                wm.removeViewImmediate(mBannerView);
            }

            if (mBannerAd != null) {
                mBannerAd.destroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new BannerControl(activity,handler).show();
            }
        }, 20 * 1000);
    }


    /**
     * Example: density 2.75 and 50 dp give 50 * 2.75 + 0.5 = 138.0, cast to 138; the added 0.5
     * rounds positive values to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        // 获取当前手机的像素密度（1个dp对应几个px）
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f); // 四舍五入取整
    }

    //显示横幅
    public void show () {
        // When offline, a fresh instance retries every 20 s, and this instance never adds a
        // window.
        if (!AdControl.isNetConnection(activity)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new BannerControl(activity,handler).show();
                }
            }, 20 * 1000);
            return;
        }
        try {
            mBannerView = new FrameLayout(activity);
            wm = activity.getWindowManager();
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);


            // The window size comes from 600 x 100 passed through ViewUtils.getScaleSize; the 320
            // x 120 below is the size requested from the ad SDK.
            int width = ViewUtils.getScaleSize(600, activity);
            int height = ViewUtils.getScaleSize(100, activity);


            // AdConfig.bannerUp picks top centre or bottom centre. Until showAd fills it, the
            // window is also non-focusable and non-touchable, so the empty window takes no input.
            if (AdConfig.bannerUp) { //横幅在上方
                //设置显示的位置（居中）
                params.gravity = Gravity.CENTER | Gravity.TOP;
            } else {
                //设置显示的位置（居中）
                params.gravity = Gravity.CENTER | Gravity.BOTTOM;
            }
            //设置窗口不获取焦点、不可触摸
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            //设置窗口的层级
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            //设置背景为透明
            params.format = PixelFormat.RGBA_8888;

            //设置宽高
            params.width = width;
            params.height = height;
            //add()是向屏幕添加View
            wm.addView(mBannerView, params);


            AdPlacement adPlacement = new AdPlacement.Builder()
                    .setCodeId(AdConfig.bannerPosId)
                    .setImageAcceptedSize(320, 120)//这是期望banner大小
                    .build();

            NGAdBase adBaseLoader = NGAdManagerHolder.get().createAdNative(activity);
            // This must run before loadBannerExpressAd, because until then mBannerListener is
            // still null.
            initListeners();
            adBaseLoader.loadBannerExpressAd(adPlacement, mBannerListener);
            Log.e(TAG,"加载横幅....width:"+width+",height:"+height);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private void initListeners() {
        mBannerListener = new NGAdBase.ExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "banner load fail: errCode: " + i + ", errMsg: " + s);
                // A load error and an empty list both end in dismiss, which removes the window and
                // queues a retry.
                dismiss();
            }

            @Override
            public void onExpressAdLoad(List<NGExpressAd> list) {
                if (list != null && list.size() > 0) {
                    Log.e(TAG, "banner load success");
                    // Only the first ad in the list is used.
                    mBannerAd = list.get(0);
                    showAd();//用于显示Banner广告
                } else {
                    Log.e(TAG, "banner load success, but list is null");
                    dismiss();
                }
            }
        };

        mBannerInteractionListener = new NGExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                Log.e(TAG, "banner clicked");
            }

            @Override
            public void onAdShow(View view, int i) {
                Log.e(TAG, "banner showed");
            }
        };

        mDislikeCallback = new NGAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                // Choosing a dislike reason removes this banner and schedules a new one 20 s
                // later; it does not stop banners.
                dismiss();
                Log.e(TAG, "banner closed");
            }

            @Override
            public void onCancel() {

            }
        };
    }
}
