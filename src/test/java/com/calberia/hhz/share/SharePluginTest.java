/*
 * Checks that SharePlugin's send answers OK and starts a chooser titled 分享 that wraps an
 * ACTION_SEND intent carrying the given HTML as text/html.
 */
package com.calberia.hhz.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calberia.hhz.MainActivity;

import org.apache.cordova.PageHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharePluginTest {

    @Test
    public void sendStartsTheChooserForAnHtmlText() {
        PageHost page = new PageHost(MainActivity.class);
        String id = page.exec("SharePlugin", "send", "[\"<b>hi</b>\"]");
        assertEquals("S01 " + id + " sOK", page.await(id));
        Intent chooser = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The SEND intent is nested inside the chooser as EXTRA_INTENT, so it is read from there
        // and not from the started activities.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/html", send.getType());
        assertEquals("<b>hi</b>", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
