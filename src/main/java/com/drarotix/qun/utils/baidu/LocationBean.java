package com.drarotix.qun.utils.baidu;

/**
 * A located or found place as BaiduMapUtil hands it to the map screens: its point, its full address
 * text (addrStr), the address parts, and for a search result its name and address. Written from its
 * callers (activity.baidumap LocationActivity, NaviPreMainActivity, SearchPoiAdapter).
 */
public class LocationBean implements Cloneable {
    public double latitude;
    public double longitude;
    public String addrStr;
    public String province;
    public String city;
    public String district;
    public String street;
    public String name;
    public String address;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
