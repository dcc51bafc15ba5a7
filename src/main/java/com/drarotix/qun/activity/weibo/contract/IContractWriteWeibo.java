/*
 * Declares the MVP contracts for the parts of the write screen: the receiver target, the title,
 * the label set, the forward/comment switches, the address and the public-at-homepage flag. Each
 * abstract presenter extends BasePresenter, typed to its own view interface. The target,
 * label-set, address and public-at-homepage presenters also implement IApiWrite; the forbid-set
 * and title presenters do not. Views such as WriteTargetViews, TopCheckBoxSet, AddressViews and
 * TargetLabelSetView implement these view interfaces, so a presenter reaches its widgets only
 * through the methods declared here.
 */
package com.drarotix.qun.activity.weibo.contract;

import android.content.Intent;
import android.content.SharedPreferences;
import androidx.core.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarotix.qun.activity.base.mvp.BasePresenter;
import com.drarotix.qun.activity.base.mvp.IViewBase;
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
import com.drarotix.qun.activity.weibo.model.QunTagList;
import com.drarotix.qun.activity.weibo.task.IApiWrite;

import java.util.List;

public interface IContractWriteWeibo {

    /**
     * In WriteTargetViews, isMultiMode returns plain state that only setMultiMode changes, and
     * that mode decides what setReceivers shows.
     */
    interface IViewTarget extends IViewBase {
        void setReceiverClickListener(View.OnClickListener listener);

        void setAddEnabled(boolean enable);

        boolean isMultiMode();

        void setSelectorVisible(boolean show);

        void setMultiMode(boolean multiMode);

        /**
         * In multi mode only listReceiver is shown and name is ignored; otherwise only name is
         * shown.
         */
        void setReceivers(String name, List listReceiver);

        void setOnItemClickListener(AdapterView.OnItemClickListener listener);
    }

    abstract class PresenterTarget extends BasePresenter<IViewTarget> implements IApiWrite {
        /** True for the request code of this presenter's receiver selector. */
        public abstract boolean acceptsRequestCode(int requestCode);

        public abstract boolean isMultiMode();

        /**
         * loadSettings and saveSettings take the same SharedPreferences, so what one writes the
         * other must read back under the same keys.
         */
        public abstract void loadSettings(SharedPreferences preferences);

        public abstract void saveSettings(SharedPreferences.Editor editor);

        /** One qun, by id and shown name, becomes the only receiver. */
        public abstract void onReceiverChanged(int qunId, String targetName);

        /** Opens the receiver selector. */
        public abstract void loadReceivers();
    }

    interface IViewTitle extends IViewBase {
        void setArrowDown(boolean down);

        void setTitleClickListener(View.OnClickListener listener);

        TextView getTitleView();

        void setTitle(String title);
    }

    /**
     * Bound to the IViewLabels nested in this contract, not to the generic IViewLabels in the
     * iView package that TargetLabelView implements.
     */
    abstract class PresenterLabelSet extends BasePresenter<IViewLabels> implements IApiWrite {
        public abstract boolean onLabelSelected(int requestCode);

        public abstract boolean onLabelResult(int requestCode, Intent data);

        public abstract boolean removeLabel(long id);

        public abstract void setLabelName(String name);


        public abstract void onLabelIntent(Intent data);

        public abstract void setLabels(QunTagList qunTagList);
    }

    interface IViewLabels extends IViewBase {

        void setLabelText(String text);

        void setClickListener(OnClickListener listener);

        /**
         * TargetLabelSetView applies this to its parent view, so the whole row is hidden, and it
         * uses INVISIBLE so the row keeps its space.
         */
        void setVisibility(boolean shown);

        interface OnClickListener {
            void onDeleteClick();

            void onContentClick();
        }
    }

    interface IViewForbidSet extends IViewBase {

        /**
         * TopCheckBoxSet applies the first flag to the forward checkbox and the second to the
         * comment checkbox.
         */
        void setCheckedStates(boolean b, boolean v);

        boolean isTransmitChecked();

        boolean isCommentChecked();

        /**
         * Implementations pass the value to setBackgroundResource, so it must be a resource id.
         */
        void setBackgroundColor(int dauble_select_bg);
    }

    abstract class PresenterForbidSet extends BasePresenter<IViewForbidSet> {
        /** The forward/comment switches as request pairs. */
        public abstract List<Pair<String, String>> getForbidList();

        public abstract void onLoad();

        public abstract void onEditChanged(WeiboEditViewHelper helper);
    }

    interface IViewAddress extends IViewBase {
        void setAddress(String name);

        /**
         * AddressViews stores the listener and routes taps on both the address text and the delete
         * icon to its own onClick.
         */
        void setClickListener2(OnClickListener listener);

        interface OnClickListener {

        }
    }

    abstract class PresenterAddress extends BasePresenter<IViewAddress> implements IApiWrite {
        public abstract boolean acceptsRequestCode(int requestCode);

        public abstract boolean onActivityResult(Intent data);

        public abstract void saveLocation(String address, double lat, double lon);
    }


    /**
     * TopCheckBoxSet and PublicAtMyHomepageLayout both implement the matching view, so either one
     * can back this presenter.
     */
    abstract class PresenterPublicAtMyHomepage extends BasePresenter<IViewPublicAtHomepage> implements IApiWrite {
        public abstract void onPublicAtHomepageChanged(boolean b);
    }

    interface IViewPublicAtHomepage extends IViewBase {

        void setPublicAtHomepage(boolean v);

        boolean isPublicAtHomepage();

    }

    abstract class PresenterTitle extends BasePresenter<IViewTitle> {
    }
}
