/*
 * Declares how a media item reports its storage form and converts between that form and database
 * or API strings.
 */
package com.drarotix.qun.activity.model

import org.json.JSONObject

/**
 * 格式：
 * api
 * cdn id
 * 本地
 * 空
 */
interface IMedia {

    fun getDbString(): String

    fun getApiString(key: String? = null): String

    fun parseDbString(str: String)

    fun parseApi(json: JSONObject, key: String? = null)

    fun isFormatApi(): Boolean

    fun isFormatCdn(): Boolean

    fun isFormatLocal(): Boolean

    fun isFormatEmpty(): Boolean
}
