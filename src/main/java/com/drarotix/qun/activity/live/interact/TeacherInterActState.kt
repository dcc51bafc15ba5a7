package com.drarotix.qun.activity.live.interact

/**
 * The states of the teacher's interaction bars, posted on the event bus to the bars and the
 * student lists of a live room.
 */
enum class TeacherInterActState {
    /** 开启切换 */
    SHOWSWITCH,
    /** 开启切换，开启状态条 */
    SHOW_AND_OPEN_SWITCH,
    /** 显示状态条 */
    SHOWSTATE,
    /** 开启举手列表，开启切换 */
    OPEN_HANDUP_AND_SWITCH,
    /** 显示举手栏 */
    SHOWHANDUPBAR,
    /** 隐藏举手栏 */
    HIDEHANDUPBAR,
    /** 刷新连麦数据 */
    FRESHHOSTDATA,
    /** 打开举手 */
    OPENHANDUP,
    /** 关闭举手 */
    CLOSEHANDUP
}
