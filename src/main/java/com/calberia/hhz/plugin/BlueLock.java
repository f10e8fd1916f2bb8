/*
 * Bridges Cordova actions to the BlueLockPub lock SDK. Most actions only start an SDK command and
 * return at once, and the result comes back later through one of the callback methods of the
 * implemented interface. That callback answers the shared callbackContext field, which holds the
 * most recent non-scan call, so a second command sent before the first answers takes over its
 * reply. Scanning keeps its own context and collects devices in lockDevices and scannedDeviceNames
 * until scanDeviceEndCallBack sends the list. Every call to execute first re-runs initData, which
 * registers this object with the SDK.
 */
package com.calberia.hhz.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.dh.bluelock.callback.BlueLockPubCallBack;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.pub.BlueLockPub;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能门锁业务对接
 */
public class BlueLock extends CordovaPlugin implements BlueLockPubCallBack {

    private static final String ACTION_BLUE_INIT = "blueInit";                //初始化蓝牙
    private static final String ACTION_CONNECT = "connect";                       //链接设备
    private static final String ACTION_DISCONNECT = "disconnect";                  //断开设备
    private static final String ACTION_OPEN_DOOR = "openDoor";                    //开门
    private static final String ACTION_CLOSE_DOOR = "closeDoor";                  //关门
    private static final String ACTION_ADD_PASSWORD_CARD = "addPasswordAndCardKey";       //增加密码或者卡
    private static final String ACTION_DELETE_PASSWORD_CARD = "deletePasswordAndCardKey";    //删除密码或者卡
    private static final String ACTION_READ_PASSWORD_CARD = "readPasswordAndCardKey";      //读取密码卡
    private static final String ACTION_READ_CLOCK = "readClock";                      //读取时钟
    private static final String ACTION_SET_CLOCK = "setClock";                          //同步时钟
    private static final String ACTION_CHANGE_PASSWORD = "changePassword";
    private static final String ACTION_GENERATE_VISIT_PASSWORD = "generateVisitPassword";
    private static final String ACTION_SCAN_DEVICE = "scanDevice";                  //扫描设备
    private static final String ACTION_REMOVE_CALLBACK = "removeCallBack";

    private BlueLockPub blueLockPub;
    /**
     * JSON list of devices found in the current scan, sent in one piece when the scan ends.
     */
    private JSONArray lockDevices = null;

    private CallbackContext callbackContext = null;
    /**
     * Kept apart from callbackContext so that a command sent during a scan does not take over the
     * scan's reply.
     */
    private CallbackContext scanCallbackContext = null;

    //临时保存信息
    private Map<String, String> scannedDeviceNames = null;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        if (ACTION_SCAN_DEVICE.equals(action)) {
            scanCallbackContext = callbackContext;
        } else {
            this.callbackContext = callbackContext;
        }

        // Runs before every action, removeCallBack included, so the SDK instance and callback
        // registration are set up again on each call.
        initData();//初始化

