/*
 * Receives the outcome of a rewarded video. An error is only logged. Success goes on to
 * finalCallBack, which looks up UnityPlayer's queueGLThreadEvent(Runnable) by reflection and
 * queues a Runnable on the activity's mUnityPlayer that calls UnityPlayerActivity.callbackS.
 */
package com.zenlavan.games;

import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Method;

public class AdCallback {
	
	public void success(){
		Log.e("NGame_Log", "reward success");
		finalCallBack();
	}
	
	public void error(){
		Log.e("NGame_Log", "reward error");
	}

	/**
	 * UnityPlayerActivity.activity must be a UnityPlayerActivity. If the lookup, the cast or the
	 * invoke throws, the exception is printed and logged, and callbackS is not queued.
	 */
	public static void finalCallBack() {
		//Unity 回调
		try {
			Log.e("TTT","finalCallBack");  
            Class clazz = Class.forName("com.unity3d.player.UnityPlayer");
            Method m = clazz.getDeclaredMethod("queueGLThreadEvent", new Class[] {  
                Runnable.class  
            });  
            m.setAccessible(true);
            m.invoke(((UnityPlayerActivity)UnityPlayerActivity.activity).mUnityPlayer, new Runnable() {	
                public void run() {
                	Log.e("TTT","bbb"); 
                	UnityPlayerActivity.callbackS();
                	Log.e("TTT","aaa");  
                }
            });
            Log.e("TTT","finalCallBack111111");  
        } catch (Exception e) {  
            e.printStackTrace();
            Log.e("TTT", "onSuccess333_ERROR");
        }
	}
}
