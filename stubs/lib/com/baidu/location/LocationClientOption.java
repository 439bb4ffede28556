// A small stand-in written for this project for a location SDK that no package registry serves
// (own code, written from its callers): settings for LocationClient.
package com.baidu.location;

public class LocationClientOption {
    private boolean openGps;
    private String coorType;
    private int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    // Kept as given; fixes are reported in the platform's WGS84 coordinates.
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    // Interval between deliveries in ms; 0 or less means a single delivery.
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }
}
