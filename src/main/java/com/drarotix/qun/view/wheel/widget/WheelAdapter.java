/*
 * Interface that declares no methods.
 */
package com.drarotix.qun.view.wheel.widget;

public interface WheelAdapter {
}
