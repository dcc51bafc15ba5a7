package com.drarotix.qun.activity.weibo.contract;

import java.util.List;

import org.json.JSONObject;

/**
 * Holder for the detail-screen view and presenter contracts; final with nothing to create.
 */
public final class WeiboContract {

    public interface IView {
        void showWeiboDetail(JSONObject jsonObixject);

        void hideLoading();

        void onDeleteSuccess(long id);

        void showError(int code);

        void setLoadingVisible(boolean isVisible);

        void onSendSuccess(JSONObject jsonObject);

        void onRefresh2();

        void showLabels(List listLabel);

        void setEditable(boolean editable);
    }

    /**
     * Marker interface with no methods yet.
     */
    public interface Presenter {
    }
}
