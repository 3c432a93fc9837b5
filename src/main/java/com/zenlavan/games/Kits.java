/*
 * Static helpers that connect the game's activity to two SDKs and show two document dialogs.
 * showAgreement and showPrivacy build a Dialog from layouts, ids and a style looked up by name at
 * runtime. They pick a portrait or landscape layout from the current orientation and fill a
 * WebView from a bundled asset or a remote page. init registers eventReceiver before it starts the
 * UC game SDK, so the init-success event can trigger login and the exit event can finish the
 * activity held in AdControl.ACT. initSdk copies ids from manifest meta-data into AdConfig before
 * it calls NGAdManagerHolder.doInit, which reads AdConfig.appId, so the order matters.
 */
package com.zenlavan.games;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tornevia.sdk.shell.even.SDKEventReceiver;
import cn.tornevia.sdk.shell.even.Subscribe;
import cn.tornevia.sdk.shell.open.ParamInfo;
import cn.tornevia.sdk.shell.open.UCOrientation;
import cn.tornevia.sdk.shell.param.SDKParams;
import cn.alletia.nga.NGAdSdk;
import cn.uc.gamesdk.UCGameSdk;

import java.io.InputStream;
import java.net.URLEncoder;

public class Kits {

    /**
     * 获取当前应用程序的名字
     */
    public static   String   getAppName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        // Looks up this app's own ApplicationInfo with no extra flags, and the returned name is
        // the label the package manager resolves from it.
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName =
                (String)packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }


    /**
     * Shows the bundled agreement.html page in a dialog that closes only through the closewv
     * image. Every resource is found by name, so getIdentifier returns 0 for a name the app lacks.
     */
    public static void showAgreement(Activity act) {
        Log.e("MbA-vivi", "showAgreement()");
        View root = null;
        // Portrait uses agreement_vertical, and any other orientation value, including undefined,
        // uses agreement_horizontal.
        if(act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            root = View.inflate(act, act.getResources().getIdentifier("agreement_vertical","layout",act.getPackageName()), null);
        }else{
            root = View.inflate(act, act.getResources().getIdentifier("agreement_horizontal","layout",act.getPackageName()), null);
        }
        final WebView webview = (WebView)root.findViewById(act.getResources().getIdentifier("agreement_webview","id",act.getPackageName()));
        ImageView closeWV = (ImageView)root.findViewById(act.getResources().getIdentifier("closewv","id",act.getPackageName()));

        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        try {
            InputStream inputStream = act.getAssets().open("agreement.html");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String htmlStr = new String(buffer, "UTF-8");
            String appName = getAppName(act);

            final String company = "示例工作室";

            // String.replace swaps every occurrence, so the asset may use each placeholder any
            // number of times. A placeholder spelled differently stays in the page as is.
            htmlStr = htmlStr.replace("{@appName}", appName);
            htmlStr = htmlStr.replace("{@company}", company);
            htmlStr = htmlStr.replace("{@email}", "contact@mail.example");

            // With a null base URL the page is treated as loaded from about:blank, so relative
            // links in the asset do not resolve against the assets folder.
            webview.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);
        } catch (Exception e) {
            // A failure while reading or filling the page is only printed, and the dialog below is
            // still built and shown with an empty WebView.
            e.printStackTrace();
        }


        // The dialog is themed by the dd_dialog style, and a tap outside it does not close it.
        final Dialog dlg=new Dialog(act, act.getResources().getIdentifier("dd_dialog","style", act.getPackageName()));
        dlg.setContentView(root);
        dlg.setCanceledOnTouchOutside(false);

        if(dlg.isShowing()){
            dlg.dismiss();
        }else{
            dlg.show();
        }

        // The close listener captures this dialog instance, so each call to showAgreement closes
        // only its own dialog.
        closeWV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });

    }

    /**
     * Builds the same kind of dialog as showAgreement, but it loads a remote page and puts the
     * company text into a TextView. The whole body sits in one Throwable catch, so a missing
     * resource means no dialog is shown at all.
     */
    public static void showPrivacy(Activity act) {
        try {
            Log.e("MbA-vivi", "showPrivacy()");
            View root = null;
            if(act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                root = View.inflate(act, act.getResources().getIdentifier("proxy_wv_layout_ver","layout",act.getPackageName()), null);
            }else{
                root = View.inflate(act, act.getResources().getIdentifier("proxy_wv_layout","layout",act.getPackageName()), null);
            }
            final WebView webview = (WebView)root.findViewById(act.getResources().getIdentifier("proxy_wv","id",act.getPackageName()));
            ImageView closeWV = (ImageView)root.findViewById(act.getResources().getIdentifier("closewv","id",act.getPackageName()));

            TextView textView = (TextView) root.findViewById(act.getResources().getIdentifier("company","id", act.getPackageName()));
            final String company = "示例工作室";
            textView.setText(company);

            webview.getSettings().setDefaultTextEncodingName("UTF-8");

            // URLEncoder with UTF-8 makes the app label query-safe: a space becomes "+" and each
            // Chinese character becomes its UTF-8 bytes as %XX escapes.
            String privacyURL = "http://203.0.113.10:8080/xs/?appName=" + URLEncoder.encode(getAppName(act), "UTF-8");
            webview.loadUrl(privacyURL);

            final Dialog dlg=new Dialog(act, act.getResources().getIdentifier("dd_dialog","style", act.getPackageName()));
            dlg.setContentView(root);
            dlg.setCanceledOnTouchOutside(false);

            if(dlg.isShowing()){
                dlg.dismiss();
            }else{
                dlg.show();
            }

            closeWV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dlg.dismiss();
                }
            });
        } catch (Throwable ex) {

            ex.printStackTrace();
        }
    }

    /**
     * 退出
     */
    public static void exit(Activity activity) {
        try {
            Log.e("NGame_Log", "退出");
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录
     */
    public static void login(Activity activity) {
        try {
            Log.e("NGame_Log", "开始登录");
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("NGame_Log", "login  :"+e.getMessage());

        }
    }

    /**
     * The game id comes from getGameId, so missing or unparsable meta-data sends 0.
     */
    public static void init(Activity activity) {
        try {
            ParamInfo gpi = new ParamInfo();
            gpi.setGameId(getGameId(activity));
            // Only an explicit landscape configuration selects LANDSCAPE, and every other value
            // falls back to PORTRAIT.
            if (activity.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
                gpi.setOrientation(UCOrientation.LANDSCAPE);
            } else {
                gpi.setOrientation(UCOrientation.PORTRAIT);
            }
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("gameParams", gpi);
            sdkParams.put("game_had_request_permission", true);

            // The receiver is registered before initSdk so that the init events, including event 1
            // which starts login, have a subscriber.
            UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
            Log.e("NGame_Log", "初始化登录SDK："+getGameId(activity));

        } catch (Throwable ex) {
            Log.e("NGame_Log", "登录SDK错误:"+ex.getMessage());
            ex.printStackTrace();
        }
    }


    private static SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        /**
         * 初始化成功的事件
         */
        @Subscribe(event = 1)
        private void onInitSucc() {
            Log.e("NGame_Log", "初始化成功");
            // Login receives the activity stored in AdControl.ACT rather than the activity that
            // was passed to init.
            login(AdControl.ACT);
        }

        /**
         * SDK初始化失败的事件
         * @param msg
         */
        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            Log.e("NGame_Log", "onInitFailed:"+msg);

        }

        /**
         * 登录成功的事件
         * @param msg
         */
        @Subscribe(event = 4)
        private void onLoginSucc(String msg) {
            Log.e("NGame_Log", "登录成功:"+msg);

        }

        /**
         * 登录失败的事件
         * @param msg
         */
        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            Log.e("NGame_Log", "登录失败:"+msg);
        }

        /**
         * 退出SDK的事件
         */
        @Subscribe(event = 15)
        private void onExitSucc() {
            Log.e("NGame_Log", "ON_EXIT_SUCC11111111");
            // The activity is finished first, and then System.exit(0) ends the whole process.
            AdControl.ACT.finish();
            System.exit(0);
            Log.e("NGame_Log", "ON_EXIT_SUCC");

        }

        /**
         * 取消退出的事件
         */
        @Subscribe(event = 16)
        private void onExitCanceled() {
            Log.e("TTT", "ON_EXIT_CANCELED");
        }
    };


    /**
     * initSDKParams must fill AdConfig first, because buildConfig inside doInit reads
     * AdConfig.appId.
     */
    public static void initSdk(Activity act, NGAdSdk.Callback callback) {
        initSDKParams(act);
        NGAdManagerHolder.doInit(act, callback);
    }

    public static void initSDKParams(Context act) {
        try {
            PackageInfo pi = act.getPackageManager().getPackageInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            // Expected format is "appId,bannerPosId,insertPosId[,welcomeId,videoId[,bannerUp]]";
            // for example "a,b,c" sets only the first three. Missing meta-data or fewer than three
            // fields throws, which is printed, and fields assigned before the throw keep their new
            // values.
            String params = pi.applicationInfo.metaData.getString("ng_sdkparams");
            // split drops trailing empty fields, so "a,b,c,," gives three elements and only the
            // first three assignments run.
            String[] ps = params.split(",");
            AdConfig.appId = ps[0];
            AdConfig.bannerPosId = ps[1];
            AdConfig.insertPosId = ps[2];
            // With exactly four fields, welcomeId is set and ps[4] then throws into the catch, so
            // "a,b,c,d" leaves welcomeId "d" and videoId unchanged.
            if (ps.length > 3) {
                AdConfig.welcomeId = ps[3];
                AdConfig.videoId = ps[4];
            }

            if (ps.length > 5) {
                // Boolean.valueOf is true only for "true" in any letter case, so " TRUE" gives
                // true while "1" or "yes" give false.
                AdConfig.bannerUp = Boolean.valueOf(ps[5].trim());
            }
            Log.e(NGAdManagerHolder.TAG, AdConfig.appId + "," + AdConfig.bannerPosId + "," + AdConfig.insertPosId + "," + AdConfig.welcomeId + "," + AdConfig.videoId + "," + AdConfig.bannerUp);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the ng_gameact meta-data string. It returns null when the key is absent or when any
     * lookup step throws, for example when the app has no meta-data.
     */
    public static String getGameAct(Context act) {
        try {
            PackageInfo pi = act.getPackageManager().getPackageInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            String params = pi.applicationInfo.metaData.getString("ng_gameact");
            return params;
        } catch (Throwable ex) {
            return null;
        }
    }

    /**
     * Removes every "G" and then parses the rest, so "G12345" gives 12345. A missing key, a
     * non-numeric value or an int overflow returns 0.
     */
    public static int getGameId(Context act) {
        try {
            PackageInfo pi = act.getPackageManager().getPackageInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            String params = pi.applicationInfo.metaData.getString("ng_gameid");
            return Integer.valueOf(params.replace("G", ""));
        } catch (Throwable ex) {
            return 0;
        }
    }

}
