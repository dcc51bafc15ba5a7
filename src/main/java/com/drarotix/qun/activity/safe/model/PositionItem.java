package com.drarotix.qun.activity.safe.model;

/**
 * One point of a device's track: latitude (x), longitude (y), time in ms and the address text.
 */
public final class PositionItem {
    private double x;
    private double y;
    private long time;
    private String address;

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
