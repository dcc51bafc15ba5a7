/*
 * Gives Gson the full ArrayList<AudioInfo> type, which erasure otherwise drops.
 */
package com.drarotix.qun.activity.notify.write

import com.google.gson.reflect.TypeToken
import com.drarotix.qun.activity.model.AudioInfo

class AudioInfoListType : TypeToken<ArrayList<AudioInfo>>()
