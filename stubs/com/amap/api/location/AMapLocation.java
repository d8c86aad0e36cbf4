// Stand-in for the AMap location SDK's AMapLocation (not served): a platform Location with the
// address and city code the app reads.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** 定位成功的错误码（BaseActivity 定位成功时交 0） */
    public static final int LOCATION_SUCCESS = 0;
    private String address;
    private String cityCode;

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getAddress() {
        return address;
    }

    public String getCityCode() {
        return cityCode;
    }
}
