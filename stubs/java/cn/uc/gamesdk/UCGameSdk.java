/*
 * Stand-in for the UC game SDK's UCGameSdk: init, login and exit, each answered by an event
 * delivered on the main looper to the registered receiver's @Subscribe(event = N) methods
 * (1 init ok, 2 init failed, 4 login ok, 5 login failed, 15 exit confirmed, 16 exit cancelled).
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.tornevia.sdk.shell.even.SDKEventReceiver;
import cn.tornevia.sdk.shell.even.Subscribe;
import cn.tornevia.sdk.shell.open.ParamInfo;
import cn.tornevia.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.UUID;

public class UCGameSdk {
    private static final String TAG = "UCGameSdk";

    private static final UCGameSdk INSTANCE = new UCGameSdk();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SDKEventReceiver receiver;
    private boolean inited;

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        this.receiver = receiver;
    }

    public void initSdk(Activity activity, SDKParams params) {
        ParamInfo info = (ParamInfo) params.get("gameParams");
        if (info != null && info.getGameId() > 0) {
            inited = true;
            post(1, null);
        } else {
            inited = false;
            post(2, "invalid game id");
        }
    }

    public void login(Activity activity, SDKParams params) {
        if (inited) {
            // Login here succeeds at once and shows nothing, with a random UUID as the event's
            // message. The UC SDK instead opens its own login screen and reports the session it
            // gets back.
            post(4, UUID.randomUUID().toString());
        } else {
            post(5, "sdk not inited");
        }
    }

    public void exit(Activity activity, SDKParams params) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        post(15, null);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        post(16, null);
                    }
                })
                .show();
    }

    private void post(final int event, final String msg) {
        final SDKEventReceiver target = receiver;
        if (target == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(target, event, msg);
            }
        });
    }

    // Calls every method of the receiver annotated with this event; a String parameter gets msg.
    private static void dispatch(SDKEventReceiver target, int event, String msg) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscribe subscribe = m.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event) {
                    continue;
                }
                try {
                    m.setAccessible(true);
                    if (m.getParameterTypes().length == 1) {
                        m.invoke(target, msg);
                    } else {
                        m.invoke(target);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "event " + event + " failed", e);
                }
            }
        }
    }
}
