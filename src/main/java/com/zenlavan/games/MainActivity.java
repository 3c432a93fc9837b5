/*
 * Launch screen that shows a one-time privacy consent dialog before it hands off to
 * SplashActivity. A boolean in the "secret" SharedPreferences records consent, and when it is set
 * onCreate calls run at once, which starts SplashActivity and finishes this activity. Otherwise a
 * background layout is set and the consent dialog appears. Agreeing with the checkbox ticked
 * stores the flag and requests the permissions PermissionChecker reported, and
 * onRequestPermissionsResult then calls run whatever the answers were. Declining kills the
 * process.
 */
package com.zenlavan.games;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class MainActivity extends Activity {

    private static final String TAG = "MbA-vivi";
    /**
     * Returns false until setShowPermissionView has stored true.
     */
    public static boolean hasShowPermissionView(Context act) {
        SharedPreferences sharedPreferences = act.getSharedPreferences("secret", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("hasShowPerView", false);
    }
    public static void setShowPermissionView(Context act, boolean v) {
        SharedPreferences sharedPreferences = act.getSharedPreferences("secret", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("hasShowPerView", v);
        // commit writes synchronously, so the flag is already on disk if the process is killed
        // right after agreeing.
        editor.commit();
    }
    private View mRootView;
    private Activity activity;
    private Handler mHandler;
    private List<String> permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list of permissions to request is gathered up front so that doRequestPermission can
        // choose between requesting and launching directly.
        permissions = PermissionChecker.checkSelfPermission(this);

        activity = this;


        if (hasShowPermissionView(this) == false) {
            Log.e(TAG, "有appSec并且没展示过隐私政策同意对话框。");

            boolean isVertical = false;


            // Portrait selects the _ver layouts and sets isVertical, which later also chooses the
            // dialog size.
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){

                isVertical = true;
                mRootView = getLayoutInflater().inflate(getResources().getIdentifier("permissioinlayout_ver","layout",activity.getPackageName()), null);
                //设置背景视图
                View bk;
                bk = getLayoutInflater().inflate(activity.getResources().getIdentifier("bk_ver","layout",activity.getPackageName()), null);
                setContentView(bk);
            }else {

                mRootView = activity.getLayoutInflater().inflate(getResources().getIdentifier("permissioinlayout","layout",activity.getPackageName()), null);

                //设置背景视图
                View bk;
                bk = activity.getLayoutInflater().inflate(activity.getResources().getIdentifier("bk","layout",activity.getPackageName()), null);
                activity.setContentView(bk);
            }
            showPermissionDialog(mRootView, isVertical);

        } else {
            Log.e(TAG, "没有appSec或已经展示过隐私政策同意对话框。");
            run();
        }


    }
    private void doPrivacyAgreed() {
        Log.e(TAG, "doPrivacyAgreed()");
    }

    /**
     * Makes two ranges of s clickable: offsets 52 to 58 open showPrivacy and 59 to 65 open
     * showAgreement. The offsets count UTF-16 characters of s, so editing the text before them
     * means moving these numbers.
     */
    private void setPrivacyText(TextView tv, String s) {
        SpannableStringBuilder style=new SpannableStringBuilder(s);
        ClickableSpan clk1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Kits.showPrivacy(activity);
            }

            // Both spans draw their text in #35c7bf with no underline.
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#35c7bf"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clk2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Kits.showAgreement(activity);
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#35c7bf"));
                ds.setUnderlineText(false);
            }
        };

        // setSpan treats the end offset as exclusive, so each range covers six characters.
        style.setSpan(clk1,52,58, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(clk2,59,65,Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        //配置给TextView
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        //设置高亮颜色
        tv.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what makes the spans respond to taps, and the transparent
        // highlight hides the press colour.
        tv.setText(style);


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e(TAG, "onRequestPermissionsResult()");
        // Each result is logged and the loop stops at the first denial. run is called regardless,
        // so a denial never blocks the launch.
        if (permissions != null && permissions.length > 0 ) {
            for (int i = 0; i < permissions.length; i++) {

                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                Log.e(TAG,permissions[i] + ": " + granted);
                if(!granted) {
                    break;
                }
            }

        }
        run();
    }
    /**
     * 启动软件，关闭自身
     */
    private void run(){
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);

        finish();
    }
    /**
     * The dialog cannot be cancelled with Back or with a tap outside, so only the agree and
     * disagree buttons close it.
     */
    private void showPermissionDialog(View view, boolean isVertical) {
        TextView tipTV = (TextView)view.findViewById(activity.getResources().getIdentifier("per_text","id",activity.getPackageName()));
        CheckBox cb = (CheckBox) view.findViewById(activity.getResources().getIdentifier("cb_agree","id",activity.getPackageName()));

        String s = "尊敬的用户,您好：\n" +
                "  欢迎您使用本游戏，我们非常重视您的个人信息和隐私保护。在您使用本游戏前请自行阅读《隐私政策》和《用户协议》中所有的条款，我们会严格遵循隐私政策收集并使用信息。在您同意隐私政策后，我们将首次启动并进行初始化工作，我们会收集您的Android ID、MAC地址、基站位置、IMEI、IMSI和应用安装列表，以保障应用的政策数据和安全管理，需经您同意后才会启用。更多获取权限说明请阅读《隐私政策》，如不同意授权，进入游戏后有可能无法完美运行。";


        setPrivacyText(tipTV, s);


        //声明一个对话框对象
        final Activity act = this.activity;
        final Dialog dd = new Dialog(activity, activity.getResources().getIdentifier("dd_dialog","style", activity.getPackageName()));
        //引入定制视图
        dd.setContentView(view);
        //用户不能取消
        dd.setCancelable(false);
        //触摸周围也不能取消
        dd.setCanceledOnTouchOutside(false);
        //取引入视图的“确定”和“取消”按钮
        View btnYes = view.findViewById(activity.getResources().getIdentifier("dd_agree","id",activity.getPackageName()));
        View btnNo = view.findViewById(activity.getResources().getIdentifier("dd_disagree","id",activity.getPackageName()));
        //为两个按钮设置单击事件处理器
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the tick the dialog stays open and only a toast appears.
                if (cb.isChecked()) {
                    // The flag is stored before permissions are requested, so the next launch
                    // skips the dialog even if the request is interrupted.
                    setShowPermissionView(act, true);
                    doRequestPermission();
                    doPrivacyAgreed();
                    if (dd.isShowing())
                        dd.dismiss();
                } else {

                    Toast.makeText(act, "必须先同意用户协议和隐私政策才能进行游戏！", Toast.LENGTH_LONG).show();

                }
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dd.isShowing())
                    dd.dismiss();
                // The process is killed without storing the flag, so the dialog appears again on
                // the next launch.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        dd.show();

        Window wnd = dd.getWindow();
        //定义一个默认显示大小
        int wndWidth = act.getResources().getDisplayMetrics().widthPixels;
        int wndHeight = act.getResources().getDisplayMetrics().heightPixels;
        //将大小设置给对话框对象
        wnd.setBackgroundDrawableResource(android.R.color.transparent);
        // The size is set after show so it applies to the shown window. For example, a 1080x2340
        // portrait screen gives 1030x1755, and a 2340x1080 landscape screen gives 2240x980.
        if(isVertical){
            //竖屏
            wnd.setLayout(wndWidth - 50, wndHeight * 3 / 4);
        }else {
            //横屏

            wnd.setLayout(wndWidth - 100, wndHeight - 100);
        }
    }

    private void doRequestPermission() {

        // With nothing to request, onRequestPermissionsResult would never be called, so run is
        // called directly.
        if (permissions == null || permissions.size()  == 0) {
            run();
        }
        else {
            PermissionChecker.requestPermission(activity, permissions);
        }
    }

}
