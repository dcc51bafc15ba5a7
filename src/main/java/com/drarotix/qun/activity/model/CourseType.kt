/*
 * String identifiers for course kinds, with companion predicates that each test a type string for
 * exact equality with one constant. APPOINT_COURSE is the only constant without a predicate.
 */
package com.drarotix.qun.activity.model

import kotlin.jvm.JvmStatic

class CourseType {
    companion object {
        const val LIVE_COURSE = "live_course"
        const val XCOURSE = "xcourse"
        const val RECORD_COURSE = "record_course"
        const val APPOINT_COURSE = "appoint_course"
        const val ACTIVITY = "activity"
        const val TRIAL = "trial"
        const val COURSE = "course"
        const val EVALUATION = "evaluation"
        const val UNION_COURSE = "union_course"
        const val SCHOOL_SMS = "school_sms"
        const val COURSE_CHAPTER = "course_chapter"
        const val COURSE_UNIT = "course_unit"
        const val COURSE_365 = "365_course"
        const val SERIES_COURSE ="series_course"

        /**
         * The comparison is exact and case-sensitive: "Record_Course" returns false. The parameter
         * is non-null, so a null passed from Java throws before comparing.
         */
        fun isRecordCourse(t: String): Boolean {
            return RECORD_COURSE == t
        }

        fun isXCourse(t: String): Boolean {
            return XCOURSE == t
        }

        fun isLiveCourse(t: String): Boolean {
            return LIVE_COURSE == t
        }

        fun isActivity(t: String): Boolean {
            return ACTIVITY == t
        }

        fun isCourse(t: String): Boolean {
            return COURSE == t
        }

        fun isTrial(t: String): Boolean {
            return TRIAL == t
        }


        fun isSchoolSms(t: String): Boolean {
            return SCHOOL_SMS == t
        }

        fun isCourseChapter(t: String): Boolean {
            return COURSE_CHAPTER == t
        }

        fun isEvaluation(t: String): Boolean {
            return EVALUATION == t
        }

        fun isCourseUnit (t: String): Boolean {
            return COURSE_UNIT == t
        }

        fun is365Course(t: String): Boolean {
            return COURSE_365 == t
        }

        fun isSeriesCourse(t: String):Boolean{
            return SERIES_COURSE==t
        }

        /**
         * Only this predicate is JvmStatic, so Java can call CourseType.isUnionCourse(t); the
         * others need CourseType.Companion.
         */
        @JvmStatic
        fun isUnionCourse(t: String): Boolean {
            return UNION_COURSE == t
        }

    }
}
