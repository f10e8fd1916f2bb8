/*
 * Tests UmengPlugin through the bridge by reading what reached the analytics, push, share and SSO
 * code. This is read from the log lines under the MobclickAgent, PushAgent, UMSocialService and
 * UMSsoHandler tags. The tests cover the onload set-up, the channel, events and pages, sharing per
 * platform, the installed-client report, activity results and the lifecycle.
 */
package com.calberia.hhz.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.calberia.hhz.MainActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.cordova.PageHost;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UmengPluginTest {
    private PageHost page;

    @Before
    public void start() {
        page = new PageHost(MainActivity.class);
    }

    /**
     * Returns only the message text of each log entry for the tag, in logging order.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Strips " id " from the answer, so results compare as, for example, "S01 sOK".
     */
    private String call(String action, String args) {
        String id = page.exec("UmengPlugin", action, args);
        return page.await(id).replace(" " + id + " ", " ");
    }

    /**
     * Registering a PackageInfo under the package name makes the package manager report that
     * client as installed.
     */
    private void installClient(String packageName) {
        PackageInfo client = new PackageInfo();
        client.packageName = packageName;
        shadowOf(page.activity.getPackageManager()).installPackage(client);
    }

    @Test
    public void atLoadTheAppkeyChannelAndPushStartReachTheSdk() {
        // containsAll ignores order and any other MobclickAgent lines, whereas the PushAgent list
        // must match exactly and in order.
        assertTrue(logs("MobclickAgent").containsAll(List.of("appkey umeng-appkey", "channel default",
                "openActivityDurationTrack false")));
        assertEquals(List.of("appkey umeng-appkey", "onAppStart", "enable"), logs("PushAgent"));
    }

    @Test
    public void initThenGetChannelGivesTheNewChannel() {
        // The channel at load is "default", so getChannel returning store7 proves init replaced
        // it.
        assertEquals("S01 sOK", call("init", "[\"store7\"]"));
        assertEquals("S01 sstore7", call("getChannel", "[]"));
    }

    @Test
    public void eventsAndPagesReachTheAnalytics() {
        // Event attributes are logged as a map such as {item=tea}, and an event without attributes
        // logs its name alone.
        assertEquals("S01 sOK", call("onEvent", "[\"buy\",{\"item\":\"tea\"}]"));
        assertEquals("S01 sOK", call("onEvent", "[\"open\"]"));
        assertEquals("S01 sOK", call("onEvent", "[\"pay\",{\"count\":3}]"));
        assertEquals("S01 sOK", call("onPageStart", "[\"home\"]"));
        assertEquals("S01 sOK", call("onPageEnd", "[\"home\"]"));
        assertTrue(logs("MobclickAgent").containsAll(List.of("onEvent buy {item=tea}", "onEvent open", "onEvent pay {count=3}", "onPageStart home",
                "onPageEnd home")));
    }

    @Test
    public void shareBuildsEachPlatformsContentAndAnswersItsCode() {
        // Only com.tencent.mm is installed: weixin, weixin_circle and sina answer OK, while qq and
        // qzone fail with 40000 and are logged as unable to share.
        installClient("com.tencent.mm");
        String args = "\",\"T\",\"C\",\"http://img/a.png\",\"http://u/\"]";
        assertEquals("S01 sOK", call("share", "[\"weixin" + args));
        assertEquals("S01 sOK", call("share", "[\"weixin_circle" + args));
        assertEquals("S01 sOK", call("share", "[\"sina" + args));
        assertEquals("S01 sOK", call("share", "[\"weixin" + args.replace("http://img", "https://img")));
        assertEquals("F09 n40000", call("share", "[\"qq" + args));
        assertEquals("F09 n40000", call("share", "[\"qzone\",null,\"C\",null,null]"));
        // The circle content takes the content text as its title, sina appends the URL to the
        // content, and null arguments stay null.
        assertEquals(List.of(
                "postShare WEIXIN WeiXinShareContent[title=T, content=C, url=http://u/, image=http://img/a.png]",
                "postShare WEIXIN_CIRCLE CircleShareContent[title=C, content=C, url=http://u/, image=http://img/a.png]",
                "postShare SINA SinaShareContent[title=T, content=Chttp://u/, url=http://u/, image=http://img/a.png]",
                "postShare WEIXIN WeiXinShareContent[title=T, content=C, url=http://u/, image=https://img/a.png]",
                "postShare QQ QQShareContent[title=T, content=C, url=http://u/, image=http://img/a.png] (cannot share)",
                "postShare QZONE QZoneShareContent[title=null, content=C, url=null, image=null] (cannot share)"),
                logs("UMSocialService"));
    }

    @Test
    public void getSharePlatformReportsTheInstalledClients() throws Exception {
        installClient("com.tencent.mobileqq");
        JSONObject platforms = new JSONObject(call("getSharePlatform", "[]").substring(4));
        // With only com.tencent.mobileqq installed, qq and qzone are reported available and both
        // weixin entries are not.
        assertEquals("{\"qq\":true,\"qzone\":true,\"weixin\":false,\"weixin_circle\":false,\"sina\":true}", platforms.toString());
    }

    @Test
    public void onActivityResultReachesTheSsoHandlerOfThatRequestCode() {
        // Request code 10085 reaches an SSO handler with RESULT_OK logged as -1, while code 1
        // reaches none, so only one line appears.
        page.pluginManager().getPlugin("UmengPlugin").onActivityResult(10085, Activity.RESULT_OK, null);
        page.pluginManager().getPlugin("UmengPlugin").onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(List.of("WEIXIN_CIRCLE authorizeCallBack 10085 -1"), logs("UMSsoHandler"));
    }

    @Test
    public void pauseResumeAndDestroyReachTheAnalytics() {
        // Clearing the log drops the start-up lines, so only the lifecycle calls below are
        // compared.
        ShadowLog.clear();
        page.controller.pause().resume().pause().stop().destroy();
        // stop adds no analytics line, and destroy logs onKillProcess.
        assertEquals(List.of("onPause " + MainActivity.class.getName(), "onResume " + MainActivity.class.getName(),
                "onPause " + MainActivity.class.getName(), "onKillProcess"), logs("MobclickAgent"));
    }
}
