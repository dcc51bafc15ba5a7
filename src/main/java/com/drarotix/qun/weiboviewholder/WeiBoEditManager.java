/*
 * Keeps the edit screen's optional rows and toolbar entries and shows or hides them according to
 * the kind of post the WeiboEditViewHelper reports. One of the bind methods fills the view fields
 * first. It either takes them all from the root view, or takes the bottom bar, @ entry and video
 * entry from a separate toolbar view. updateVisibility, or its alias refresh, then resets a base
 * state and applies the first post-type rule that matches. The helper is set at construction and
 * is only read here.
 */
package com.drarotix.qun.weiboviewholder;

import android.view.View;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
import com.drarotix.qun.activity.weibo.widget.ChoiceExToolbar;
import com.drarotix.qun.utils.BaseActivityUtils;

/**
 * 功能描述：UI层显示的管理类，负责切换界面上控件的显示和隐藏状态
 * <p>
 * 注意：必须要在bindViews()方法调用之后调用本类所有公开的方法
 */
public final class WeiBoEditManager {

    /**
     * Public so callers can reach the receive-item and notice-time rows directly. Both stay null
     * until a bind method runs.
     */
    public RelativeLayout nativeReceiveItem;
    public RelativeLayout relenishNoticeTime;
    /**
     * 相册
     */
    private RelativeLayout albumCard;
    /**
     * 底部栏
     */
    private RelativeLayout quickBottom;
    /**
     * 通知模板
     */
    private RelativeLayout notifyTpl;
    /**
     * @人
     */
    private RelativeLayout quickAt;
    /**
     * 录像
     */
    private RelativeLayout weiboVideo;
    /**
     * 附件
     */
    private RelativeLayout weiboFile;

    private final WeiboEditViewHelper helper;

    public WeiBoEditManager(WeiboEditViewHelper helper) {
        this.helper = helper;
    }

    /**
     * 绑定UI
     *
     * @param rootView 主entry 布局的rootView
     */
    public void bindViews(View rootView) {
        nativeReceiveItem = rootView.findViewById(R.id.rl_native_receive_item);
        relenishNoticeTime = rootView.findViewById(R.id.rl_relenish_noitce_time);
        albumCard = rootView.findViewById(R.id.rl_album_card);
        quickBottom = rootView.findViewById(R.id.rl_quick_bottom);
        notifyTpl = rootView.findViewById(R.id.rl_notify_tpl);
        quickAt = rootView.findViewById(R.id.rl_quick_at);
        weiboVideo = rootView.findViewById(R.id.rl_weibovideo);
        weiboFile = rootView.findViewById(R.id.rl_weibofile);

        BaseActivityUtils.applyFontScale(albumCard, null);
    }

    /**
     * 绑定UI Options子布局被抽取出来的重载
     *
     * @param rootView 主entry 布局的rootView
     * @param toolbar  options 主布局
     */
    public void bindViewsWithToolbar(View rootView, ChoiceExToolbar toolbar) {
        nativeReceiveItem = rootView.findViewById(R.id.rl_native_receive_item);
        nativeReceiveItem = rootView.findViewById(R.id.rl_native_receive_item);
        relenishNoticeTime = rootView.findViewById(R.id.rl_relenish_noitce_time);
        albumCard = rootView.findViewById(R.id.rl_album_card);

        // These three entries are looked up inside the ChoiceExToolbar rather than the root view.
        // notifyTpl is not looked up at all, so it keeps whatever an earlier bindViews(View) call
        // set, or null, which is why updateVisibility null-checks it.
        quickBottom = toolbar.findViewById(R.id.rl_quick_bottom);
        quickAt = toolbar.findViewById(R.id.rl_quick_at);
        weiboVideo = toolbar.findViewById(R.id.rl_weibovideo);

        weiboFile = rootView.findViewById(R.id.rl_weibofile);

        BaseActivityUtils.applyFontScale(albumCard, null);
    }

    /** Same as bindViewsWithToolbar. */
    public void bindViews(View rootView, ChoiceExToolbar toolbar) {
        bindViewsWithToolbar(rootView, toolbar);
    }

    /** Same as updateVisibility. */
    public void refresh() {
        updateVisibility();
    }

    public void updateVisibility(){

        // Resets the rows the type branches may switch on, so a repeated call after the post type
        // changes starts from hidden rows and a visible @ entry. weiboFile, weiboVideo and
        // quickBottom are not reset here, so the branches below only ever hide them. A field left
        // null because its id is absent from the bound layout throws NullPointerException when
        // touched; only notifyTpl is guarded.
        nativeReceiveItem.setVisibility(View.GONE);
        relenishNoticeTime.setVisibility(View.GONE);
        albumCard.setVisibility(View.GONE);
        if (notifyTpl != null) {
            notifyTpl.setVisibility(View.GONE);
        }
        quickAt.setVisibility(View.VISIBLE);

        // The branches are exclusive and checked in order. A post for which both isHomework and
        // isNotify hold gets only the homework rules: the receive item and notice time are shown
        // and attachments are hidden.
        if (helper.isHomework()) {//作业

            nativeReceiveItem.setVisibility(View.VISIBLE);
            relenishNoticeTime.setVisibility(View.VISIBLE);
            weiboFile.setVisibility(View.GONE);
        }
        else if (helper.isNotify()) {//通知
            nativeReceiveItem.setVisibility(View.VISIBLE);
            quickAt.setVisibility(View.GONE);
            if (notifyTpl != null) {
                notifyTpl.setVisibility(View.VISIBLE);
            }
            weiboFile.setVisibility(View.GONE);
            weiboVideo.setVisibility(View.GONE);
        } else if(helper.isAlbumCard()){
            albumCard.setVisibility(View.VISIBLE);
        }
        else if (helper.isRizhi() && !helper.isModify()
                && !helper.isForward()) {
            // 保持默认的显示状态
        } else if(helper.isWeiboType14Operation1()){
            quickAt.setVisibility(View.GONE);
        } else if(helper.isComment()){
            weiboVideo.setVisibility(View.GONE);
        }
        else if (helper.isActivityEnabled()) {
            quickAt.setVisibility(View.GONE);
        } else if(helper.isCommentHomework()){
            quickBottom.setVisibility(View.GONE);
        } else if (helper.isIdea()) {
            quickAt.setVisibility(View.GONE);
        }else if(helper.isWeiboType13Operation1()){
            quickAt.setVisibility(View.GONE);
        }else if(helper.isWeiboType14Operation0()){
            quickAt.setVisibility(View.GONE);
        }else if(helper.isWeiboType17()){
            quickAt.setVisibility(View.GONE);
        }
    }
}