        if (ACTION_BLUE_INIT.equals(action)) {
            blueInit();
        } else if (ACTION_CONNECT.equals(action)) {
            startConnDev(jsonArrayToDevice(args));
        } else if (ACTION_DISCONNECT.equals(action)) {
            disconnectDevice(jsonArrayToDevice(args));
        } else if (ACTION_OPEN_DOOR.equals(action)) {
            try {
                // Only this branch catches exceptions, mapping any of them to error code 1; the
                // other branches let exceptions propagate out of execute.
                openDevice(jsonArrayToDevice(args));
            } catch (Exception e) {
                callbackContext.error(1);
            }
        } else if (ACTION_CLOSE_DOOR.equals(action)) {
            closeDevice(jsonArrayToDevice(args));
        } else if (ACTION_ADD_PASSWORD_CARD.equals(action)) {
            // getJSONObject(1) throws JSONException when the second argument is missing or is not
            // an object, and the exception leaves execute before any lock command is sent.
            addPasswordAndCardKey(jsonArrayToDevice(args), args.getJSONObject(1));
        } else if (ACTION_DELETE_PASSWORD_CARD.equals(action)) {
            deletePasswordAndCardKey(jsonArrayToDevice(args), args.getJSONObject(1));
        } else if (ACTION_READ_PASSWORD_CARD.equals(action)) {
            readPasswordAndCardKey(jsonArrayToDevice(args), args.getJSONObject(1));
        } else if (ACTION_READ_CLOCK.equals(action)) {
            readLockClock(jsonArrayToDevice(args));
        } else if (ACTION_SET_CLOCK.equals(action)) {
            setLockClock(jsonArrayToDevice(args), args.getJSONObject(1));
        } else if (ACTION_GENERATE_VISIT_PASSWORD.equals(action)) {
            // This action takes plain values instead of a device object: the ID, the validity text
            // and a number given as a string. The SDK answers synchronously, so the reply goes out
            // here, and an empty result becomes an error with an empty message.
            String deviceId = args.getString(0);
            String validity = args.getString(1);
            // A non-numeric third argument throws NumberFormatException, which is not caught.
            int validityInt = Integer.parseInt(args.getString(2));
            String generateVisitPassword = blueLockPub.generateVisitPassword(deviceId, validity, validityInt);
            if (!TextUtils.isEmpty(generateVisitPassword)) {
                callbackContext.success(generateVisitPassword);
            } else {
                callbackContext.error("");
            }


        } else if (ACTION_SCAN_DEVICE.equals(action)) {
            // Both collections start empty on each scan, so devices are de-duplicated within one
            // scan only.
            scannedDeviceNames = new HashMap<>();
            lockDevices = new JSONArray();

            scanDevice();
        } else if (ACTION_REMOVE_CALLBACK.equals(action)) {
            removeCallBack();
            // The reply is sent directly, because no SDK callback follows the removal.
            callbackContext.success("true");
        }
        // Always returns true, so Cordova never reports an unknown action. Unknown actions leave
        // the callback unanswered.
        return true;
    }

    private void initData() {
        blueLockPub = BlueLockPub.bleLockInit(cordova.getActivity().getApplicationContext());
        blueLockPub.addResultCallBack(this);
    }

    /**
     * 初始化蓝牙适配器
     */
    private void blueInit() {
        // Zero is the success state, and it is sent back as the success value.
        int state = blueLockPub.bleInit(cordova.getActivity());
        if (state == 0) {
            callbackContext.success(state);
        } else {
            callbackContext.error(state);
        }
        Log.e("message", "blueInit ok" + state);

    }

    /**
     * 连接设备
     */
    private void startConnDev(LEDevice device) {
        // The outcome comes through connectDeviceCallBack, which answers only on failure, so a
        // successful connect leaves this call unanswered until a later callback uses the same
        // context.
        blueLockPub.connectDevice(device);
    }

    /**
     * 断开设备连接
     */
    private void disconnectDevice(LEDevice device) {
        blueLockPub.disconnectDevice(device);
    }

    /**
     * 开门
     */
    private void openDevice(LEDevice device) {
        // The ID and password come from the JavaScript device object, not from the lock; the
        // result arrives in openCloseDeviceCallBack.
        blueLockPub.oneKeyOpenDevice(device, device.getDeviceId(), device.getDevicePsw());

    }

    /**
     * 关门
     */
    private void closeDevice(LEDevice device) {
        blueLockPub.oneKeyCloseDevice(device, device.getDeviceId(), device.getDevicePsw());
    }

    /**
     * 添加密码/凭证
     */
    private void addPasswordAndCardKey(LEDevice device, JSONObject passwordCardInfo) {
        String orgPsw = device.getDevicePsw();
        String deviceId = device.getDeviceId();
        int type;
        String userId;
        String keyInfo;
        int activeYear;
        int activeMonth;
        int activeDay;

        try {
            // String.valueOf followed by parseInt accepts both 2 and "2". A non-numeric value
            // throws NumberFormatException, which nothing here catches. A missing key throws
            // JSONException, which is only printed, so the call then gets no reply.
            type = Integer.parseInt(String.valueOf(passwordCardInfo.get("type")));
            userId = String.valueOf(passwordCardInfo.get("userId"));
            keyInfo = String.valueOf(passwordCardInfo.get("keyInfo"));
            activeYear =Integer.parseInt(String.valueOf(passwordCardInfo.get("activeYear")));
            activeMonth = Integer.parseInt(String.valueOf(passwordCardInfo.get("activeMonth")));
            activeDay = Integer.parseInt(String.valueOf(passwordCardInfo.get("activeDay")));
            try {
                blueLockPub.oneKeyAddPaswdAndCardKey(device, deviceId, orgPsw, type, userId, keyInfo, activeYear, activeMonth, activeDay);
            } catch (Throwable throwable) {
                // Anything the SDK throws is reported as error code 10; the success path replies
                // through addPaswdAndCardKeyCallBack.
                callbackContext.error(10);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除密码/凭证
     */
    private void deletePasswordAndCardKey(LEDevice device, JSONObject passwordCardInfo) {
        String orgPsw = device.getDevicePsw();
        String deviceId = device.getDeviceId();
        int type;
        String userId;

        try {
            type = Integer.parseInt(String.valueOf(passwordCardInfo.get("type")));
            userId = String.valueOf(passwordCardInfo.get("userId"));
            // The reply comes through deletePaswdAndCardKeyCallBack; a missing key leaves the call
            // without a reply.
            blueLockPub.oneKeyDeletePaswdAndCardKey(device, deviceId, orgPsw, type, userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取密码/凭证
     */
    private void readPasswordAndCardKey(LEDevice device, JSONObject passwordCardInfo) {
        String orgPsw = device.getDevicePsw();
        String deviceId = device.getDeviceId();
        String keyIndex;

        try {
            keyIndex = String.valueOf(passwordCardInfo.get("keyIndex"));
            // keyIndex is read as text and then parsed, so it may be sent as a number or a numeric
            // string.
            blueLockPub.oneKeyReadPaswdAndCardKey(device, deviceId, orgPsw, Integer.parseInt(keyIndex));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取时间
     */
    private void readLockClock(LEDevice device) {
        String orgPsw = device.getDevicePsw();
        String deviceId = device.getDeviceId();
        // The result arrives as separate fields in readClockCallBack, which formats them into one
        // string.
        blueLockPub.readClock(device, deviceId, orgPsw);
    }

    /**
     * 设置门锁时间
     */
    private void setLockClock(LEDevice device, JSONObject dateInfo) {
        int year;
        int month;
        int date;
        int hour;
        int minute;
        int second;
        String orgPsw;
        String deviceId;

        try {
            // The six values go to the SDK as given, with no range check. The reply comes through
            // setClockCallBack.
            year = Integer.parseInt(String.valueOf(dateInfo.get("year")));
            month = Integer.parseInt(String.valueOf(dateInfo.get("month")));
            date = Integer.parseInt(String.valueOf(dateInfo.get("date")));
            hour = Integer.parseInt(String.valueOf(dateInfo.get("hour")));
            minute = Integer.parseInt(String.valueOf(dateInfo.get("minute")));
            second = Integer.parseInt(String.valueOf(dateInfo.get("second")));
            orgPsw = device.getDevicePsw();
            deviceId = device.getDeviceId();
            blueLockPub.setClock(device, deviceId, orgPsw, year, month, date, hour, minute, second);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 扫描设备
     */
    private void scanDevice() {
        // Each device found comes through scanDeviceCallBack and the end of the scan through
        // scanDeviceEndCallBack; the argument is passed through to the SDK unchanged.
        blueLockPub.scanDevice(3000);
    }

    private void removeCallBack() {
        // Stops SDK results from reaching this object; initData registers it again on the next
        // action.
        blueLockPub.removeResultCallBack(this);
    }


    /**
     * This and the other empty overrides ignore SDK events that have no matching action here.
     */
    @Override
    public void setDefaultDeviceCallBack(int i) {

    }

    @Override
    public void onBleInit(int status) {
        if (status == 0) {
            Log.e("message", "blueInit ok");
            // This can answer the same context blueInit has already answered directly.
            callbackContext.success(status);
        } else {
            callbackContext.error(status);
        }
    }

    @Override
    public void connectDeviceCallBack(int status, int connStatus) {
        Log.e("connStatus", "===============connStatus: " + connStatus + "===========");
        // Status 0 sends nothing, and connStatus is only logged.
        switch (status) {
            case 0:

                break;
            default:
                callbackContext.error(status);
                break;
        }
    }

    @Override
    public void connectingDeviceCallBack(int status) {
        Log.e("conning", "==============conning：" + status + "==============");
    }

    @Override
    public void disconnectDeviceCallBack(int status, int connStatus) {
        Log.e("disconnect", "===============disconnectDeviceCallBack: " + status + "===========");
        //断开了，提醒重连
        callbackContext.error(-2);
    }

    @Override
    public void servicefoundCallBack(int i, int i1) {

    }

    @Override
    public void openCloseDeviceCallBack(int status, int value, String... extra) {
        // On success the value is returned, not the status.
        if (status == 0) {
            Log.e("message", "openCloseDevice ok");
            callbackContext.success(value);
        } else {
            callbackContext.error(status);
        }
    }

    @Override
    public void readPaswdAndCardKeyCallBack(int status, int totalKey, int currentKey, String userId, int keyStatus) {
        Log.e("message", "readPaswdAndCardKey totalKey" + totalKey);
        Log.e("message", "readPaswdAndCardKey currentKey" + currentKey);
        Log.e("message", "readPaswdAndCardKey userId" + userId);
        Log.e("message", "readPaswdAndCardKey keyStatus" + keyStatus);
        if (status == 0) {
            // Only the four reported fields go into the reply; a failed put is printed and the
            // partly filled object is still sent.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("totalKey", totalKey);
                jsonObject.put("currentKey", currentKey);
                jsonObject.put("userId", userId);
                jsonObject.put("keyStatus", keyStatus);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callbackContext.success(jsonObject);
        } else {
            callbackContext.error(status);
        }
    }

    @Override
    public void addPaswdAndCardKeyCallBack(int status) {
        // The log line is written whatever the status; only status 0 gives success.
        Log.e("message", "addPaswdAndCardKey ok");
        if (status == 0) {
            callbackContext.success(status);
        } else {
            callbackContext.error(status);
        }
    }

    @Override
    public void deletePaswdAndCardKeyCallBack(int status) {
        Log.e("message", "deletePaswdAndCardKey ok");
        if (status == 0) {
            callbackContext.success(status);
        } else {
            callbackContext.error(status);
        }
    }

    @Override
    public void readClockCallBack(int status, int year, int month, int date, int hour, int minute, int second) {
        if (status == 0) {
            // The lock gives a two-digit year, and every field is zero-padded. For example,
            // 24,3,7,9,5,0 gives "2024/03/07 09:05:00", and a year of 5 gives "2005".
            String clock = "20" + formatNum(year) + "/" + formatNum(month) + "/" + formatNum(date) + " " + formatNum(hour) + ":" + formatNum(minute) + ":" + formatNum(second);
            callbackContext.success(clock);
        } else {
            callbackContext.error(status);
        }
    }

    @Override
    public void setClockCallBack(int status) {
        if (status == 0) {
            Log.e("message", "setClockCallBack ok");
            callbackContext.success(status);
        } else {
            callbackContext.error(status);
        }
    }

    @Override
    public void readVerInfoCallBack(int i, String s, String s1, int i1) {

    }

    @Override
    public void readDeviceInfoCallBack(int i, String s, int i1) {

    }

    @Override
    public void readDeviceConfigCallBack(int i, int i1, int i2, int i3, int i4) {

    }

    @Override
    public void setDeviceConfigCallBack(int i) {

    }

    @Override
    public void modifyDevicePasswordCallBack(int i) {

    }

    @Override
    public void modifyDeviceNamCallBack(int i) {

    }

    @Override
    public void readInputStatusCallBack(int i, int i1) {

    }

    @Override
    public void resetDeviceCallBack(int i) {

    }

    @Override
    public void registeDeviceCallBack(int i) {

    }

    @Override
    public void configWifiCallBack(int i) {

    }

    @Override
    public void configServerCallBack(int i) {

    }

    @Override
    public void configWifiHeartBeatCallBack(int i) {

    }

    @Override
    public void flashAddKeyCallBack(int i) {

    }

    @Override
    public void flashReadKeyWithIndexCallBack(int i) {

    }

    @Override
    public void flashDeleteKeyCallBack(int i) {

    }

    @Override
    public void readDeviceUnitCallBack(int i, String s) {

    }

    @Override
    public void confDeviceIdAndUnitCallBack(int i) {

    }

    @Override
    public void scanDeviceCallBack(final LEDevice leDevice, int rssi, int scanStatus) {
        // The work is posted to the UI thread, so the collections are changed there rather than on
        // the SDK's calling thread.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("scanDeviceCallBack", leDevice.getDeviceName());
                // The collections are created here if a result arrives before any scanDevice
                // action has set them up.
                if (scannedDeviceNames == null) {
                    scannedDeviceNames = new HashMap<String, String>();
                }
                if (lockDevices == null) {
                    lockDevices = new JSONArray();
                }
                //只保留类型为00或05的设备，并按设备ID去重
                if ("00".equals(leDevice.getDeviceType()) || "05".equals(leDevice.getDeviceType())) {
                    String deviceId = leDevice.getDeviceId();
                    // The first report of an ID is kept, and later reports of the same ID are
                    // dropped even if the name differs.
                    if (!scannedDeviceNames.containsKey(deviceId)) {
                        scannedDeviceNames.put(leDevice.getDeviceId(), leDevice.getDeviceName());
                        lockDevices.put(deviceToJSONObject(leDevice));
                    }
                }
            }
        });
    }

    @Override
    public void scanDeviceEndCallBack(int status) {
        Log.e("scanDeviceEndCallBack", "======================5S后扫描结束=======================");
        // With no scan context the result is dropped. A non-zero status gives an error even if
        // devices were already collected.
        if (scanCallbackContext != null) {
            if (lockDevices != null && status == 0) {
                scanCallbackContext.success(lockDevices);
            } else if (lockDevices == null && status == 0) {
                scanCallbackContext.success(new JSONArray());
            } else {
                scanCallbackContext.error(status);
            }
        }
    }

    private String formatNum(int num) {
        // Values 0 to 9 get one leading zero (7 gives "07"), and larger values stay as they are
        // (12 gives "12", 123 gives "123").
        if (num < 10) {
            return "0" + num;
        } else {
            return String.valueOf(num);
        }

    }

    private LEDevice jsonArrayToDevice(JSONArray jsonArray) {
        LEDevice device = new LEDevice();
        try {
            // Uses the first argument, which must be a JSON object; if it is missing, the empty
            // device is returned.
            JSONObject object = jsonArray.getJSONObject(0);
            // id and deviceId are both filled from the "deviceId" key.
            String id = String.valueOf(object.get("deviceId"));
            String deviceId = String.valueOf(object.get("deviceId"));
            String deviceName = String.valueOf(object.get("deviceName"));
            String deviceType = String.valueOf(object.get("deviceType"));
            String deviceAddr = String.valueOf(object.get("deviceAddr"));
            String devicePsw = String.valueOf(object.get("devicePsw"));
            // All the reads happen before any setter, so one missing key leaves every field of the
            // returned device unset. A JSON null becomes the text "null".
            device.setId(id);
            device.setDeviceId(deviceId);
            device.setDeviceName(deviceName);
            device.setDeviceType(deviceType);
            device.setDeviceAddr(deviceAddr);//MAC地址
            device.setDevicePsw(devicePsw);//密码
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return device;
    }

    private JSONObject deviceToJSONObject(LEDevice device) {
        JSONObject object = new JSONObject();
        try {
            // put with a null value removes the key, so a field the SDK leaves null does not
            // appear in the object.
            object.put("deviceId", device.getDeviceId());
            object.put("deviceName", device.getDeviceName());
            object.put("deviceAddr", device.getDeviceAddr());
            object.put("deviceAlias", device.getDeviceAlias());
            object.put("devicePsw", device.getDevicePsw());
            object.put("deviceType", device.getDeviceType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

}
