/*
 * Holds a picked location (address text plus latitude and longitude) and turns it into a
 * "location" request pair; setLocation fills it, clear resets it, and getWriteQuns reads it.
 */
package com.drarotix.qun.activity.weibo.model;

import androidx.core.util.Pair;

import com.drarotix.qun.activity.weibo.task.IApiWrite;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONStringer;

public final class AddressModel implements IApiWrite {

    private String address;
    private double latitude;
    private double longitude;

    public void clear() {
        address = "";
        latitude = 0;
        longitude = 0;
    }

    public String getAddress() {
        // An address that was never set is null; it is reported as "" so callers need no null
        // check.
        return address == null ? "" : address;
    }

    @Override
    public List getWriteQuns() {
        List quns = new ArrayList();
        // When the address fails T.isNotEmpty, the list is returned empty and no "location" pair
        // is sent.
        if (T.isNotEmpty(address)) {
            JSONStringer s = new JSONStringer();
            try {
                s.object();
                s.key("address").value(address);
                // Coordinates go out as JSON strings, not numbers: a latitude of 31.5 becomes
                // "latitude":"31.5".
                s.key("latitude").value(String.valueOf(latitude));
                s.key("longitude").value(String.valueOf(longitude));
                s.endObject();
                // The pair is added only after endObject succeeds; a JSONException prints a stack
                // trace and leaves the list empty.
                quns.add(new Pair("location", s.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return quns;
    }

    public void setLocation(String address, double latitude, double longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
