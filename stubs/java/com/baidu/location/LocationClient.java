// Stand-in for the Baidu location SDK's LocationClient: reads the device's GPS fix through
// Android's LocationManager and its address through Android's Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(toBDLocation(location));
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for GPS updates and delivers the last known fix at once. Failure delivers 167. */
    public void start() {
        if (started) {
            return;
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // The scan span goes to Android as the minimum time between updates, so 0 or a span
            // under 1000 ms still gives repeated updates, unlike the Baidu SDK, which locates only
            // once for such spans.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0,
                    gpsListener, Looper.getMainLooper());
            started = true;
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                deliver(toBDLocation(last));
            }
        } catch (RuntimeException e) {
            // SecurityException without permission, or no GPS provider or location service.
            BDLocation error = new BDLocation();
            error.setLocType(BDLocation.TypeServerError);
            deliver(error);
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(gpsListener);
    }

    private BDLocation toBDLocation(Location location) {
        BDLocation result = new BDLocation();
        // Coordinates pass through as Android gives them, in WGS84, with no conversion to the
        // coordinate type the Baidu SDK reports in.
        result.setLatitude(location.getLatitude());
        result.setLongitude(location.getLongitude());
        result.setLocType(BDLocation.TypeGpsLocation);
        try {
            List<Address> addresses = new Geocoder(context)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                result.setCity(address.getLocality());
                result.setDistrict(address.getSubLocality());
                result.setStreet(address.getThoroughfare());
                result.setStreetNumber(address.getSubThoroughfare());
                result.setLocationDescribe(address.getFeatureName());
            }
        } catch (Exception e) {
            // No address: the parts stay null.
        }
        return result;
    }

    /** Hands the fix to every listener on the main thread. */
    private void deliver(final BDLocation location) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(location);
                }
            });
            return;
        }
        // A copy, as a listener may unregister itself while being called.
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
