/*
 * One checkbox, exposed as a boolean that can be set and read back.
 */
package com.drarotix.qun.activity.weibo.iView;

public interface IViewCheckBox {
    void setChecked(boolean b);

    boolean isChecked();
}
