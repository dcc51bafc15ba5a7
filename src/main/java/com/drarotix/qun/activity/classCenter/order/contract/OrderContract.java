/*
 * Pairs a view callback that receives an Observable and its event with a presenter teardown hook.
 */
package com.drarotix.qun.activity.classCenter.order.contract;

import java.util.Observable;

public class OrderContract {
    public interface View {
        void onEventUpdate(Observable observable, Object event);
    }

    public interface Presenter {
        void onDestroy();
    }
}
