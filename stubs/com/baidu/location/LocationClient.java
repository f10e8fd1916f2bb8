// Stand-in for the Baidu location SDK's client. It hands on to Android's LocationManager (the
// newest last known fix of its providers) and Geocoder (address and city), and delivers each fix
// to the registered listeners on the main looper: one per requestLocation and, from start to stop,
// one every scanSpan ms of the option that getLocOption returns.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (option.scanSpan >= 1000) {
                deliver();
                main.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        if (!started) {
            started = true;
            main.postDelayed(scan, option.scanSpan);
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacks(scan);
    }

    public void requestLocation() {
        main.post(this::deliver);
    }

    private void deliver() {
        BDLocation location = locate();
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    /**
     * The coordinates are Android's fix as it is; the option's coorType is never applied, unlike
     * the Baidu SDK, which returns coordinates in the requested coordinate type.
     */
    private BDLocation locate() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        for (String provider : manager.getProviders(false)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                fix = last;
            }
        }
        if (fix == null) {
            return result;
        }
        result.latitude = fix.getLatitude();
        result.longitude = fix.getLongitude();
        result.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        if (option.isNeedAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    result.city = address.getLocality();
                    result.addrStr = address.getAddressLine(0);
                }
            } catch (Exception e) {
                // no address: the fix keeps its coordinates
            }
        }
        return result;
    }
}
