// Stand-in for the Umeng analytics SDK's settings (an analytics service, not rebuilt): it keeps
// the app key and the channel, and logs them.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class AnalyticsConfig {
    private static String appkey;
    private static String channel;

    public static void setAppkey(String key) {
        appkey = key;
        Log.i(MobclickAgent.TAG, "appkey " + key);
    }

    public static void setChannel(String name) {
        channel = name;
        Log.i(MobclickAgent.TAG, "channel " + name);
    }

    public static String getChannel(Context context) {
        return channel;
    }
}
