// Stand-in for WeChat Pay's unified-order server (an outside server): a small HTTP server on
// 127.0.0.1 that checks an order's MD5 sign with the API key it is given and answers XML, with a
// prepay_id derived from the order, or return_code FAIL and an err_code on a bad sign or a missing
// field.
package wxpay;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnifiedOrderServer {
    private static final Pattern FIELD = Pattern.compile("<(\\w+)>([^<]*)</\\1>");
    private static final String[] REQUIRED = {"appid", "mch_id", "nonce_str", "body", "out_trade_no", "total_fee",
            "spbill_create_ip", "notify_url", "trade_type", "sign"};

    private final HttpServer server;
    private final String apiKey;
    /** The fields of the last order received. */
    public volatile Map<String, String> lastOrder;

    public UnifiedOrderServer(String apiKey) throws IOException {
        this.apiKey = apiKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pay/unifiedorder", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = answer(body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/pay/unifiedorder";
    }

    public void stop() {
        server.stop(0);
    }

    private String answer(String body) {
        Map<String, String> order = new TreeMap<>();
        Matcher field = FIELD.matcher(body);
        while (field.find()) {
            order.put(field.group(1), field.group(2));
        }
        lastOrder = order;
        for (String name : REQUIRED) {
            if (order.get(name) == null || order.get(name).isEmpty()) {
                return fail("PARAM_ERROR");
            }
        }
        if (!sign(order, apiKey).equals(order.get("sign"))) {
            return fail("SIGNERROR");
        }
        String prepayId = "wx" + md5(order.get("mch_id") + order.get("out_trade_no") + order.get("total_fee")).substring(0, 28);
        return "<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code><prepay_id>"
                + prepayId + "</prepay_id></xml>";
    }

    private static String fail(String errCode) {
        return "<xml><return_code>FAIL</return_code><result_code>FAIL</result_code><err_code>" + errCode
                + "</err_code></xml>";
    }

    /** WeChat Pay's sign: the non-empty fields but sign, sorted by name, as a=1&b=2&key=KEY, MD5 in upper case. */
    public static String sign(Map<String, String> fields, String apiKey) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(fields).entrySet()) {
            if (!entry.getKey().equals("sign") && !entry.getValue().isEmpty()) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        return md5(text.append("key=").append(apiKey).toString()).toUpperCase();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
