/*
 * Tests BaiduLocationPlugin's getLocation with the platform LocationManager and a shadowed
 * Geocoder. Given a last known GPS location, the first answer is an intermediate message with the
 * coordinates, the geocoded city and address, and error code 61, and further fixes follow on the
 * main looper. Without any location the code is 62 and no address is added. Destroying the
 * activity must leave nothing scheduled.
 */
package com.calberia.hhz.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.calberia.hhz.MainActivity;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.apache.cordova.PageHost;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BaiduLocationPluginTest.GeocoderHost.class)
public class BaiduLocationPluginTest {

    /** The host's geocoder: one address in Shanghai for any point. */
    @Implements(Geocoder.class)
    public static class GeocoderHost {
        /**
         * Answering true makes Geocoder.isPresent succeed in the host, so address lookups are
         * allowed.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("上海市");
            address.setAddressLine(0, "上海市黄浦区中山东一路");
            return List.of(address);
        }
    }

    private static JSONObject fix(String message) throws Exception {
        return new JSONObject(message.substring(message.indexOf('{')));
    }

    @Test
    public void getLocationKeepsSendingFixesEveryScanSpan() throws Exception {
        PageHost page = new PageHost(MainActivity.class);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.2397);
        location.setLongitude(121.4998);
        location.setTime(1000);
        LocationManager manager = (LocationManager) page.activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        String id = page.exec("BaiduLocationPlugin", "getLocation", "[{\"scanSpan\":1000}]");
        String first = page.await(id);
        assertTrue(first.startsWith("S11 " + id + " {"));
        JSONObject fix = fix(first);
        assertEquals(31.2397, fix.getDouble("latitude"), 0);
        assertEquals(121.4998, fix.getDouble("longitude"), 0);
        assertEquals("上海市", fix.getString("cityName"));
        assertEquals("上海市黄浦区中山东一路", fix.getString("addr"));
        assertEquals(61, fix.getInt("errorCode"));
        assertFalse(fix.has("cityCode"));

        // run advances the looper clock and returns all messages so far: the second fix comes 5000
        // ms after the first and the third 1000 ms later, which matches the scanSpan given.
        assertEquals(1, page.run(4999).size());
        assertEquals(2, page.run(1).size());
        assertEquals(3, page.run(1000).size());

        page.controller.pause().stop().destroy();
        PageHost.idle();
        // A zero next-task time means the main looper has nothing scheduled, so destroying the
        // activity also stopped the repeating fixes.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void withNoFixTheLocTypeTellsTheFailure() throws Exception {
        PageHost page = new PageHost(MainActivity.class);
        // This test sets no last known location, so the plugin has no fix to report.
        String id = page.exec("BaiduLocationPlugin", "getLocation", "[{}]");
        JSONObject fix = fix(page.await(id));
        assertEquals(62, fix.getInt("errorCode"));
        assertFalse(fix.has("addr"));
    }
}
