/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener (the interface form of
 * SDK 7.x and earlier): receives each fix the client reports.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
