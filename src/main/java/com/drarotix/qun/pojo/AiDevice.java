package com.drarotix.qun.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * An attendance device bound to an account, as the account's "device_list" holds it: its number
 * and its kind (1 the teacher's device, 0 a student card).
 */
public final class AiDevice {
    @SerializedName("device_type")
    private int type;
    @SerializedName("device_no")
    private String series;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }
}
