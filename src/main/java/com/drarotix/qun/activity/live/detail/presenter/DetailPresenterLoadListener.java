/*
 * Calls the presenter's showCourseDetail each time the model reports a load.
 */
package com.drarotix.qun.activity.live.detail.presenter;

import com.drarotix.qun.activity.live.detail.model.IDetailModel;

class DetailPresenterLoadListener implements IDetailModel.OnLoadListener {

    DetailPresenter presenter;

    @Override
    public void onLoad() {
        presenter.showCourseDetail();
    }
}
