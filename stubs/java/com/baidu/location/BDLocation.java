/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: one fix as the stand-in
 * LocationClient reports it, always of type TypeNetWorkLocation.
 */
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String province;

    BDLocation(double latitude, double longitude, String city, String province) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.province = province;
    }

    /**
     * This is always the network type here, unlike the SDK, which reports GPS, network or error
     * codes for each fix.
     */
    public int getLocType() {
        return TypeNetWorkLocation;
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

    public String getProvince() {
        return province;
    }
}
