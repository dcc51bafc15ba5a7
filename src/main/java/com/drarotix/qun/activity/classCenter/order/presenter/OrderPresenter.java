/*
 * Relays order events to the view: the constructor subscribes this presenter to six singleton
 * event sources, each notification arrives in update, and update passes the source and its payload
 * unchanged to the view. onDestroy must be called when the view goes away. It removes all six
 * subscriptions and drops the view reference, so the singletons stop delivering to this presenter
 * and no longer reach the view through it.
 */
package com.drarotix.qun.activity.classCenter.order.presenter;

import com.drarotix.qun.activity.classCenter.order.contract.OrderContract;
import com.drarotix.qun.activity.classCenter.order.event.CancelEvent;
import com.drarotix.qun.activity.classCenter.order.event.CommentEvent;
import com.drarotix.qun.activity.classCenter.order.event.DeleteEvent;
import com.drarotix.qun.activity.classCenter.order.event.DrawbackEvent;
import com.drarotix.qun.activity.classCenter.order.event.PayEvent;
import com.drarotix.qun.activity.classCenter.order.event.WaitPayToExpiredEvent;

import java.util.Observable;
import java.util.Observer;

public final class OrderPresenter implements OrderContract.Presenter, Observer {

    /**
     * Set to null by onDestroy, and update checks for null, so events that arrive after teardown
     * are ignored.
     */
    private OrderContract.View view;

    public OrderPresenter(OrderContract.View view) {
        this.view = view;
        registerObservers();
    }

    public void registerObservers() {
        CancelEvent.getInstance().addObserver(this);
        CommentEvent.getInstance().addObserver(this);
        DeleteEvent.getInstance().addObserver(this);
        DrawbackEvent.getInstance().addObserver(this);
        PayEvent.getInstance().addObserver(this);
        WaitPayToExpiredEvent.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        CancelEvent.getInstance().deleteObserver(this);
        CommentEvent.getInstance().deleteObserver(this);
        DeleteEvent.getInstance().deleteObserver(this);
        DrawbackEvent.getInstance().deleteObserver(this);
        PayEvent.getInstance().deleteObserver(this);
        WaitPayToExpiredEvent.getInstance().deleteObserver(this);
        view = null;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Reads the field once, so an onDestroy running between the check and the call cannot null
        // it underneath.
        OrderContract.View view = this.view;
        if (view != null) {
            view.onEventUpdate(observable, data);
        }
    }
}
