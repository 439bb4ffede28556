// A small stand-in written for this project for a location SDK that no package registry serves
// (own code, written from its callers): receives fixes from LocationClient.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
