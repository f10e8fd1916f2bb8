/*
 * Tests WeixinPlugin's pay action under Robolectric. PageHost calls the plugin as the page would,
 * and a local UnifiedOrderServer takes the plugin's unified-order requests. The WXAPIFactory stub
 * plays WeChat by starting WXPayEntryActivity with its answer, and that activity's result comes
 * back to the page as a bridge message. Each test reads that message through page.await, and some
 * also check the order the server last received.
 */
package com.calberia.hhz.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calberia.hhz.MainActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.apache.cordova.PageHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import wxpay.UnifiedOrderServer;

@RunWith(RobolectricTestRunner.class)
public class WeixinPluginTest {
    private PageHost page;
    private UnifiedOrderServer server;

    @Before
    public void startPayServer() throws Exception {
        // payAnswer is static and shared by every test, so it is reset to cancel before each test;
        // aPaymentWeChatCompletes sets it to 0.
        WXAPIFactory.payAnswer = -2;
        page = new PageHost(MainActivity.class);
        // The server checks signatures with the app's own wx_api_key, so it accepts the plugin's
        // signed orders; aServerRefusal swaps in a server with another key.
        server = new UnifiedOrderServer(page.preferences().getString("wx_api_key", null));
        // This must be set before any exec, because the plugin reads the order URL from
        // preferences.
        page.preferences().set("wx_unifiedorder_url", server.url());
    }

    @After
    public void stopPayServer() {
        // Stops whichever server the test leaves in the field, including the replacement made by
        // aServerRefusal.
        server.stop();
    }

    /** Waits for WeChat to open the pay callback screen, and opens it as Android would. */
    private WXPayEntryActivity weChatAnswers() throws InterruptedException {
        // WeChat is asked only after the server has answered, so the started activity is polled:
        // 500 tries of 20 ms gives about ten seconds.
        for (int i = 0; i < 500; i++) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                // The stub builds this component from the package name plus
                // ".wxapi.WXPayEntryActivity", so the check also proves the activity lives in that
                // package.
                assertEquals(WXPayEntryActivity.class.getName(), intent.getComponent().getClassName());
                return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("WeChat was not asked to pay");
    }

    @Test
    public void payReachesTheServerSignedAndWeChatsCancelReachesThePage() throws Exception {
        // The args are order number, amount in yuan, notify URL, title and attach.
        String id = page.exec("WeixinPlugin", "pay", "[\"A1\",\"151.2\",\"http://127.0.0.1/notify\",\"Title\",\"room 7\"]");
        WXPayEntryActivity screen = weChatAnswers();
        // "F09" means failure, no keepCallback and Cordova's ERROR status; the string payload "-2"
        // is the cancel code WeChat answered with.
        assertEquals("F09 " + id + " s-2", page.await(id));
        assertTrue(screen.isFinishing());
        Map<String, String> order = server.lastOrder;
        // 151.2 yuan is 15120 fen; plain double arithmetic would give 15119.999999999998.
        assertEquals("15120", order.get("total_fee"));
        assertEquals("room 7", order.get("attach"));
        assertEquals("A1", order.get("out_trade_no"));
        assertEquals("wx0000000000000000", order.get("appid"));
        assertTrue(ShadowLog.getLogsForTag("WXAPI").stream().anyMatch(l -> l.msg.matches("pay request wx\\w+ signed [0-9A-F]{32}")));
    }

    @Test
    public void aPaymentWeChatCompletesReachesThePageAsSuccess() throws Exception {
        WXAPIFactory.payAnswer = 0;
        // With only four args, no attach is sent.
        String id = page.exec("WeixinPlugin", "pay", "[\"A2\",\"0.01\",\"http://127.0.0.1/notify\",\"Title\"]");
        weChatAnswers();
        // "S01" means success, no keepCallback and status OK.
        assertEquals("S01 " + id + " sOK", page.await(id));
        // 0.01 yuan gives 1 fen.
        assertEquals("1", server.lastOrder.get("total_fee"));
        assertFalse(server.lastOrder.containsKey("attach"));
    }

    @Test
    public void aServerRefusalReachesThePageAsItsErrCode() throws Exception {
        server.stop();
        // A server keyed differently refuses the plugin's signature, and the plugin hands its
        // SIGNERROR code to the page.
        server = new UnifiedOrderServer("another key");
        page.preferences().set("wx_unifiedorder_url", server.url());
        String id = page.exec("WeixinPlugin", "pay", "[\"A3\",\"1\",\"http://127.0.0.1/notify\",\"Title\"]");
        assertEquals("F09 " + id + " sSIGNERROR", page.await(id));
        // After the refusal, WeChat was never asked to pay.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void tooFewArgsAnswerMinus4() {
        String id = page.exec("WeixinPlugin", "pay", "[\"A4\",\"1\"]");
        assertEquals("F09 " + id + " s-4", page.await(id));
    }

    @Test
    public void decodeXmlReadsTheServersFieldsWithCdata() {
        // The text of a field is read the same way whether or not it is wrapped in CDATA.
        Map<String, String> xml = new WeixinPlugin().decodeXml(
                "<xml><return_code><![CDATA[SUCCESS]]></return_code><prepay_id>wx42</prepay_id></xml>");
        assertEquals(Map.of("return_code", "SUCCESS", "prepay_id", "wx42"), xml);
    }

    @Test
    public void mainPrintsTheAmountInFenWithAndWithoutBigDecimal() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            WeixinPlugin.main(new String[0]);
        } finally {
            // Restoring stdout in finally keeps a failing main from leaving the other tests'
            // output redirected.
            System.setOut(out);
        }
        // The first line is 151.2 * 100 as a double; the second is the exact BigDecimal result.
        // The replace of "\r" strips Windows line separators.
        assertEquals("15119.999999999998\n15120\n", printed.toString().replace("\r", ""));
    }

    @Test
    public void appRegisterRegistersTheManifestsAppIdOnWeChatsRefresh() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // Running the main looper delivers the broadcast to the app's receiver before the log is
        // checked.
        PageHost.idle();
        assertTrue(ShadowLog.getLogsForTag("WXAPI").stream().anyMatch(l -> l.msg.equals("registerApp wx0000000000000000")));
    }

    @Test
    public void wxEntryActivityOpensFromWeChatsIntentAndCloses() {
        // A command type other than COMMAND_PAY_BY_WX makes the stub's handleIntent return false,
        // yet the activity still finishes.
        Intent intent = new Intent().putExtra("_wxapi_command_type", 2);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
    }
}
