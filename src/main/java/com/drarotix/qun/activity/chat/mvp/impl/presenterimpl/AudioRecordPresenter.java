/*
 * Implements IAudioRecordPresenter while declaring no fields or methods of its own.
 */
package com.drarotix.qun.activity.chat.mvp.impl.presenterimpl;

import com.drarotix.qun.activity.chat.mvp.contract.presenter.IAudioRecordPresenter;

public class AudioRecordPresenter implements IAudioRecordPresenter {

}
