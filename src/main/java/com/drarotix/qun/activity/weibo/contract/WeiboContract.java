/*
 * Declares the view and presenter contract for the weibo detail screen. The presenter loads a
 * weibo and pages its comments, and it toggles or sets the favorite, like, subscribe, top and
 * public-at-homepage flags. It reports back through IView with JSON payloads, int error codes,
 * loading state and label lists.
 */
package com.drarotix.qun.activity.weibo.contract;

import java.util.List;

import org.json.JSONObject;

public final class WeiboContract {

    public interface IView {
        void showWeiboDetail(JSONObject jsonObixject);

        void hideLoading();

        void onDeleteSuccess(long id);

        /**
         * Errors arrive as an int code, not as a message string.
         */
        void showError(int code);

        void setLoadingVisible(boolean isVisible);

        void onSendSuccess(JSONObject jsonObject);

        void onRefresh2();

        void showLabels(List listLabel);

        void setEditable(boolean editable);
    }

    /**
     * What the detail screen asks of its presenter (WeiboPresenter implements it).
     */
    public interface Presenter {
        void openComments();

        /**
         * The toggle methods take the weibo id, while setFavorite, setLike and setTop take the
         * target state directly.
         */
        void toggleFavorite(String wid);

        void toggleLike(String wid);

        void openLikes();

        void checkAndFetchQun(boolean isQuanMaster);

        void detach();

        void postFlagUpdate();

        void loadWeibo(boolean fetchInBg, boolean footprint, String wid, String fwid);

        void loadNextComments(String wid);

        void setPublicInHomepage(boolean isPublic);

        void toggleSubscribe();

        void setFavorite(boolean isFavorite);

        void setLike(boolean isLike);

        void setTop(boolean isTop);
    }
}
