/*
 * Presenter contract binding the audio-record model and view types to IBasePresenter; it adds no
 * methods.
 */
package com.drarotix.qun.activity.chat.mvp.contract.presenter;

import com.drarotix.qun.activity.chat.mvp.contract.view.IAudioRecordView;
import com.drarotix.qun.activity.chat.mvp.model.IAudioRecordModel;

public interface IAudioRecordPresenter extends IBasePresenter<IAudioRecordModel, IAudioRecordView> {
}
