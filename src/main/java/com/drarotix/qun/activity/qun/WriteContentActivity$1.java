/*
 * Gson type token capturing ArrayList<AudioInfo>, so the generic element type survives erasure.
 */
package com.drarotix.qun.activity.qun;

import com.google.gson.reflect.TypeToken;
import com.drarotix.qun.activity.model.AudioInfo;

import java.util.ArrayList;

class WriteContentActivity$1 extends TypeToken<ArrayList<AudioInfo>> {
}
