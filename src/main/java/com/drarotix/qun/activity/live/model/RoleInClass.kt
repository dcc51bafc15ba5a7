/*
 * Holds integer role codes 1 to 5 for class participants as compile-time constants.
 */
package com.drarotix.qun.activity.live.model

class RoleInClass {
    companion object {
        const val ROLE_TEACHER = 1
        const val ROLE_STUDENT = 2//补课学生
        const val ROLE_GUARDIAN = 3
        const val ROLE_ASSISTANT = 4//直播助教
        const val ROLE_HEAD = 5   // 班主任
    }
}
