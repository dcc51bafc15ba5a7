/*
 * Empty abstract type that declares no state or behavior.
 */
package com.drarotix.qun.activity.live.model.livedata;

public abstract class LiveDataHolder {

}
