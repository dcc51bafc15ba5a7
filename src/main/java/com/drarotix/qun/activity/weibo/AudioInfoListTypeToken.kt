/*
 * Gives Gson the full generic type of a nullable AudioInfo list for deserialization.
 */
package com.drarotix.qun.activity.weibo

import com.google.gson.reflect.TypeToken
import com.drarotix.qun.activity.model.AudioInfo

import java.util.ArrayList

class AudioInfoListTypeToken internal constructor() :
    TypeToken<ArrayList<AudioInfo?>?>()
