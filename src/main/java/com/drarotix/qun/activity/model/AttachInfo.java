/*
 * Holds no fields, so an instance carries no data beyond its place in a list.
 */
package com.drarotix.qun.activity.model;

public final class AttachInfo {

    public AttachInfo() {
    }

}
