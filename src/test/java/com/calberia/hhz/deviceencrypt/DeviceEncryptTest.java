/*
 * Drives the DeviceEncrypt plugin through the page bridge. Encrypting a phone number must answer a
 * string of Base64 text that decodes to 128 bytes, and an empty input must answer an empty string.
 * Once a certificate is installed as the package signature, getSignInfo must give that
 * certificate's serial.
 */
package com.calberia.hhz.deviceencrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import com.calberia.hhz.MainActivity;

import java.util.Base64;

import org.apache.cordova.PageHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceEncryptTest {
    /** A self-signed certificate (CN=hhz) with the serial e0b91e11a13374ca. */
    private static final String CERTIFICATE = "MIIBNDCB2qADAgECAgkA4LkeEaEzdMowCgYIKoZIzj0EAwIwDjEMMAoGA1UEAxMDaGh6MB4XDTI2MTIxNzA2MTAyNloXDTM2MTIxNDA2MTAyNlowDjEMMAoGA1UEAxMDaGh6MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEsio9tp1tPNaEkN4xQTUR4A6QOltruDIRw1qy0IS8PuqcBV7aubS+9UtdiM749s6hVFb6RBQRxzV7ZbOwfsVWqaMhMB8wHQYDVR0OBBYEFNWreRnIegIC5UWZRhP7zWdCDDiaMAoGCCqGSM49BAMCA0kAMEYCIQCjOCee+eBFwRYDJk5cGvVPFTOqJXFHJHh7mTJTX3iASwIhALvkK1Sh4t6JAqKPTNnf8Fcxg//ZSBVYzt9HNwEsP2H6";

    @Test
    public void aTextBecomesOneLineOfBase64RsaCipherAndAnEmptyTextStaysEmpty() {
        PageHost page = new PageHost(MainActivity.class);
        String id = page.exec("DeviceEncrypt", "encrypt", "[\"13800138000\"]");
        String answer = page.await(id);
        assertTrue(answer, answer.startsWith("S01 " + id + " s"));
        // The cipher starts two characters after " s", which skips the space and the string marker
        // letter.
        String cipher = answer.substring(answer.indexOf(" s") + 2);
        assertTrue(cipher.matches("[A-Za-z0-9+/=]+"));
        // 128 bytes is the block size of RSA with a 1024-bit modulus.
        assertEquals(128, Base64.getDecoder().decode(cipher).length);

        String empty = page.exec("DeviceEncrypt", "encrypt", "[\"\"]");
        assertEquals("S01 " + empty + " s", page.await(empty));
    }

    @Test
    public void getSignInfoGivesTheDecimalSerialOfTheSigningCertificate() throws Exception {
        PageHost page = new PageHost(MainActivity.class);
        // Overwriting the signatures on Robolectric's mutable package info makes the package
        // report this single certificate as its signature.
        shadowOf(page.activity.getPackageManager()).getInternalMutablePackageInfo(page.activity.getPackageName()).signatures =
                new Signature[]{new Signature(Base64.getDecoder().decode(CERTIFICATE))};
        page.await(page.exec("DeviceEncrypt", "encrypt", "[\"1\"]"));
        DeviceEncrypt plugin = (DeviceEncrypt) page.pluginManager().getPlugin("DeviceEncrypt");
        // The expected text is the serial from the certificate comment, written in decimal.
        assertEquals("16193006996255110346", plugin.getSignInfo());
    }
}
