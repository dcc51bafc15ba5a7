/*
 * Gson model of a recommended course. DislikeDialogFragment reads categoryExpand, typeId and
 * typeName from it to build its dislike options. Every parameter has a default, so Kotlin
 * generates a no-argument constructor, and keys absent from the JSON keep these defaults.
 */
package com.drarotix.qun.activity.portal.recommend

import com.google.gson.annotations.SerializedName

data class CourseBean(
        @SerializedName("id")
        val id: Long = 0L,
        @SerializedName("name")
        val name: String = "",

        @SerializedName("course_icon")
        val icon: String = "",

        @SerializedName("cover")
        val cover: String = "",

        @SerializedName("category")
        val category: Int = 0,

        @SerializedName("chapter_num")
        val chapterNum: Int = 0,

        @SerializedName("next_chapter_time")
        val nextChapterTime: Long = 0L,

        @SerializedName("grouping")
        val grouping: Int = 0,
        @SerializedName("spiking")
        val spiking: Int = 0,
        @SerializedName("union_course")
        val unionCourse: Int = 0,
        @SerializedName("parent_type_id")
        val typeId: Int = 0,
        @SerializedName("parent_type_name")
        val typeName: String = "",
        @SerializedName("category_expand")
        val categoryExpand: List<CategoryExpand> = emptyList()
)
