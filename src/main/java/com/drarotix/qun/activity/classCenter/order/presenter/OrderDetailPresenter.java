/*
 * Connects an order detail view to the order event singletons. As an Observer it turns each
 * event's type into a call on orderView, and onDestroy detaches it from all six events and drops
 * the view. The package-level orderView and getActivity are read by the network callbacks in this
 * package, which check orderView or the activity before using them. Clearing them in onDestroy
 * therefore stops late responses from reaching a closed screen.
 */
package com.drarotix.qun.activity.classCenter.order.presenter;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.drarotix.qun.activity.classCenter.order.contract.OrderContract;
import com.drarotix.qun.activity.classCenter.order.event.BaseEvent;
import com.drarotix.qun.activity.classCenter.order.event.CancelEvent;
import com.drarotix.qun.activity.classCenter.order.event.CommentEvent;
import com.drarotix.qun.activity.classCenter.order.event.DeleteEvent;
import com.drarotix.qun.activity.classCenter.order.event.DrawbackEvent;
import com.drarotix.qun.activity.classCenter.order.event.EventType;
import com.drarotix.qun.activity.classCenter.order.event.PayEvent;
import com.drarotix.qun.activity.classCenter.order.event.WaitPayToExpiredEvent;
import com.drarotix.qun.activity.classCenter.order.view.OrderIView;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

public final class OrderDetailPresenter implements OrderContract.Presenter, Observer {
    /**
     * Weak, so the presenter does not keep a finished activity alive; getActivity returns null
     * when the reference is unset or cleared.
     */
    private WeakReference<Activity> activityRef;
    OrderIView orderView;

    @Nullable
    final Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    @Override
    public void onDestroy() {
        CancelEvent.getInstance().deleteObserver(this);
        CommentEvent.getInstance().deleteObserver(this);
        DeleteEvent.getInstance().deleteObserver(this);
        DrawbackEvent.getInstance().deleteObserver(this);
        PayEvent.getInstance().deleteObserver(this);
        WaitPayToExpiredEvent.getInstance().deleteObserver(this);
        // Cleared after the observers are removed; update and the detail callback both skip their
        // work when it is null.
        orderView = null;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o != null && orderView != null) {
            // The cast assumes each Observable this presenter is added to is a BaseEvent.
            BaseEvent event = (BaseEvent) o;
            int type = event.getEventType();
            // Event types (EventType) map to view callbacks; DELETE and unknown codes are ignored.
            switch (type) {
                case EventType.COMMENT:
                    orderView.onCommented();
                    break;
                case EventType.CANCEL:
                    orderView.onCanceled();
                    break;
                case EventType.DRAWBACK_STARTED:
                    orderView.onDrawback();
                    break;
                case EventType.PAY:
                    // A payment both reports the new state and reloads the order through refresh.
                    orderView.onPaid();
                    orderView.refresh();
                    break;
                case EventType.ORDERS_INNER_TO_WAIT_PAY_ORDERS:
                    orderView.onExpired();
                    break;
            }
        }
    }
}
