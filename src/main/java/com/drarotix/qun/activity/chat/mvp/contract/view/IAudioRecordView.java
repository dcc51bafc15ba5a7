/*
 * Audio-record view contract typed to its presenter interface; it declares no methods.
 */
package com.drarotix.qun.activity.chat.mvp.contract.view;

import com.drarotix.qun.activity.chat.mvp.contract.presenter.IAudioRecordPresenter;

public interface IAudioRecordView<SELF> extends IBaseView<IAudioRecordPresenter> {
}
