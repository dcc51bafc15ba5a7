package com.drarotix.qun.activity.homework

/**
 * Request codes of the screens that the homework writer and its detail page start for a result.
 * Each is distinct, so one onActivityResult can tell the answers apart.
 */
class Codes {
    companion object {
        @JvmStatic
        fun photoRequestCode() = 0x2101

        @JvmStatic
        fun atRequestCode() = 0x2102

        @JvmStatic
        fun fileRequestCode() = 0x2103

        @JvmStatic
        fun selectQunRequest() = 0x2104

        @JvmStatic
        fun selectMemberRequest() = 0x2105

        @JvmStatic
        fun selectCourseRequest() = 0x2106

        @JvmStatic
        fun selectEvaluationRequest() = 0x2107

        @JvmStatic
        val selectMethodRequestCode = 0x2108
    }
}
