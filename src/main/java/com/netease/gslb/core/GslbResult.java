/*
 * Holds one address with a type label (default "unknown") plus priority and weight (default 0);
 * clone makes a field-by-field copy through Object.clone, and toString prints all four fields.
 */
package com.netease.gslb.core;

public class GslbResult implements Cloneable {

    public String url;
    public String cndType;
    public int priority;
    public int weight;

    public GslbResult(String url) {
        cndType = "unknown";
        priority = 0;
        weight = 0;
        this.url = url;
    }

    @Override
    public GslbResult clone() throws CloneNotSupportedException {
        return (GslbResult) super.clone();
    }

    @Override
    public String toString() {
        return "GslbResult {" +
                "url:" + url +
                ", cndType:" + cndType +
                ", priority:" + priority +
                ", weight:" + weight +
                "}";
    }
}
