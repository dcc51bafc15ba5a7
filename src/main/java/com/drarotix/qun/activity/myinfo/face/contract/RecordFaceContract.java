/*
 * Face-recording screen contract: an empty Presenter and an IView with loading and result
 * callbacks.
 */
package com.drarotix.qun.activity.myinfo.face.contract;

public class RecordFaceContract {
    public interface Presenter {

    }

    public interface IView {
        void showLoading();

        void hideLoading();

        void showResult();
    }
}
