// Stand-in for the door-lock SDK's result listener: the results that BlueLockPub reports.
package com.dh.bluelock.callback;

import com.dh.bluelock.object.LEDevice;

public interface BlueLockPubCallBack {
    void setDefaultDeviceCallBack(int status);

    void onBleInit(int status);

    void connectDeviceCallBack(int status, int connStatus);

    void connectingDeviceCallBack(int status);

    void disconnectDeviceCallBack(int status, int connStatus);

    void servicefoundCallBack(int status, int connStatus);

    void openCloseDeviceCallBack(int status, int value, String... extra);

    void readPaswdAndCardKeyCallBack(int status, int totalKey, int currentKey, String userId, int keyStatus);

    void addPaswdAndCardKeyCallBack(int status);

    void deletePaswdAndCardKeyCallBack(int status);

    void readClockCallBack(int status, int year, int month, int date, int hour, int minute, int second);

    void setClockCallBack(int status);

    void readVerInfoCallBack(int status, String hardware, String software, int version);

    void readDeviceInfoCallBack(int status, String info, int value);

    void readDeviceConfigCallBack(int status, int a, int b, int c, int d);

    void setDeviceConfigCallBack(int status);

    void modifyDevicePasswordCallBack(int status);

    void modifyDeviceNamCallBack(int status);

    void readInputStatusCallBack(int status, int input);

    void resetDeviceCallBack(int status);

    void registeDeviceCallBack(int status);

    void configWifiCallBack(int status);

    void configServerCallBack(int status);

    void configWifiHeartBeatCallBack(int status);

    void flashAddKeyCallBack(int status);

    void flashReadKeyWithIndexCallBack(int status);

    void flashDeleteKeyCallBack(int status);

    void readDeviceUnitCallBack(int status, String unit);

    void confDeviceIdAndUnitCallBack(int status);

    void scanDeviceCallBack(LEDevice device, int rssi, int scanStatus);

    void scanDeviceEndCallBack(int status);
}
