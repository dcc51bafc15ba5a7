/*
 * Declares what a chat fragment gets from its host: a play/push listener, a listener that repairs
 * layout visibility, whether the keyboard is shown, and listeners for tab page changes, course bag
 * clicks and container resizes. Every getter except isKeyboardShown returns a nullable listener,
 * so callers must handle a host that supplies none.
 */
package com.drarotix.qun.activity.live.chat.listener

import com.drarotix.qun.activity.chat.emotion.emoji.widget.SoftKeyboardSizeWatchLayout
import com.drarotix.qun.activity.live.chat.control.FragmentPagerControl
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkWindowContract
import com.drarotix.qun.activity.live.widget.livekeyboard.LiveXhsEmoticonsKeyBoard
import com.drarotix.qun.activity.room.live.OnRepairLayoutVisibilityListener

interface OnChatFragmentListener {

    fun getPlayPushListener(): CourseLinkWindowContract.OnPlayPushListener?

    /**
     * 处理修正视频高度列表
     */
    fun getRepairLayoutVisibilityListener(): OnRepairLayoutVisibilityListener?

    /**
     * 监听软键盘是否显示
     */
    fun isKeyboardShown(): Boolean

    /**
     * 监听选项卡切换状态
     */
    fun getTabPageChangeListener(): FragmentPagerControl.OnTabPageChangeListener?

    /**
     * 课单监听
     */
    fun getCourseBagClickListener(): LiveXhsEmoticonsKeyBoard.OnClickCourseBagListener?

    /**
     * 监听容器尺寸变化
     */
    fun getResizeListener(): SoftKeyboardSizeWatchLayout.OnResizeListener?
}
