/*
 * Stand-in for Baidu's location SDK (com.baidu.location, a service not rebuilt): each start() takes
 * one fix from the platform's location service (the last known location of an enabled provider)
 * and, when an address is wanted, the platform's Geocoder names it. Baidu's city code is its own
 * numbering: the stand-in reads it from the address's extras under "cityCode". Fix types as
 * Baidu's: 61 GPS, 161 network, 62 no fix, 167 no address.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context mContext;
    private final Geocoder mGeocoder;
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context;
        mGeocoder = new Geocoder(context, Locale.CHINA);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        mStarted = true;
        // One fix per start() in this stub; Baidu repeats fixes every scan span while started.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) return;
                BDLocation location = locate();
                for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        mStarted = false;
    }

    @SuppressWarnings("MissingPermission")
    private BDLocation locate() {
        BDLocation result = new BDLocation();
        result.locType = 62;
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        for (String provider : manager.getProviders(true)) {
            try {
                fix = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                fix = null;
            }
            if (fix != null) break;
        }
        if (fix == null) return result;
        // Platform coordinates whatever coorType was set; Baidu returns the coordinate system that
        // was asked for.
        result.latitude = fix.getLatitude();
        result.longitude = fix.getLongitude();
        result.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? 61 : 161;
        if (!mOption.isNeedAddress) return result;
        try {
            List<Address> addresses = mGeocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            Address address = addresses.get(0);
            result.city = address.getLocality();
            result.cityCode = address.getExtras().getString("cityCode");
            if (result.cityCode == null) result.locType = 167;
            result.addrStr = address.getAddressLine(0);
            result.locationDescribe = address.getFeatureName();
        } catch (Exception e) {
            result.locType = 167;
        }
        return result;
    }
}
