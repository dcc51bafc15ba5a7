/*
 * Forward and comment switches, read separately but set together, plus a background for the row.
 */
package com.drarotix.qun.activity.weibo.iView;

public interface IViewTwoCheckBox {
    boolean isTransmitChecked();

    boolean isCommentChecked();

    void setCheckedStates(boolean transmitChecked, boolean commentChecked);

    void setBackgroundColor(int color);
}
