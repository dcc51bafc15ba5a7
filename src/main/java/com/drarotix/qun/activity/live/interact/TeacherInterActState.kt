package com.drarotix.qun.activity.live.interact

/**
 * The states of the teacher's interaction bars, posted on the event bus to the bars and the
 * student lists of a live room. Each state is one shared instance.
 */
class TeacherInterActState private constructor(private val name: String) {

    override fun toString(): String = "TeacherInterActState($name)"

    companion object {
        /** 开启切换 */
        @JvmField
        val SHOWSWITCH = TeacherInterActState("SHOWSWITCH")

        /** 开启切换，开启状态条 */
        @JvmField
        val SHOW_AND_OPEN_SWITCH = TeacherInterActState("SHOW_AND_OPEN_SWITCH")

        /** 显示状态条 */
        @JvmField
        val SHOWSTATE = TeacherInterActState("SHOWSTATE")

        /** 开启举手列表，开启切换 */
        @JvmField
        val OPEN_HANDUP_AND_SWITCH = TeacherInterActState("OPEN_HANDUP_AND_SWITCH")

        /** 显示举手栏 */
        @JvmField
        val SHOWHANDUPBAR = TeacherInterActState("SHOWHANDUPBAR")

        /** 隐藏举手栏 */
        @JvmField
        val HIDEHANDUPBAR = TeacherInterActState("HIDEHANDUPBAR")

        /** 刷新连麦数据 */
        @JvmField
        val FRESHHOSTDATA = TeacherInterActState("FRESHHOSTDATA")

        /** 打开举手 */
        @JvmField
        val OPENHANDUP = TeacherInterActState("OPENHANDUP")

        /** 关闭举手 */
        @JvmField
        val CLOSEHANDUP = TeacherInterActState("CLOSEHANDUP")
    }
}
