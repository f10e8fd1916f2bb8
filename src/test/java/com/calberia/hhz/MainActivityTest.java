/*
 * Starts MainActivity under Robolectric and checks three things: the bundled index.html is both
 * the launch URL and the loaded page, exactly seven plugin features are declared with only
 * UmengPlugin marked onload, and start-up logs onAppStart under the PushAgent tag.
 */
package com.calberia.hhz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.PageHost;
import org.apache.cordova.PluginEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsLoadsTheLaunchPageAndDeclaresTheSevenPlugins() {
        PageHost page = new PageHost(MainActivity.class);

        assertEquals("file:///android_asset/www/index.html", page.launchUrl());
        assertEquals("file:///android_asset/www/index.html", page.webView.getUrl());
        List<String> features = new ArrayList<>();
        for (PluginEntry entry : page.pluginEntries()) {
            features.add(entry.service + (entry.onload ? " onload" : ""));
        }
        // List equality checks order as well as membership, so a feature list that is complete but
        // in another order also fails here.
        assertEquals(List.of("DeviceEncrypt", "DownloadPlugin", "BaiduLocationPlugin", "SharePlugin",
                "UmengPlugin onload", "WeixinPlugin", "BlueLock"), features);
        assertTrue(ShadowLog.getLogsForTag("PushAgent").stream().anyMatch(l -> l.msg.equals("onAppStart")));
    }
}
