// Stand-in for the door-lock SDK and for the locks themselves (a BLE lock is a device, not rebuilt
// here). It holds in-memory locks "in range", placed by a run or test with placeLock, and answers
// every call through the registered BlueLockPubCallBacks on the main looper.
package com.dh.bluelock.pub;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dh.bluelock.callback.BlueLockPubCallBack;
import com.dh.bluelock.object.LEDevice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BlueLockPub {
    public static final int OK = 0;
    public static final int ERR_NO_DEVICE = 1;
    public static final int ERR_PASSWORD = 2;
    public static final int ERR_NO_KEY = 3;

    private static BlueLockPub instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<BlueLockPubCallBack> callBacks = new CopyOnWriteArraySet<>();
    private final Map<String, Lock> locks = new LinkedHashMap<>();

    private BlueLockPub(Context context) {
        this.context = context;
    }

    /** One instance per application context. */
    public static synchronized BlueLockPub bleLockInit(Context context) {
        if (instance == null || instance.context != context) {
            instance = new BlueLockPub(context);
        }
        return instance;
    }

    /** Puts a lock in range; the device gives its id, name, type, address and password. */
    public synchronized void placeLock(LEDevice device) {
        locks.put(device.getDeviceId(), new Lock(device));
    }

    public void addResultCallBack(BlueLockPubCallBack callBack) {
        callBacks.add(callBack);
    }

    public void removeResultCallBack(BlueLockPubCallBack callBack) {
        callBacks.remove(callBack);
    }

    private interface Answer {
        void to(BlueLockPubCallBack callBack);
    }

    private void answer(long delayMillis, final Answer answer) {
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (BlueLockPubCallBack callBack : callBacks) {
                    answer.to(callBack);
                }
            }
        }, delayMillis);
    }

    public int bleInit(Activity activity) {
        answer(0, c -> c.onBleInit(OK));
        return OK;
    }

    public synchronized void scanDevice(int scanMillis) {
        for (final Lock lock : locks.values()) {
            // Each lock in range is reported with a fixed signal strength of -60, whatever the
            // lock, where a real BLE scan reports the RSSI measured for each device.
            answer(0, c -> c.scanDeviceCallBack(lock.device, -60, OK));
        }
        answer(scanMillis, c -> c.scanDeviceEndCallBack(OK));
    }

    public synchronized void connectDevice(LEDevice device) {
        final int status = locks.containsKey(device.getDeviceId()) ? OK : ERR_NO_DEVICE;
        answer(0, c -> c.connectDeviceCallBack(status, status == OK ? 1 : 0));
    }

    public synchronized void disconnectDevice(LEDevice device) {
        final int status = locks.containsKey(device.getDeviceId()) ? OK : ERR_NO_DEVICE;
        answer(0, c -> c.disconnectDeviceCallBack(status, 0));
    }

    /** OK for the lock with that id and password, else the error status that refuses the call. */
    private synchronized int status(String deviceId, String psw) {
        Lock lock = locks.get(deviceId);
        if (lock == null) {
            return ERR_NO_DEVICE;
        }
        return lock.device.getDevicePsw().equals(psw) ? OK : ERR_PASSWORD;
    }

    public void oneKeyOpenDevice(LEDevice device, String deviceId, String psw) {
        openClose(deviceId, psw, 1);
    }

    public void oneKeyCloseDevice(LEDevice device, String deviceId, String psw) {
        openClose(deviceId, psw, 0);
    }

    private void openClose(String deviceId, String psw, int value) {
        final int status = status(deviceId, psw);
        answer(0, c -> c.openCloseDeviceCallBack(status, status == OK ? value : 0));
    }

    public void oneKeyAddPaswdAndCardKey(LEDevice device, String deviceId, String psw, int type, String userId,
                                         String keyInfo, int activeYear, int activeMonth, int activeDay) {
        final int status = status(deviceId, psw);
        if (status == OK) {
            locks.get(deviceId).keys.add(new String[]{String.valueOf(type), userId, keyInfo});
        }
        answer(0, c -> c.addPaswdAndCardKeyCallBack(status));
    }

    public void oneKeyDeletePaswdAndCardKey(LEDevice device, String deviceId, String psw, int type, String userId) {
        int status = status(deviceId, psw);
        if (status == OK && !locks.get(deviceId).keys.removeIf(
                key -> key[0].equals(String.valueOf(type)) && key[1].equals(userId))) {
            status = ERR_NO_KEY;
        }
        final int result = status;
        answer(0, c -> c.deletePaswdAndCardKeyCallBack(result));
    }

    public void oneKeyReadPaswdAndCardKey(LEDevice device, String deviceId, String psw, int keyIndex) {
        int status = status(deviceId, psw);
        final List<String[]> keys = status == OK ? locks.get(deviceId).keys : null;
        if (status == OK && keyIndex >= 0 && keyIndex < keys.size()) {
            answer(0, c -> c.readPaswdAndCardKeyCallBack(OK, keys.size(), keyIndex, keys.get(keyIndex)[1], 1));
        } else {
            final int error = status == OK ? ERR_NO_KEY : status;
            answer(0, c -> c.readPaswdAndCardKeyCallBack(error, 0, keyIndex, null, 0));
        }
    }

    public void readClock(LEDevice device, String deviceId, String psw) {
        final int status = status(deviceId, psw);
        if (status == OK) {
            final Calendar t = locks.get(deviceId).clock();
            answer(0, c -> c.readClockCallBack(OK, t.get(Calendar.YEAR) % 100, t.get(Calendar.MONTH) + 1,
                    t.get(Calendar.DAY_OF_MONTH), t.get(Calendar.HOUR_OF_DAY), t.get(Calendar.MINUTE),
                    t.get(Calendar.SECOND)));
        } else {
            answer(0, c -> c.readClockCallBack(status, 0, 0, 0, 0, 0, 0));
        }
    }

    /** The lock keeps a two-digit year: 2024 and 24 both set 2024. */
    public void setClock(LEDevice device, String deviceId, String psw, int year, int month, int date, int hour,
                         int minute, int second) {
        final int status = status(deviceId, psw);
        if (status == OK) {
            Calendar t = Calendar.getInstance();
            t.clear();
            t.set(2000 + year % 100, month - 1, date, hour, minute, second);
            locks.get(deviceId).setClock(t.getTimeInMillis());
        }
        answer(0, c -> c.setClockCallBack(status));
    }

    /** A visitor's password: eight digits computed from the lock id, its validity and the minutes. */
    public String generateVisitPassword(String deviceId, String validity, int minutes) {
        return String.format("%08d", Math.floorMod((deviceId + "/" + validity + "/" + minutes).hashCode(), 100000000));
    }

    private static class Lock {
        final LEDevice device;
        final List<String[]> keys = new ArrayList<>();
        private long clockMillis = System.currentTimeMillis();
        private long setAt = SystemClock.elapsedRealtime();

        Lock(LEDevice device) {
            this.device = device;
        }

        void setClock(long millis) {
            clockMillis = millis;
            setAt = SystemClock.elapsedRealtime();
        }

        Calendar clock() {
            Calendar t = Calendar.getInstance();
            t.setTimeInMillis(clockMillis + SystemClock.elapsedRealtime() - setAt);
            return t;
        }
    }
}
