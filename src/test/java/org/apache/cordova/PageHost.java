package org.apache.cordova;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The page's side under Robolectric: starts a CordovaActivity, plays the launch page's load, and
 * calls plugins through the Cordova bridge (_cordovaNative) as the page's cordova.exec does.
 * Messages look like "S01 Echo1 secho:text": S/F, keepCallback 0/1, status, callback id, payload.
 */
public class PageHost {
    public final ActivityController<? extends CordovaActivity> controller;
    public final CordovaActivity activity;
    public final WebView webView;
    private final ExposedJsApi bridge;
    private final int secret;
    private final List<String> messages = new ArrayList<>();
    private int callbackIds;

    public PageHost(Class<? extends CordovaActivity> activityClass) {
        controller = Robolectric.buildActivity(activityClass).setup();
        activity = controller.get();
        idle();
        webView = (WebView) activity.appView.getView();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, activity.launchUrl, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, activity.launchUrl);
        JsPromptResult result = new JsPromptResult(r -> { });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, activity.launchUrl, "", "gap_init:0", result);
        secret = Integer.parseInt(result.getStringResult());
        bridge = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
        idle();
    }

    public String launchUrl() {
        return activity.launchUrl;
    }

    public List<PluginEntry> pluginEntries() {
        return activity.pluginEntries;
    }

    public CordovaPreferences preferences() {
        return activity.preferences;
    }

    public PluginManager pluginManager() {
        return activity.appView.getPluginManager();
    }

    /** Calls service.action with the JSON args as the page does; returns the call's callback id. */
    public String exec(String service, String action, String argsJson) {
        String callbackId = service + (++callbackIds);
        try {
            take(bridge.exec(secret, service, action, callbackId, argsJson));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return callbackId;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper on for that much of its clock, then returns every message so far. */
    public List<String> run(long clockMillis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockMillis));
        return messages();
    }

    public synchronized List<String> messages() {
        try {
            take(bridge.retrieveJsMessages(secret, false));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return new ArrayList<>(messages);
    }

    /** The first message for that callback id from the given index on, waiting up to ten seconds. */
    public String await(String callbackId, int from) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            List<String> all = messages();
            for (String message : all.subList(Math.min(from, all.size()), all.size())) {
                if (message.split(" ")[1].equals(callbackId)) {
                    return message;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        throw new AssertionError("no answer for " + callbackId + " in " + messages);
    }

    public String await(String callbackId) {
        return await(callbackId, 0);
    }

    /** Splits "LEN message LEN message ..." into messages. */
    private synchronized void take(String encoded) {
        for (int i = 0; encoded != null && i < encoded.length() && encoded.charAt(i) != '*'; ) {
            int space = encoded.indexOf(' ', i);
            int end = space + 1 + Integer.parseInt(encoded.substring(i, space));
            messages.add(encoded.substring(space + 1, end));
            i = end;
        }
    }
}
