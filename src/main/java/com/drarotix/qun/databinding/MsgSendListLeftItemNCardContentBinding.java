/*
 * Binds the msg_send_list_left_item_n_card_content layout, whose root is a FrameLayout, to nine
 * typed view fields. Every one of those ids is also bound by MsgSendListLeftItemNCardBinding, but
 * here there is no history tip, face, time or select view, and the root class differs. The inflate
 * overloads build the tree and pass it to bind. bind checks the nine ids in order and constructs
 * the binding only if all are present.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class MsgSendListLeftItemNCardContentBinding implements ViewBinding {

    /**
     * The view passed to bind, cast to FrameLayout and returned as-is by getRoot.
     */
    private final FrameLayout rootView;

    @NonNull
    public final AsyncImageView aivPersonIcon;

    @NonNull
    public final AsyncImageView aivQunIcon;

    @NonNull
    public final FrameLayout flQunIcon;

    @NonNull
    public final LinearLayout llCardBottom;

    @NonNull
    public final LinearLayout llUserName;

    @NonNull
    public final RelativeLayout rlMsgShowNameCard;

    @NonNull
    public final RelativeLayout rlNameCardContainer;

    @NonNull
    public final TextView tvCardType;

    @NonNull
    public final TextView tvUserNameTitle;

    /**
     * Private, so instances come only from bind. Pairs such as the two AsyncImageViews and the two
     * RelativeLayouts share types, so the argument order at bind's return must track this
     * parameter order.
     */
    private MsgSendListLeftItemNCardContentBinding(FrameLayout rootView,
                                                   AsyncImageView aivPersonIcon, AsyncImageView aivQunIcon, FrameLayout flQunIcon,
                                                   LinearLayout llCardBottom, LinearLayout llUserName, RelativeLayout rlMsgShowNameCard,
                                                   RelativeLayout rlNameCardContainer, TextView tvCardType, TextView tvUserNameTitle) {

        this.rootView = rootView;

        this.aivPersonIcon = aivPersonIcon;

        this.aivQunIcon = aivQunIcon;

        this.flQunIcon = flQunIcon;

        this.llCardBottom = llCardBottom;

        this.llUserName = llUserName;

        this.rlMsgShowNameCard = rlMsgShowNameCard;

        this.rlNameCardContainer = rlNameCardContainer;

        this.tvCardType = tvCardType;

        this.tvUserNameTitle = tvUserNameTitle;

    }

    @Override
    @NonNull
    public FrameLayout getRoot() {

        return rootView;

    }

    @NonNull
    public static MsgSendListLeftItemNCardContentBinding bind(@NonNull View rootView) {

        int id;

        // Any null lookup breaks here with id naming the view just searched. For example, if
        // tv_card_type is absent but all earlier ids exist, the exception names tv_card_type and
        // tv_user_name_title is never searched.
        missingId:
        {

            id = R.id.aiv_person_icon;

            // findChildViewById looks through the descendants of rootView, not rootView itself. A
            // rootView that is not a ViewGroup fails at this first check.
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


            id = R.id.ll_card_bottom;

            LinearLayout llCardBottom = ViewBindings.findChildViewById(rootView, id);

            if (llCardBottom == null) {

                break missingId;

            }


            id = R.id.ll_user_name;

            LinearLayout llUserName = ViewBindings.findChildViewById(rootView, id);

            if (llUserName == null) {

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


            // The cast requires the layout root to be a FrameLayout; a RelativeLayout root, as
            // used by MsgSendListLeftItemNCardBinding, would throw ClassCastException here.
            return new MsgSendListLeftItemNCardContentBinding((FrameLayout) rootView, aivPersonIcon, aivQunIcon,
                    flQunIcon, llCardBottom, llUserName, rlMsgShowNameCard, rlNameCardContainer, tvCardType,
                    tvUserNameTitle);

        }

        // Reached only through a break, so id is the first id not found. Its resource name makes
        // the message readable.
        String missingId = rootView.getResources().getResourceName(id);

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

    @NonNull
    public static MsgSendListLeftItemNCardContentBinding inflate(@NonNull LayoutInflater inflater) {

        return inflate(inflater, null, false);

    }

    @NonNull
    public static MsgSendListLeftItemNCardContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {

        // The inflater receives parent for layout params but never attaches. If attachToParent is
        // true, parent must be non-null, because addView is called on it before bind runs.
        View root = inflater.inflate(R.layout.msg_send_list_left_item_n_card_content, parent, false);

        if (attachToParent) {

            parent.addView(root);

        }

        return bind(root);

    }

}
