package com.calberia.hhz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.pub.BlueLockPub;

import org.apache.cordova.PageHost;
import org.apache.cordova.PluginEntry;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import wxpay.UnifiedOrderServer;

/**
 * The app's start, not a test: mvn test -Dtest=AppStart -Dservice=S -Daction=A -Dargs='JSON'
 * [-Dlocks='[{"deviceId":..,"deviceName":..,"deviceType":..,"deviceAddr":..,"devicePsw":..}]'].
 * Launches MainActivity under Robolectric (the Android host), plays the page load, prints the
 * launch URL and the features, executes the call through the Cordova bridge as the page would, runs
 * the main looper on for five seconds of its clock, starting the app's screens that are opened
 * meanwhile, and prints every message the bridge returns. With no call given it only starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadManagerHost.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        PageHost page = new PageHost(MainActivity.class);
        System.out.println("launch URL: " + page.launchUrl());
        for (PluginEntry entry : page.pluginEntries()) {
            System.out.println("feature: " + entry.service + " = " + entry.pluginClass + (entry.onload ? " (onload)" : ""));
        }
        String service = System.getProperty("service", "");
        if (!service.isEmpty()) {
            // The locks in range of the door-lock stand-in, and the pay server stand-in on this machine.
            JSONArray locks = new JSONArray(System.getProperty("locks", "[]"));
            for (int i = 0; i < locks.length(); i++) {
                JSONObject lock = locks.getJSONObject(i);
                LEDevice device = new LEDevice();
                device.setDeviceId(lock.getString("deviceId"));
                device.setDeviceName(lock.optString("deviceName"));
                device.setDeviceType(lock.optString("deviceType"));
                device.setDeviceAddr(lock.optString("deviceAddr"));
                device.setDevicePsw(lock.getString("devicePsw"));
                BlueLockPub.bleLockInit(RuntimeEnvironment.getApplication()).placeLock(device);
            }
            UnifiedOrderServer payServer = new UnifiedOrderServer(page.preferences().getString("wx_api_key", null));
            page.preferences().set("wx_unifiedorder_url", payServer.url());

            page.exec(service, System.getProperty("action"), System.getProperty("args", "[]"));
            for (int step = 0; step < 50; step++) {
                page.run(100);
                Thread.sleep(20);
                for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                    System.out.println("started: " + intent);
                    if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(page.activity.getPackageName())) {
                        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
                    }
                }
            }
            payServer.stop();
        }
        for (String message : page.messages()) {
            System.out.println("message: " + message);
        }
    }
}
