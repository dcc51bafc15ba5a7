/*
 * Builds the list payload of a DatumRequest from chapter ids, tags, questions, or a single video
 * or link entry. Setters fill two fragments, resourceList and richContent, each kept without its
 * outer brackets. The constructor's media and question flags, which markAudio and markGame can
 * raise, then decide in toDatumRequest which fragment is wrapped and which type code goes with it.
 * All rich-content setters overwrite one another, so only the last effective call before
 * toDatumRequest counts.
 */
package com.drarotix.qun.activity.room.note.model

import com.drarotix.qun.activity.room.note.edit.ExamEditBean
import com.drarotix.qun.model.media.AudioBean
import com.drarotix.qun.model.media.LessonGameBean
import com.drarotix.qun.model.media.LessonVideoBean
import com.drarotix.qun.utils.CqObjectUtils
import org.json.JSONStringer

class RequestResBuilder(private var hasMedia: Boolean, private var hasQuestion: Boolean) {
    private var richContent: String = ""
    private var resourceList: String = ""

    // Strips the enclosing brackets of a JSON array string
    fun setChapterIds(listParam: String) {
        // Strings of two characters or fewer, such as "[]", give an empty fragment, while "[5,6]"
        // gives "5,6".
        resourceList = if (listParam.length > 2) listParam.substring(1, listParam.length - 1) else ""
    }

    fun setTagList(listParam: String) {
        // Uses the same bracket stripping as setChapterIds, but the result replaces richContent.
        richContent = if (listParam.length > 2) listParam.substring(1, listParam.length - 1) else ""
    }


    fun setQuestions(list: ArrayList<ExamEditBean>?) {
        // The reset stops a second call from appending to an earlier fragment. A null list leaves
        // the fragment empty.
        richContent = ""
        list?.forEach {
            if (richContent.isNotEmpty()) {
                richContent += ","
            }
            // Concatenation uses the JSONStringer's text, so two questions give
            // {"type":"question","question_id":…},{…}.
            richContent += buildQuestionJson(it)
        }
    }


    private fun buildQuestionJson(bean: ExamEditBean): JSONStringer {
        val json = JSONStringer()
        json.`object`()
        json.key("type").value("question")
        json.key("question_id").value(bean.id)
        json.endObject()
        return json
    }

    fun setVideo(bean: LessonVideoBean, autoPlay: Boolean) {
        val json = JSONStringer()
        json.`object`()
        json.key("type").value("video")

        json.key("duration").value(bean.duration)
        json.key("filesize").value(bean.fileSize)
        // A null fileId throws NullPointerException here, before richContent is changed.
        json.key("fileid").value(bean.fileId!!)
        json.key("filename").value(bean.fileName ?: "")

        // A null thumb becomes "", an id accepted by isBracedId passes unchanged, and anything
        // else is converted by url2fileid.
        val vid: String = if (bean.thumb == null) {
            ""
        } else if (CqObjectUtils.isBracedId(bean.thumb)) {
            bean.thumb
        } else {
            CqObjectUtils.url2fileid(bean.thumb)
        }
        json.key("thumb").value(vid)
        // The flag is written as the number 1 or 0, not as a boolean.
        json.key("auto_play").value(if (autoPlay) 1L else 0L)
        json.endObject()
        richContent = json.toString()
    }

    fun setEmptyVideo(vid: String?, autoPlay: Boolean) {
        // A null or empty id leaves richContent unchanged.
        vid ?: return
        if (vid.isEmpty()) {
            return
        }
        val json = JSONStringer()
        json.`object`()
        json.key("type").value("video")
        // This entry carries an empty fileid and no duration, size or thumb.
        json.key("fileid").value("")
        json.key("auto_play").value(if (autoPlay) 1L else 0L)
        json.endObject()
        richContent = json.toString()
    }

    fun setLink(link: String, autoPlay: Boolean) {
        if (link.isEmpty()) {
            return
        }

        val json = JSONStringer()
        json.`object`()
        json.key("type").value("link")
        json.key("url").value(link)
        json.key("auto_play").value(if (autoPlay) 1L else 0L)
        json.endObject()
        richContent = json.toString()
    }

    fun markAudio(instance: AudioBean?) {
        if (instance != null) {
            // This only ever sets hasMedia to true. A null argument leaves it as it was, and
            // nothing lowers it afterwards.
            hasMedia = true
        }
    }

    fun markGame(gameBean: LessonGameBean?) {
        if (gameBean != null) {
            hasMedia = true
        }
    }

    fun toDatumRequest(): DatumRequest {
        if (hasMedia && hasQuestion) {
            // With both flags set, the list is null and the type is -1.
            return DatumRequest(null, -1)
        } else if (hasMedia && !hasQuestion) {
            // Media alone sends resourceList with type 0, so setChapterIds("[5,6]") gives "[5,6]".
            // Question alone sends richContent with type 1.
            return DatumRequest("[${resourceList}]", 0)
        } else if (!hasMedia && hasQuestion) {
            return DatumRequest("[${richContent}]", 1)
        } else {
            // With neither flag, both fragments are joined. For example, resourceList "1,2" and
            // richContent "{…}" give "[1,2,{…}]" with type -1.
            val sb = StringBuilder("[")
            sb.append(resourceList)
            // A comma is added only when resources were appended and rich content follows, so "["
            // plus nothing plus "x" gives "[x]", not "[,x]".
            if (sb.length > 1 && richContent.isNotEmpty()) {
                sb.append(",")
            }
            sb.append(richContent)
            sb.append("]")
            return DatumRequest(sb.toString(), -1)
        }
    }

}
