/*
 * Binds the msg_send_list_left_item_n_card layout, whose root is a RelativeLayout, to fifteen view
 * fields plus a nested binding for the included history tip. It follows the same lookup pattern as
 * MsgSendListLeftItemNBinding and shares many of its ids, adding ll_card_bottom and tv_card_type.
 * The inflate overloads build the tree and hand it to bind. bind checks every id in a fixed order
 * before calling the private constructor, so an instance exists only when all sixteen lookups
 * succeed.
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

public final class MsgSendListLeftItemNCardBinding implements ViewBinding {

    /**
     * Stores the view given to bind after its cast to RelativeLayout; getRoot returns this same
     * view.
     */
    private final RelativeLayout rootView;

    @NonNull
    public final AsyncImageView aivPersonIcon;

    @NonNull
    public final AsyncImageView aivQunIcon;

    @NonNull
    public final FrameLayout flQunIcon;

    /**
     * Holds a nested binding rather than a view. It is built by MsgHistoryUnreadTipBinding.bind
     * from the view found under in_history_msg_tip.
     */
    @NonNull
    public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

    @NonNull
    public final ImageView ivSelectContent;

    @NonNull
    public final LinearLayout llCardBottom;

    @NonNull
    public final RelativeLayout llMsgContent;

    @NonNull
    public final LinearLayout llUserName;

    @NonNull
    public final AsyncImageView msgShowFace;

    @NonNull
    public final TextView msgShowSendtime;

    @NonNull
    public final TextView msgShowUsername;

    @NonNull
    public final RelativeLayout rlMsgShowFace;

    @NonNull
    public final RelativeLayout rlMsgShowNameCard;

    @NonNull
    public final RelativeLayout rlNameCardContainer;

    @NonNull
    public final TextView tvCardType;

    @NonNull
    public final TextView tvUserNameTitle;

    /**
     * Reached only through bind. Many parameters share a type, such as the four RelativeLayouts
     * and three TextViews, so the argument order at bind's return must match this list exactly or
     * views land in the wrong fields without a compile error.
     */
    private MsgSendListLeftItemNCardBinding(RelativeLayout rootView, AsyncImageView aivPersonIcon,
                                            AsyncImageView aivQunIcon, FrameLayout flQunIcon, MsgHistoryUnreadTipBinding inHistoryMsgTip,
                                            ImageView ivSelectContent, LinearLayout llCardBottom, RelativeLayout llMsgContent,
                                            LinearLayout llUserName, AsyncImageView msgShowFace, TextView msgShowSendtime,
                                            TextView msgShowUsername, RelativeLayout rlMsgShowFace, RelativeLayout rlMsgShowNameCard,
                                            RelativeLayout rlNameCardContainer, TextView tvCardType, TextView tvUserNameTitle) {

        this.rootView = rootView;

        this.aivPersonIcon = aivPersonIcon;

        this.aivQunIcon = aivQunIcon;

        this.flQunIcon = flQunIcon;

        this.inHistoryMsgTip = inHistoryMsgTip;

        this.ivSelectContent = ivSelectContent;

        this.llCardBottom = llCardBottom;

        this.llMsgContent = llMsgContent;

        this.llUserName = llUserName;

        this.msgShowFace = msgShowFace;

        this.msgShowSendtime = msgShowSendtime;

        this.msgShowUsername = msgShowUsername;

        this.rlMsgShowFace = rlMsgShowFace;

        this.rlMsgShowNameCard = rlMsgShowNameCard;

        this.rlNameCardContainer = rlNameCardContainer;

        this.tvCardType = tvCardType;

        this.tvUserNameTitle = tvUserNameTitle;

    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {

        return rootView;

    }

    @NonNull
    public static MsgSendListLeftItemNCardBinding bind(@NonNull View rootView) {

        int id;

        // The labelled block acts as a single exit for all sixteen checks. A failed lookup breaks
        // out with id still naming the view being searched, so only the first absent view is
        // reported.
        missingId:
        {

            id = R.id.aiv_person_icon;

            // findChildViewById searches below rootView, skipping rootView itself, and gives null
            // if rootView has no children to search.
            AsyncImageView aivPersonIcon = ViewBindings.findChildViewById(rootView, id);

            if (aivPersonIcon == null) {

                break missingId;

            }


            id = R.id.aiv_qun_icon;

            AsyncImageView aivQunIcon = ViewBindings.findChildViewById(rootView, id);

            if (aivQunIcon == null) {

                break missingId;

            }


            id = R.id.fl_qun_icon;

            FrameLayout flQunIcon = ViewBindings.findChildViewById(rootView, id);

            if (flQunIcon == null) {

                break missingId;

            }


            id = R.id.in_history_msg_tip;

            // Fetched as a plain View so that its presence can be checked before it is wrapped by
            // the nested binding below.
            View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);

            if (inHistoryMsgTip == null) {

                break missingId;

            }

            // The include's children are checked inside MsgHistoryUnreadTipBinding.bind before the
            // lookups for iv_select_content and later ids run here.
            MsgHistoryUnreadTipBinding binding_inHistoryMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);


            id = R.id.iv_select_content;

            ImageView ivSelectContent = ViewBindings.findChildViewById(rootView, id);

            if (ivSelectContent == null) {

                break missingId;

            }


            // For example, with every earlier view present but ll_card_bottom absent, the break
            // leaves id equal to R.id.ll_card_bottom. The message then names that entry, and the
            // ids after it are never searched.
            id = R.id.ll_card_bottom;

            LinearLayout llCardBottom = ViewBindings.findChildViewById(rootView, id);

            if (llCardBottom == null) {

                break missingId;

            }


            id = R.id.ll_msg_content;

            // The lookup result is cast to RelativeLayout on assignment, so a view of another
            // class under ll_msg_content throws ClassCastException here instead of the missing-id
            // exception.
            RelativeLayout llMsgContent = ViewBindings.findChildViewById(rootView, id);

            if (llMsgContent == null) {

                break missingId;

            }


            id = R.id.ll_user_name;

            LinearLayout llUserName = ViewBindings.findChildViewById(rootView, id);

            if (llUserName == null) {

                break missingId;

            }


            id = R.id.msg_show_face;

            AsyncImageView msgShowFace = ViewBindings.findChildViewById(rootView, id);

            if (msgShowFace == null) {

                break missingId;

            }


            id = R.id.msg_show_sendtime;

            TextView msgShowSendtime = ViewBindings.findChildViewById(rootView, id);

            if (msgShowSendtime == null) {

                break missingId;

            }


            id = R.id.msg_show_username;

            TextView msgShowUsername = ViewBindings.findChildViewById(rootView, id);

            if (msgShowUsername == null) {

                break missingId;

            }


            id = R.id.rl_msg_show_face;

            RelativeLayout rlMsgShowFace = ViewBindings.findChildViewById(rootView, id);

            if (rlMsgShowFace == null) {

                break missingId;

            }


            id = R.id.rl_msg_show_name_card;

            RelativeLayout rlMsgShowNameCard = ViewBindings.findChildViewById(rootView, id);

            if (rlMsgShowNameCard == null) {

                break missingId;

            }


            id = R.id.rl_name_card_container;

            RelativeLayout rlNameCardContainer = ViewBindings.findChildViewById(rootView, id);

            if (rlNameCardContainer == null) {

                break missingId;

            }


            id = R.id.tv_card_type;

            TextView tvCardType = ViewBindings.findChildViewById(rootView, id);

            if (tvCardType == null) {

                break missingId;

            }


            id = R.id.tv_user_name_title;

            TextView tvUserNameTitle = ViewBindings.findChildViewById(rootView, id);

            if (tvUserNameTitle == null) {

                break missingId;

            }


            // All sixteen views were found. The cast needs the root to be a RelativeLayout, and
            // the arguments must keep the constructor's order.
            return new MsgSendListLeftItemNCardBinding((RelativeLayout) rootView, aivPersonIcon, aivQunIcon,
                    flQunIcon, binding_inHistoryMsgTip, ivSelectContent, llCardBottom, llMsgContent, llUserName,
                    msgShowFace, msgShowSendtime, msgShowUsername, rlMsgShowFace, rlMsgShowNameCard,
                    rlNameCardContainer, tvCardType, tvUserNameTitle);

        }

        // Only reachable after a break, so id is the first unmatched id, converted to its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

    @NonNull
    public static MsgSendListLeftItemNCardBinding inflate(@NonNull LayoutInflater inflater) {

        // Inflates with no parent, so the root is neither attached nor given layout params from a
        // container.
        return inflate(inflater, null, false);

    }

    @NonNull
    public static MsgSendListLeftItemNCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {

        // parent is passed only for layout params, with attach forced off. If attachToParent is
        // true, parent must not be null, because addView is then called on it before bind runs.
        View root = inflater.inflate(R.layout.msg_send_list_left_item_n_card, parent, false);

        if (attachToParent) {

            parent.addView(root);

        }

        return bind(root);

    }

}
