// Stand-in for the Umeng push SDK (a push service, not rebuilt): each call is logged.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setAppkeyAndSecret(String appkey, String secret) {
        Log.i(TAG, "appkey " + appkey);
    }

    public void onAppStart() {
        Log.i(TAG, "onAppStart");
    }

    public void enable() {
        Log.i(TAG, "enable");
    }
}
