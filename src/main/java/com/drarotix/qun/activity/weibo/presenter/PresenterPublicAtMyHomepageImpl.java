/*
 * Presents the homepage-visibility choice through an optional view backed by
 * PublicAtHomepageModel. The constructor attaches the view if one is given and pushes the model
 * state to it. It shows a first-write guide only when no view is given and the account helper
 * reports a first write. getWriteQuns reads the view back into the model before it builds the
 * pairs. The guide disables the content field until the user taps the overlay, then returns focus
 * and the keyboard to it.
 */
package com.drarotix.qun.activity.weibo.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.contract.IContractWriteWeibo;
import com.drarotix.qun.activity.weibo.model.PublicAtHomepageModel;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.SharedAccountHelper;

import java.util.List;

/**
 * 处理动态显示首页选择框
 */
public final class PresenterPublicAtMyHomepageImpl extends IContractWriteWeibo.PresenterPublicAtMyHomepage {
    private final PublicAtHomepageModel model;

    public PresenterPublicAtMyHomepageImpl(Activity activity, PublicAtHomepageModel model
            , IContractWriteWeibo.IViewPublicAtHomepage view) {
        this.model = model;
        if (view != null) {
            attachView(view);
        }
        // Runs even without a view, because refreshPublicState skips the view when it is null.
        onViewAttached();

        // 第一次写微博时显示引导
        if (isAccountLoggedIn(activity) && view == null) {
            showFirstWriteGuide(activity);
        }
    }


    /**
     * Returns the helper's first-write flag for this context.
     */
    private boolean isAccountLoggedIn(Context context) {
        return SharedAccountHelper.isFirstWriteWeiboInQun(context);
    }


    @Override
    public void onViewAttached() {
        refreshPublicState();
    }

    private void refreshPublicState() {
        if (getView() != null) {
            getView().setPublicAtHomepage(model.isPublicAtHomepage());
        }
    }


    @Override
    public void onPublicAtHomepageChanged(boolean isChecked) {
        model.setPublicAtHomepage(isChecked);
        refreshPublicState();
    }

    @Override
    public List getWriteQuns() {
        // The view's current state takes priority over the stored flag at write time.
        if (getView() != null) {
            model.setPublicAtHomepage(getView().isPublicAtHomepage());
        }
        return model.getWriteQuns();
    }

    /*
     * 显示首次写动态的引导层，点击后隐藏引导层并让输入框重新获得焦点。
     */
    private void showFirstWriteGuide(final Activity activity) {
        final EditText editText = activity.findViewById(R.id.et_weibocontent);
        // The field stays disabled while the guide is up; the overlay's click handler enables it
        // again.
        editText.setEnabled(false);
        // The flag is marked before the stub is looked up, so it is recorded even if the stub is
        // absent.
        SharedAccountHelper.markWeiboShownInQun(activity);
        ViewStub stub = activity.findViewById(R.id.vs_first_write);
        if (stub != null) {
            // The parent is taken before the stub is made visible, because inflating a ViewStub
            // removes it from its parent.
            final View container = (View) stub.getParent();
            stub.setVisibility(View.VISIBLE);
            // Posting waits until the inflated layout is in place, so the container can find the
            // guide view.
            container.post(new Runnable() {

                @Override
                public void run() {
                    BaseActivityUtils.hideSoftInput(container);
                    final View firstWriteView =
                            container.findViewById(R.id.rl_first_write_weibo);
                    firstWriteView.findViewById(R.id.cb_public_homepage)
                            .setVisibility(View.VISIBLE);
                    firstWriteView.findViewById(R.id.ll_checkboxes).setVisibility(View.VISIBLE);
                    // Lets the guide view take focus in touch mode, so the requestFocus below
                    // pulls focus off the content field.
                    firstWriteView.setFocusableInTouchMode(true);
                    firstWriteView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // 隐藏引导层
                            firstWriteView.setVisibility(View.GONE);
                            editText.setEnabled(true);
                            //先失去焦点，再延时获得焦点，弹出输入法
                            editText.clearFocus();
                            // Focus is cleared first and requested again 50 ms later, and only
                            // then is the soft keyboard shown.
                            editText.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    editText.requestFocus();
                                    BaseActivityUtils.showSoftInput3(editText);
                                }
                            }, 50);
                        }
                    });
                    firstWriteView.requestFocus();
                }
            });
        }
    }

}
