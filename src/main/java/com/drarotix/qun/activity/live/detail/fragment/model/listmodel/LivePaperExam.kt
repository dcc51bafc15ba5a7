/*
 * Holds one exam paper as read by Gson from snake_case JSON keys, and can be passed between
 * Android components as a Parcelable. The have_subjective key is read through a private adapter
 * that accepts a JSON boolean, number or string. Two derived properties turn the integer submit
 * flag and the answer time into booleans.
 */
package com.drarotix.qun.activity.live.detail.fragment.model.listmodel

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import kotlinx.parcelize.Parcelize

/*
 {
 "id": 100,
 "name": "第四课试卷",
 "answer_time": 121211,
 "is_submit": 0,
 'have_subjective': 0
 }
 */
@Parcelize
@Keep
data class LivePaperExam(
var id:Int=0,
var name:String?=null,
@SerializedName("answer_time")
var answerTime:Long=0,
@SerializedName("submit_count")
var submitCount:Int=0,
@SerializedName("is_submit")
var isSubmit:Int=0,
@SerializedName("have_subjective")
@JsonAdapter(NumberBooleanAdapter::class)
var isHavSubjective:Boolean=false,
var url:String?=null,
@SerializedName("chapter_id")
var chapterId:Int=0,
@SerializedName("is_teacher")
var isTeacher:Boolean=false,
@SerializedName("course_id")
var courseId:Int=0,
@SerializedName("all_score")
var allScore:Int=0,
@SerializedName("student_score")
var studentScore:Int=0,
@SerializedName("paper_id")
var paperId:Int=0
):Parcelable{
   /**
    * True only when isSubmit is exactly 1, so any other nonzero value counts as not submitted.
    */
   val isSubmitted:Boolean
       get()= isSubmit ==1
    val isLimitTime: Boolean
        get() = answerTime>0
}

@Keep
private class NumberBooleanAdapter : TypeAdapter<Boolean>() {
    override fun write(out: JsonWriter, value: Boolean?) {
        if (value == null) out.nullValue() else out.value(value)
    }

    override fun read(reader: JsonReader): Boolean = when (reader.peek()) {
        JsonToken.BOOLEAN -> reader.nextBoolean()
        // Any nonzero number reads as true: 0 gives false, while 1 or 2 give true.
        JsonToken.NUMBER -> reader.nextDouble() != 0.0
        else -> reader.nextString().toBoolean()
    }
}
