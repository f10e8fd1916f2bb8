/*
 * Turns a string passed from JavaScript into an RSA-encrypted Base64 token. execute takes the
 * first argument, simpleDecrypt reads its UTF-8 bytes as an integer, XORs it with a fixed decimal
 * seed and renders the result in hexadecimal, and enc encrypts that hex text with the embedded
 * public key. The action name is not checked, and every outcome, failures included, is reported
 * through success.
 */
package com.calberia.hhz.deviceencrypt;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class DeviceEncrypt extends CordovaPlugin {

    private Context context;
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmxWR6AVXcHlgvu926OMA9j3vp9ul/W0sso2LlqaXmY1UoJKInkwwLcLg4f+7TOrNSghajpaFlJuJ/UUr6kMMb0WN36mRcdMREOeEXhhSBJ1b/+Eq+LO/WD8OsM6YL9FK7rBEle96pX/UT+mT0JOmJhHSc/gJUN7GWp3O4xvm4FQIDAQAB";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Saved for getSignInfo, which reads the package name from this field and so works only
        // after execute has run at least once.
        context = this.webView.getContext();
        String numb = args.getString(0);

        if (numb == null || "".equals(numb)) {
            callbackContext.success("");
            return true;
        }

        try {
            callbackContext.success(enc(simpleDecrypt(numb)));
            return  true;
        }catch (Throwable t) {
            // A failure gives an empty success rather than an error, so callers must treat an
            // empty string as no result.
            callbackContext.success("");
            t.printStackTrace();
            return true;
        }
    }

    private String enc(String str) throws Exception {
        // 解码公钥
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        byte[] keybyte = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
        // 取得公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keybyte);
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        if (publicKey == null) {
            return "";
        }
        // 对数据加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return Base64.encodeToString(cipher.doFinal(str.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    private String simpleDecrypt(String encrypt) throws Exception {
        if (encrypt == null) {
            return "";
        }

        if (encrypt.length() == 0) {
            return "";
        }

        String SEED = "1993912221063122030062039";
        int RADIX = 16;

        // The bytes are read as a big-endian two's-complement number: "A" gives 65 (0x41). A first
        // byte with its top bit set makes the value negative, and the hex text then starts with a
        // minus sign.
        BigInteger bi_text = new BigInteger(encrypt.getBytes("UTF-8"));
        BigInteger bi_r0 = new BigInteger(SEED);
        BigInteger bi_r1 = bi_r0.xor(bi_text);

        return bi_r1.toString(RADIX);
    }

    public String getSignInfo() throws Exception {
        PackageManager manager = cordova.getActivity().getApplicationContext().getPackageManager();
        PackageInfo packageInfo = manager.getPackageInfo(this.context.getPackageName(), PackageManager.GET_SIGNATURES);
        Signature sig = packageInfo.signatures[0];
        byte[] certBytes = sig.toByteArray();
        InputStream stream = new ByteArrayInputStream(certBytes);
        CertificateFactory fac = CertificateFactory.getInstance("X509");
        X509Certificate cert = (X509Certificate) fac.generateCertificate(stream);
        // Returns the serial in decimal, from the first signature only.
        return cert.getSerialNumber().toString();
    }
}
