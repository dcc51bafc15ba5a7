/*
 * Read-write selected flag shared by every checkable entry in these lists.
 */
package com.drarotix.qun.activity.messageservice;

public interface IChecked {
    boolean isChecked();

    void setChecked(boolean checked);
}
