/*
 * Binds the audio record view contract to Android View as its type argument, adding no members.
 */
package com.drarotix.qun.activity.chat.mvp.impl.viewimpl;

import android.view.View;

import com.drarotix.qun.activity.chat.mvp.contract.view.IAudioRecordView;

public class AudioRecordViewImpl implements IAudioRecordView<View> {
}
