package com.drarotix.qun.activity.safe.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A family member as the safe screens list them: who (id, name, avatar) and the locating devices
 * bound for them. SafeBindDeviceActivity, SafeFamilyActivity, SafeMapActivity and SafeSetActivity
 * use it; the account cache keeps a list of them.
 */
public final class FamilyItem {
    private String id;
    private String name;
    private String avatar;
    private List<DeviceItem> deviceList = new ArrayList<DeviceItem>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<DeviceItem> getDeviceList() {
        return deviceList;
    }
}
