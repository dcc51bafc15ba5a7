/*
 * Holds direct references to the views of the msg_send_list_right_item_n_rizhi layout, whose root
 * is a RelativeLayout. The inflate methods build that view tree and pass its root to bind. bind
 * resolves twenty ids: nineteen become typed widget fields, and the included in_history_msg_tip
 * view is wrapped in its own MsgHistoryUnreadTipBinding. bind calls the private constructor only
 * after every lookup has returned a view, so every public field of an instance is non-null.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

/**
 * Final, and its constructor is private, so bind is the only way to get an instance and the
 * non-null guarantee on the fields cannot be bypassed.
 */
public final class MsgSendListRightItemNRizhiBinding implements ViewBinding {

    public final AsyncImageView qunIcon;

    public final FrameLayout qunIconContainer;

    public final FrameLayout selectContentContainer;

    /**
     * A nested binding rather than a view; the view it wraps is the one found under the
     * in_history_msg_tip id.
     */
    public final MsgHistoryUnreadTipBinding historyMsgTip;

    public final ImageView selectContentIcon;

    public final ImageView sendFailIcon;

    public final ImageView topWeiboTypeTag;

    public final ImageView voteIcon0;

    public final ImageView voteIcon1;

    public final LinearLayout userNameLayout;

    public final LinearLayout voteLayout01;

    public final LinearLayout voteLayout02;

    public final AsyncImageView msgShowFace;

    public final TextView msgShowSendTime;

    public final TextView msgShowUsername;

    public final RelativeLayout msgShowNameCard;

    public final RelativeLayout nameCardContainer;

    public final TextView userNameText;

    public final TextView userNameText2;

    public final TextView userNameTitle;

    /**
     * Private and reached through getRoot; it is the same object bind received, cast to
     * RelativeLayout.
     */
    private final RelativeLayout rootView;

