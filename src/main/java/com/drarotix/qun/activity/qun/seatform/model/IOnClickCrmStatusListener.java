package com.drarotix.qun.activity.qun.seatform.model;

/**
 * Callbacks for choosing one of the three classroom evaluation statuses (first, second, third
 * column of the status bar); the int argument is passed through unchanged.
 */
public interface IOnClickCrmStatusListener {
    void onStatusFirst(int i);

    void onStatusSecond(int i);

    void onStatusThird(int i);
}
