/*
 * Starts GPS position and satellite-status updates as soon as it is built, and keeps the newest
 * results in fields that the callbacks write. Callers run refreshLocation to copy the newest
 * position, or the last known one, into the latitude and longitude that the getters return. They
 * call destroy to end both registrations.
 */
package com.braneza.m_plus.utils;

import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;

// The app's GPS helper: keeps GPS updates on, gives the latest fix, the satellites in use and distances in km.
public class LocationManager {

    /**
     * Count of satellites used in the current position, rewritten by the GNSS callback on each
     * status update; it is 0 until the first one arrives.
     */
    public int satelliteNumber;
    private double latitude;
    private double longitude;
    private Location mLocation;
    private android.location.LocationManager mLocationManager;

    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLocation = location;
        }
    };

    private GnssStatus.Callback mGnssCallback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            int count = 0;
            for (int i = 0; i < status.getSatelliteCount(); i++) {
                if (status.usedInFix(i)) {
                    count++;
                }
            }
            satelliteNumber = count;
        }
    };

    public LocationManager(Context context) {
        mLocationManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Asks for a GPS position every 1000 ms with no minimum distance, so updates keep coming
        // even when the device does not move.
        mLocationManager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 1000, 0, mLocationListener);
        mLocationManager.registerGnssStatusCallback(mGnssCallback);
    }

    public boolean isGPSEnable(Context context) {
        return mLocationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    public void refreshLocation() {
        // The listener's position wins over the last known one. When both are null, the previous
        // latitude and longitude stay, and these start at 0.0.
        Location location = mLocation != null ? mLocation : mLocationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Measures from the init point to the given point and turns metres into kilometres; for
     * example, 2500 m gives 2.5.
     */
    public float getDistance(double latitude, double longitude, double initLatitude, double initLongitude) {
        float[] results = new float[1];
        Location.distanceBetween(initLatitude, initLongitude, latitude, longitude, results);
        return results[0] / 1000f;
    }

    public void destroy() {
        mLocationManager.removeUpdates(mLocationListener);
        mLocationManager.unregisterGnssStatusCallback(mGnssCallback);
    }
}