    /**
     * Only stores references and performs no checks of its own; bind is its only caller and has
     * already null-checked every argument.
     */
    private MsgSendListRightItemNRizhiBinding(RelativeLayout rootView, AsyncImageView qunIcon,
                                              FrameLayout qunIconContainer, FrameLayout selectContentContainer, MsgHistoryUnreadTipBinding historyMsgTip,
                                              ImageView selectContentIcon, ImageView sendFailIcon, ImageView topWeiboTypeTag,
                                              ImageView voteIcon0, ImageView voteIcon1, LinearLayout userNameLayout,
                                              LinearLayout voteLayout01, LinearLayout voteLayout02, AsyncImageView msgShowFace,
                                              TextView msgShowSendTime, TextView msgShowUsername, RelativeLayout msgShowNameCard,
                                              RelativeLayout nameCardContainer, TextView userNameText, TextView userNameText2,
                                              TextView userNameTitle) {
        this.rootView = rootView;
        this.qunIcon = qunIcon;
        this.qunIconContainer = qunIconContainer;
        this.selectContentContainer = selectContentContainer;
        this.historyMsgTip = historyMsgTip;
        this.selectContentIcon = selectContentIcon;
        this.sendFailIcon = sendFailIcon;
        this.topWeiboTypeTag = topWeiboTypeTag;
        this.voteIcon0 = voteIcon0;
        this.voteIcon1 = voteIcon1;
        this.userNameLayout = userNameLayout;
        this.voteLayout01 = voteLayout01;
        this.voteLayout02 = voteLayout02;
        this.msgShowFace = msgShowFace;
        this.msgShowSendTime = msgShowSendTime;
        this.msgShowUsername = msgShowUsername;
        this.msgShowNameCard = msgShowNameCard;
        this.nameCardContainer = nameCardContainer;
        this.userNameText = userNameText;
        this.userNameText2 = userNameText2;
        this.userNameTitle = userNameTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MsgSendListRightItemNRizhiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MsgSendListRightItemNRizhiBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so the inflater returns the layout root instead of the
        // parent, which is what bind expects; a given parent is still used to build the root's
        // LayoutParams.
        View root = inflater.inflate(R.layout.msg_send_list_right_item_n_rizhi, parent, false);
        // Attaching is done by hand after inflation; a true flag with a null parent throws
        // NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MsgSendListRightItemNRizhiBinding bind(@NonNull View rootView) {
        // Views are looked up in order; the first missing one has its id reported.
        int id;
        // A break out of this labelled block skips the return and falls through to the throw
        // below, so a partly filled binding is never created.
        missingId:
        {
            id = R.id.aiv_qun_icon;
            // findChildViewById searches the root's children and their subtrees but not the root
            // itself, and if an id repeats it returns the match under the earliest child. The
            // result is cast to the declared type, so a view with this id but another class fails
            // with ClassCastException rather than with the missing-view message.
            AsyncImageView qunIcon = ViewBindings.findChildViewById(rootView, id);
            if (qunIcon == null) {
                break missingId;
            }

            id = R.id.fl_qun_icon;
            FrameLayout qunIconContainer = ViewBindings.findChildViewById(rootView, id);
            if (qunIconContainer == null) {
                break missingId;
            }

            id = R.id.fl_select_content;
            FrameLayout selectContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (selectContentContainer == null) {
                break missingId;
            }

            id = R.id.in_history_msg_tip;
            // Fetched as a plain View because only its presence is checked here; the typed wrapper
            // is built from it next.
            View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
            if (inHistoryMsgTip == null) {
                break missingId;
            }
            // Reached only after the null check, so the nested bind is never handed null; anything
            // it throws propagates out of this method unchanged.
            MsgHistoryUnreadTipBinding historyMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

            id = R.id.iv_select_content;
            ImageView selectContentIcon = ViewBindings.findChildViewById(rootView, id);
            if (selectContentIcon == null) {
                break missingId;
            }

            id = R.id.iv_send_fail;
            ImageView sendFailIcon = ViewBindings.findChildViewById(rootView, id);
            if (sendFailIcon == null) {
                break missingId;
            }

            id = R.id.iv_top_weibo_type_tag;
            ImageView topWeiboTypeTag = ViewBindings.findChildViewById(rootView, id);
            if (topWeiboTypeTag == null) {
                break missingId;
            }

            id = R.id.iv_vote_icon0;
            ImageView voteIcon0 = ViewBindings.findChildViewById(rootView, id);
            if (voteIcon0 == null) {
                break missingId;
            }

            id = R.id.iv_vote_icon1;
            ImageView voteIcon1 = ViewBindings.findChildViewById(rootView, id);
            if (voteIcon1 == null) {
                break missingId;
            }

            id = R.id.ll_user_name;
            LinearLayout userNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (userNameLayout == null) {
                break missingId;
            }

            id = R.id.ll_vote_01;
            LinearLayout voteLayout01 = ViewBindings.findChildViewById(rootView, id);
            if (voteLayout01 == null) {
                break missingId;
            }

            id = R.id.ll_vote_02;
            LinearLayout voteLayout02 = ViewBindings.findChildViewById(rootView, id);
            if (voteLayout02 == null) {
                break missingId;
            }

            id = R.id.msg_show_face;
            AsyncImageView msgShowFace = ViewBindings.findChildViewById(rootView, id);
            if (msgShowFace == null) {
                break missingId;
            }

            id = R.id.msg_show_sendtime;
            TextView msgShowSendTime = ViewBindings.findChildViewById(rootView, id);
            if (msgShowSendTime == null) {
                break missingId;
            }

            id = R.id.msg_show_username;
            TextView msgShowUsername = ViewBindings.findChildViewById(rootView, id);
            if (msgShowUsername == null) {
                break missingId;
            }

            id = R.id.rl_msg_show_name_card;
            RelativeLayout msgShowNameCard = ViewBindings.findChildViewById(rootView, id);
            if (msgShowNameCard == null) {
                break missingId;
            }

            id = R.id.rl_name_card_container;
            RelativeLayout nameCardContainer = ViewBindings.findChildViewById(rootView, id);
            if (nameCardContainer == null) {
                break missingId;
            }

            id = R.id.tv_user_name;
            TextView userNameText = ViewBindings.findChildViewById(rootView, id);
            if (userNameText == null) {
                break missingId;
            }

            id = R.id.tv_user_name2;
            TextView userNameText2 = ViewBindings.findChildViewById(rootView, id);
            if (userNameText2 == null) {
                break missingId;
            }

            id = R.id.tv_user_name_title;
            TextView userNameTitle = ViewBindings.findChildViewById(rootView, id);
            if (userNameTitle == null) {
                break missingId;
            }

            // The cast requires the bound root to be a RelativeLayout; a tree with another root
            // class fails with ClassCastException even when every child was found.
            return new MsgSendListRightItemNRizhiBinding((RelativeLayout) rootView, qunIcon, qunIconContainer,
                    selectContentContainer, historyMsgTip, selectContentIcon, sendFailIcon, topWeiboTypeTag,
                    voteIcon0, voteIcon1, userNameLayout, voteLayout01, voteLayout02, msgShowFace, msgShowSendTime,
                    msgShowUsername, msgShowNameCard, nameCardContainer, userNameText, userNameText2, userNameTitle);
        }
        // getResourceName turns the numeric id into a readable name, and throws
        // Resources.NotFoundException if the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
