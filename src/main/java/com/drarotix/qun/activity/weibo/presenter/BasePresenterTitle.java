/*
 * Controls the title bar of the weibo editor. A WriteTitleView on the anchor shows the title and,
 * when editing allows it, opens a drop-down popup on tap. The popup is built on the first tap and
 * then reused. It holds the target view, shown only when a target presenter was given, and a
 * checkbox set that the forbid presenter attaches to. The public-homepage presenter also attaches
 * for quns that are not the user's own, and subclasses decide through isCheckedByDefault whether
 * the public option starts visible.
 */
package com.drarotix.qun.activity.weibo.presenter;

import android.content.Context;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
import com.drarotix.qun.activity.weibo.contract.IContractWriteWeibo;
import com.drarotix.qun.activity.weibo.iView.TitlePopupWindow;
import com.drarotix.qun.activity.weibo.iView.TopCheckBoxSet;
import com.drarotix.qun.activity.weibo.iView.WriteTargetViews;
import com.drarotix.qun.activity.weibo.iView.WriteTitleView;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.weiboviewholder.WeiboEditUtils;

public abstract class BasePresenterTitle extends IContractWriteWeibo.PresenterTitle
        implements View.OnClickListener {

    protected final Context context;
    protected final WeiboEditViewHelper editHelper;
    private final View anchorView;
    private final IContractWriteWeibo.PresenterTarget targetPresenter;
    protected final IContractWriteWeibo.PresenterPublicAtMyHomepage publicHomepagePresenter;
    private final IContractWriteWeibo.PresenterForbidSet forbidPresenter;

    private final WriteTitleView titleView;
    private TitlePopupWindow popupWindow;
    private WriteTargetViews targetViews;
    private TopCheckBoxSet checkBoxSet;

    public BasePresenterTitle(Context context, View anchorView, WeiboEditViewHelper editHelper,
            IContractWriteWeibo.PresenterTarget target, IContractWriteWeibo.PresenterForbidSet forbit,
            IContractWriteWeibo.PresenterPublicAtMyHomepage publicHomepagePresenter) {
        super();
        this.context = context;
        this.anchorView = anchorView;
        this.editHelper = editHelper;
        this.targetPresenter = target;
        this.publicHomepagePresenter = publicHomepagePresenter;
        this.forbidPresenter = forbit;

        // The arrow and click listener are set here only when shouldShowPopup allows the popup;
        // without the listener a tap does nothing.
        titleView = new WriteTitleView(anchorView);
        attachView(titleView);
        titleView.setArrowDown(shouldShowPopup());
        if (shouldShowPopup()) {
            titleView.setTitleClickListener(this);
        }
    }

    @Override
    public void onViewAttached() {
        // Sets the title text from the edit helper and turns on the arrow and tap listener without
        // checking shouldShowPopup.
        WeiboEditUtils.setupTitle(getView().getTitleView(), editHelper);
        getView().setArrowDown(true);
        getView().setTitleClickListener(this);
    }

    protected boolean shouldShowPopup() {
        // A draft always allows the popup. Otherwise any one of the type, activity, idea,
        // restriction or type-restriction checks blocks it; for example, a non-draft idea gives
        // false.
        return this.editHelper.isDraft()
                || !(this.editHelper.isWeiboType13()
                || this.editHelper.isActivityEnabled()
                || this.editHelper.isIdea()
                || this.isRestricted()
                || editHelper.isTypeRestricted());
    }

    private boolean isRestricted() {
        return this.editHelper.isPopupHidden() || this.editHelper.isCommentHomework();
    }

    private void createPopupWindow() {
        View root = BaseActivityUtils.inflateWithFontScale(context,
                R.layout.popup_window_weibo_edit, null);
        // Sets the background alpha to 30 out of 255.
        root.getBackground().setAlpha(30);
        popupWindow = new TitlePopupWindow(root, getView().getTitleView());

        initTargetViews(root.findViewById(R.id.rl_ppw_receive_item));

        initCheckBoxSet(root.findViewById(R.id.rl_ppw_forbit_checkbox));

        // Applied after initCheckBoxSet because setCheckBoxChecked does nothing while checkBoxSet
        // is null.
        setCheckBoxChecked(isCheckedByDefault());
    }

    @Override
    public void onClick(View v) {
        showPopup();
    }

    private void showPopup() {
        if (popupWindow == null) {
            this.createPopupWindow();
        }
        // Shows the popup below the anchor view on every tap, reusing the same window object.
        popupWindow.showAsDropDown(anchorView);
    }

    protected void setCheckBoxChecked(boolean checked) {
        if (checkBoxSet != null) {
            checkBoxSet.setPublicVisible(checked);
        }
    }

    public abstract boolean isCheckedByDefault();

    private void initCheckBoxSet(View checkBoxView) {
        this.checkBoxSet = new TopCheckBoxSet(checkBoxView);
        // The container is shown only when a forbid presenter exists, after that presenter has
        // attached and read the edit state.
        if (this.forbidPresenter != null) {
            this.forbidPresenter.attachView(checkBoxSet);
            this.forbidPresenter.onEditChanged(editHelper);
            this.checkBoxSet.showContainer();
        }
        // The public-homepage presenter is skipped for an own qun.
        if (publicHomepagePresenter != null && !editHelper.isOwnQun() ) {
            publicHomepagePresenter.attachView(checkBoxSet);
        }
    }

    private void initTargetViews(View receiveItem) {
        if (targetPresenter != null) {
            targetViews = new WriteTargetViews(context, receiveItem);
            targetPresenter.attachView(targetViews);
            return;
        }
        // Without a target presenter the receive row is hidden.
        receiveItem.setVisibility(View.GONE);
    }
}
