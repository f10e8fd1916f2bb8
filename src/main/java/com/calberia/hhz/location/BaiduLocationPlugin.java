/*
 * Serves one action, getLocation, that delivers location fixes from the location client library
 * through a callback kept open for repeated results. pluginInitialize reads the app label as the
 * product name, registers MyLocationListener, configures the client from the class constants and
 * starts it, so fixes can arrive before any call. getLocation stores the caller's callback,
 * applies optional coorType and scanSpan to the client's option object and asks for a fix. Each
 * fix then goes to the latest stored callback until onDestroy unregisters the listener and stops
 * the client.
 */
package com.calberia.hhz.location;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduLocationPlugin extends CordovaPlugin {

    private static final String ACTION_GET_LOCATION = "getLocation";

    private Context context;

    /**
     * Startup defaults; coorType and scanSpan can be overridden per getLocation call.
     */
    private static final LocationClientOption.LocationMode MODE = LocationClientOption.LocationMode.Hight_Accuracy;
    private static final String COOR_TYPE = "gcj02";
    private static final int SCAN_SPAN = 5000;
    private static final boolean OPEN_GPS = false;

    /**
     * Static and filled from the app label; if the package lookup fails it keeps whatever value it
     * already held.
     */
    private static String prodName;

    private LocationClient mLocationClient = null;
    private MyLocationListener mMyLocationListener = null;

    /**
     * Only the latest getLocation caller is held; a newer call replaces it and the older caller
     * receives no more fixes.
     */
    private CallbackContext locationCallbackContext;

    private String TAG = BaiduLocationPlugin.class.getName();

    @Override
    protected void pluginInitialize() {
        this.context = webView.getContext();
        try {
            PackageManager manager = this.context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = manager.getApplicationInfo(this.context.getPackageName(), 0);
            prodName = (String) manager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
        }


        mLocationClient = new LocationClient(this.context.getApplicationContext());     //声明LocationClient类
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(MODE);
        option.setCoorType(COOR_TYPE);
        option.setScanSpan(SCAN_SPAN);
        option.setOpenGps(OPEN_GPS);
        option.setProdName(prodName);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        // Started here rather than in getLocation, so the client runs from plugin load onward.
        mLocationClient.start();
    }

    @Override
    public boolean execute(String action, String args, CallbackContext callbackContext) throws JSONException {
        boolean success = false;
        // Same format as the other plugin: the first element of the args array holds the
        // parameters.
        JSONObject params = new JSONArray(args).getJSONObject(0);
        if (action.equals(ACTION_GET_LOCATION)) {
            getLocation(params, callbackContext);
            success = true;
        }

        return success;
    }

    private void getLocation(JSONObject params, CallbackContext callbackContext) {
        this.locationCallbackContext = callbackContext;
        LocationClientOption option = mLocationClient.getLocOption();

        // Each key is optional: a missing or mistyped key throws JSONException, which is swallowed
        // so that setting keeps its current value; e.g. {"scanSpan": 10000} changes only the scan
        // span.
        try {
            String coorType = params.getString("coorType");
            option.setCoorType(coorType);
        } catch (JSONException e) {
        }

        try {
            int scanSpan = params.getInt("scanSpan");
            option.setScanSpan(scanSpan);
        } catch (JSONException e) {
        }

        // The fix arrives later in onReceiveLocation, not as a return value here.
        mLocationClient.requestLocation();
    }

    /**
     * 实现定位回调监听
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            String cityName = location.getCity();
            String cityCode = location.getCityCode();
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            String addr = location.getAddrStr();
            int errorCode = location.getLocType();

            // Values are copied as the client reports them; errorCode carries getLocType
            // unchanged.
            JSONObject result = new JSONObject();
            try {
                result.put("cityName", cityName);
                result.put("cityCode", cityCode);
                result.put("latitude", latitude);
                result.put("longitude", longitude);
                result.put("addr", addr);
                result.put("errorCode", errorCode);
            } catch (JSONException e) {
            }
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, result);
            // Kept open so the same callback can receive every later periodic fix.
            pluginResult.setKeepCallback(true);
            // 定位已启动但尚未调用 getLocation 时没有回调
            if (locationCallbackContext != null) {
                locationCallbackContext.sendPluginResult(pluginResult);
            }
            Log.d(TAG, "当前位置信息:" + result.toString());
        }

    }

    @Override
    public void onDestroy() {
        // 注销定位监听并停止定位
        mLocationClient.unRegisterLocationListener(mMyLocationListener);
        // Once the listener is unregistered and the client stopped, no further fix reaches the
        // stored callback.
        mLocationClient.stop();
    }

}
