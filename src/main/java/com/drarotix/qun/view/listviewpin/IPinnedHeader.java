/*
 * Contract a list uses to ask the state of a position's pinned header and to fill that header with
 * the position's data.
 */
package com.drarotix.qun.view.listviewpin;

import android.view.View;

public interface IPinnedHeader {
    /**
     * 获取当前指定位置的headerview的状态
     */
    int getPinnedHeaderState(int position);

    /**
     * 针对当前位置 配置其对应的headerview中的数据显示
     * 可以对headerview中的view内容进行一些数据显示的配置,也可以对headerview本身的效果进行控制
     */
    void configurePinnedHeader(View header, int position);
}
