// A small stand-in written for this project for a location SDK that no package registry serves
// (own code, written from its callers): one location fix; Double.MIN_VALUE marks no fix.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
