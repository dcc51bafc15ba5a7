/*
 * Forwards WeChat payment events to an order view. The constructor registers this presenter with
 * the shared WeChatPayEvent, update passes each event to the current view, and onDestroy clears
 * the view and deregisters.
 */
package com.drarotix.qun.activity.classCenter.pay.presenter;

import com.drarotix.qun.activity.classCenter.order.contract.OrderContract;
import com.drarotix.qun.activity.classCenter.pay.event.WeChatPayEvent;

import java.util.Observable;
import java.util.Observer;

public final class PayPresenter implements OrderContract.Presenter, Observer {

    /**
     * Volatile so that the null written by onDestroy is seen by whichever thread delivers updates.
     */
    private volatile OrderContract.View view;

    public PayPresenter(OrderContract.View view) {
        this.view = view;
        register();
    }

    public void register() {
        WeChatPayEvent.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        // After this, update ignores any event still in flight, and deregistration below must
        // not be skipped.
        view = null;
        WeChatPayEvent.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object o) {
        // The field is read once into a local, so the null check and the call use the same view
        // even if onDestroy runs at the same time.
        OrderContract.View current = view;
        if (current != null) {
            current.onEventUpdate(observable, o);
        }
    }
}
