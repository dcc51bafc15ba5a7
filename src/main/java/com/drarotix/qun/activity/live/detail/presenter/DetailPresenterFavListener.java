/*
 * Shows a favourite toggle in the presenter's view. When the course is unfavourited, it also posts
 * a LiveCourseFlag event with code 2 and the course id.
 */
package com.drarotix.qun.activity.live.detail.presenter;

import com.drarotix.qun.activity.live.detail.model.IDetailModel;
import com.drarotix.qun.activity.weibo.model.LiveCourseFlag;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

class DetailPresenterFavListener implements IDetailModel.FavListener {

    DetailPresenter presenter;

    @Override
    public void onFavChanged(boolean fav) {
        presenter.view.setFavorite(fav);
        if (!fav) {
            EventBusUtils.post(new LiveCourseFlag(2, presenter.model.getCourse().getId()));
        }
    }
}
