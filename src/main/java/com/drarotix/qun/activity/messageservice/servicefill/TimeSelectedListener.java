package com.drarotix.qun.activity.messageservice.servicefill;

/**
 * Told which term (position and its text) the user picked in BuyPresenter's term dialog.
 */
public interface TimeSelectedListener {
    void onTimeSelected(int pos, String data);
}
