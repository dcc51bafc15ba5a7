/*
 * A generic label view: setLabel shows a T, and the listener tells delete taps apart from taps on
 * the label.
 */
package com.drarotix.qun.activity.weibo.iView;

public interface IViewLabels<T> {

    void setLabel(T t);

    void setClickListener(OnClickListener listener);

    interface OnClickListener {
        void onDeleteClick();

        void onContentClick();
    }

}
