/*
 * Groups one screen's view and presenter interfaces: the view receives Observable updates, and the
 * presenter loads data.
 */
package com.drarotix.qun.activity.classCenter.order.contact;

import androidx.annotation.Nullable;

import java.util.Observable;

public class OrderContact {
    public interface View{
        void onDataChanged(Observable o, @Nullable Object arg);
    }

    public interface Presenter{
        void loadData();
    }
}
