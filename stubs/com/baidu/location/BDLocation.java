/*
 * Stand-in for Baidu's location SDK (com.baidu.location, a service not rebuilt): one location fix.
 */
package com.baidu.location;

/**
 * One fix whose fields only this package's classes can set; the getters just return them.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;

    int locType;
    double latitude;
    double longitude;
    String city;
    String cityCode;
    String addrStr;
    String locationDescribe;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
