/*
 * Tests the BlueLock plugin against BlueLockPub, whose placeLock puts a lock within reach. Each
 * test starts MainActivity and places L1 (type 00), L5 (type 05) and L3 (type 03), all with the
 * password 123456. Actions go through the bridge, and most answers are compared as status plus
 * payload with the callback id cut out. The tests cover scanning, connecting, the door, key and
 * clock commands, the visit password, removing the callback, and incomplete device objects.
 */
package com.calberia.hhz.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.calberia.hhz.MainActivity;
import com.dh.bluelock.callback.BlueLockPubCallBack;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.pub.BlueLockPub;

import org.apache.cordova.PageHost;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlueLockTest {
    /**
     * The first argument is left as an open JSON array, so tests append either "]" or a second
     * argument that ends with "]".
     */
    private static final String LOCK = "[{\"deviceId\":\"L1\",\"deviceName\":\"front\",\"deviceType\":\"00\",\"deviceAddr\":\"AA:01\",\"devicePsw\":\"123456\"}";
    /**
     * The same lock with a password that differs from the placed one, used to get the F09 n2
     * answer.
     */
    private static final String WRONG_PSW = LOCK.replace("123456", "999999");

    private PageHost page;

    @Before
    public void placeLocks() {
        page = new PageHost(MainActivity.class);
        place("L1", "00");
        place("L5", "05");
        place("L3", "03");
    }

    private static void place(String id, String type) {
        BlueLockPub.bleLockInit(RuntimeEnvironment.getApplication()).placeLock(device(id, type));
    }

    /**
     * Builds a lock named "lock " + id, with address "AA:" + id and the same password as LOCK.
     */
    private static LEDevice device(String id, String type) {
        LEDevice device = new LEDevice();
        device.setDeviceId(id);
        device.setDeviceName("lock " + id);
        device.setDeviceType(type);
        device.setDeviceAddr("AA:" + id);
        device.setDevicePsw("123456");
        return device;
    }

    /**
     * Awaits from the current message count, so earlier messages cannot match, and replaces " id "
     * with one space, turning "S01 <id> n0" into "S01 n0".
     */
    private String call(String action, String args) {
        int from = page.messages().size();
        String id = page.exec("BlueLock", action, args);
        return page.await(id, from).replace(" " + id + " ", " ");
    }

    @Test
    public void blueInitAnswersReady() {
        assertEquals("S01 n0", call("blueInit", "[]"));
    }

    @Test
    public void scanDeviceAnswersAfterTheScanTimeWithLocksOfTypes00And05Only() throws Exception {
        String id = page.exec("BlueLock", "scanDevice", "[]");
        // Nothing arrives before 3000 ms of looper time; the scan answer comes at exactly 3000 ms.
        assertTrue(page.run(2999).isEmpty());
        String answer = page.run(1).get(0);
        assertTrue(answer.startsWith("S01 " + id + " ["));
        JSONArray devices = new JSONArray(answer.substring(answer.indexOf('[')));
        // Only the type 00 and 05 locks are listed, L1 before L5, so L3 of type 03 is left out.
        assertEquals(2, devices.length());
        assertEquals("L1", devices.getJSONObject(0).getString("deviceId"));
        assertEquals("123456", devices.getJSONObject(0).getString("devicePsw"));
        assertEquals("L5", devices.getJSONObject(1).getString("deviceId"));
    }

    @Test
    public void scanKeepsTheFirstResultOfEachDeviceId() throws Exception {
        String id = page.exec("BlueLock", "scanDevice", "[]");
        BlueLockPubCallBack plugin = (BlueLockPubCallBack) page.pluginManager().getPlugin("BlueLock");
        // Idling runs the pending scan start before the duplicate result is injected.
        PageHost.idle();
        LEDevice again = device("L1", "00");
        again.setDeviceName("renamed");
        // A second result for L1 under another name must not replace the first, so the answer
        // still shows "lock L1".
        plugin.scanDeviceCallBack(again, -40, 0);
        page.run(3000);
        String answer = page.await(id);
        JSONArray devices = new JSONArray(answer.substring(answer.indexOf('[')));
        assertEquals(2, devices.length());
        assertEquals("lock L1", devices.getJSONObject(0).getString("deviceName"));
    }

    @Test
    public void connectAnswersOnlyAFailureAndDisconnectAsksForAReconnect() {
        // A successful connect sends no answer at all, shown by no message containing its id after
        // 100 ms.
        String connected = page.exec("BlueLock", "connect", LOCK + "]");
        page.run(100);
        assertTrue(page.messages().stream().noneMatch(m -> m.contains(connected)));
        assertEquals("F09 n1", call("connect", LOCK.replace("L1", "L9") + "]"));
        assertEquals("F09 n-2", call("disconnect", LOCK + "]"));
    }

    @Test
    public void openAndCloseDoorNeedTheLocksPassword() {
        assertEquals("S01 n1", call("openDoor", LOCK + "]"));
        assertEquals("S01 n0", call("closeDoor", LOCK + "]"));
        assertEquals("F09 n2", call("openDoor", WRONG_PSW + "]"));
        assertEquals("F09 n2", call("closeDoor", WRONG_PSW + "]"));
    }

    @Test
    public void aKeyAddedIsReadBackByIndexThenDeleted() {
        String key = ",{\"type\":1,\"userId\":\"u7\",\"keyInfo\":\"654321\",\"activeYear\":\"24\",\"activeMonth\":3,\"activeDay\":7}]";
        // The read with keyIndex "0" as a string succeeds, and a deleted key later gives code 3
        // for both read and delete. A wrong password gives code 2, even for an add.
        assertEquals("S01 n0", call("addPasswordAndCardKey", LOCK + key));
        assertEquals("S01 {\"totalKey\":1,\"currentKey\":0,\"userId\":\"u7\",\"keyStatus\":1}",
                call("readPasswordAndCardKey", LOCK + ",{\"keyIndex\":\"0\"}]"));
        assertEquals("S01 n0", call("deletePasswordAndCardKey", LOCK + ",{\"type\":\"1\",\"userId\":\"u7\"}]"));
        assertEquals("F09 n3", call("readPasswordAndCardKey", LOCK + ",{\"keyIndex\":0}]"));
        assertEquals("F09 n3", call("deletePasswordAndCardKey", LOCK + ",{\"type\":1,\"userId\":\"u7\"}]"));
        assertEquals("F09 n2", call("addPasswordAndCardKey", WRONG_PSW + key));
    }

    @Test
    public void readClockGivesTheTimeSetWithAFourDigitYear() {
        String date = ",{\"year\":2024,\"month\":3,\"date\":7,\"hour\":\"9\",\"minute\":5,\"second\":0}]";
        assertEquals("S01 n0", call("setClock", LOCK + date));
        // setClock accepts the hour as the text "9", and readClock pads each field to two digits
        // after the four-digit year.
        assertEquals("S01 s2024/03/07 09:05:00", call("readClock", LOCK + "]"));
        assertEquals("F09 n2", call("readClock", WRONG_PSW + "]"));
    }

    @Test
    public void generateVisitPasswordIsComputedFromItsInputs() {
        String password = call("generateVisitPassword", "[\"L1\",\"123456\",\"60\"]");
        assertTrue(password, password.matches("S01 s\\d{8}"));
        assertEquals(password, call("generateVisitPassword", "[\"L1\",\"123456\",\"60\"]"));
        assertNotEquals(password, call("generateVisitPassword", "[\"L1\",\"123456\",\"30\"]"));
        assertTrue(call("generateVisitPassword", "[\"L1\",\"123456\",\"sixty\"]").startsWith("F09 s"));
    }

    @Test
    public void afterRemoveCallBackLockResultsNoLongerReachThePluginUntilTheNextAction() {
        String scan = page.exec("BlueLock", "scanDevice", "[]");
        assertEquals("S01 strue", call("removeCallBack", "[]"));
        // After removeCallBack the pending scan answer never arrives, yet the next openDoor still
        // gets its answer.
        assertTrue(page.run(3000).stream().noneMatch(m -> m.contains(scan)));
        assertEquals("S01 n1", call("openDoor", LOCK + "]"));
    }

    @Test
    public void anIncompleteDeviceObjectReachesNoLock() {
        // Without name, type and address the device reaches no lock, and the answer is the same
        // code 1 as for an unknown id.
        String incomplete = "[{\"deviceId\":\"L1\",\"devicePsw\":\"123456\"}]";
        assertEquals("F09 n1", call("openDoor", incomplete));
        assertEquals("F09 n1", call("readClock", incomplete));
    }
}
