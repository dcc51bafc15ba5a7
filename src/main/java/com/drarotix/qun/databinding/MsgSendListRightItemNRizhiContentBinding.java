/*
 * Holds references to the views of the msg_send_list_right_item_n_rizhi_content layout, whose root
 * is a FrameLayout. Fourteen views are resolved by id; thirteen of those ids are also looked up by
 * MsgSendListRightItemNRizhiBinding, and fl_click_blank_area is looked up only here. The inflate
 * methods build the tree and pass its root to bind, which constructs the binding only when every
 * lookup succeeds, so each public field of an instance is non-null. No included layout is bound,
 * so every field is a plain view.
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
 * Instances come only from bind, through the private constructor.
 */
public final class MsgSendListRightItemNRizhiContentBinding implements ViewBinding {

    public final AsyncImageView qunIcon;

    /**
     * The one view here whose id has no lookup in MsgSendListRightItemNRizhiBinding.
     */
    public final FrameLayout clickBlankArea;

    public final FrameLayout qunIconContainer;

    public final ImageView topWeiboTypeTag;

    public final ImageView voteIcon0;

    public final ImageView voteIcon1;

    public final LinearLayout userNameLayout;

    public final LinearLayout voteLayout01;

    public final LinearLayout voteLayout02;

    public final RelativeLayout msgShowNameCard;

    public final RelativeLayout nameCardContainer;

    public final TextView userNameText;

    public final TextView userNameText2;

    public final TextView userNameTitle;

    /**
     * Private, so callers go through getRoot, which returns it typed as FrameLayout.
     */
    private final FrameLayout rootView;

    /**
     * Assigns fields without checking them; the non-null guarantee comes from bind, which runs
     * every lookup first.
     */
    private MsgSendListRightItemNRizhiContentBinding(FrameLayout rootView, AsyncImageView qunIcon,
                                                     FrameLayout clickBlankArea, FrameLayout qunIconContainer, ImageView topWeiboTypeTag,
                                                     ImageView voteIcon0, ImageView voteIcon1, LinearLayout userNameLayout,
                                                     LinearLayout voteLayout01, LinearLayout voteLayout02, RelativeLayout msgShowNameCard,
                                                     RelativeLayout nameCardContainer, TextView userNameText, TextView userNameText2,
                                                     TextView userNameTitle) {
        this.rootView = rootView;
        this.qunIcon = qunIcon;
        this.clickBlankArea = clickBlankArea;
        this.qunIconContainer = qunIconContainer;
        this.topWeiboTypeTag = topWeiboTypeTag;
        this.voteIcon0 = voteIcon0;
        this.voteIcon1 = voteIcon1;
        this.userNameLayout = userNameLayout;
        this.voteLayout01 = voteLayout01;
        this.voteLayout02 = voteLayout02;
        this.msgShowNameCard = msgShowNameCard;
        this.nameCardContainer = nameCardContainer;
        this.userNameText = userNameText;
        this.userNameText2 = userNameText2;
        this.userNameTitle = userNameTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MsgSendListRightItemNRizhiContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless inflation: the root gets no LayoutParams from its layout_ attributes until it
        // is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MsgSendListRightItemNRizhiContentBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout root rather than the parent, which
        // bind depends on; a given parent still supplies the LayoutParams.
        View root = inflater.inflate(R.layout.msg_send_list_right_item_n_rizhi_content, parent, false);
        // Requires a non-null parent when the flag is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MsgSendListRightItemNRizhiContentBinding bind(@NonNull View rootView) {
        // Views are looked up in order; the first missing one has its id reported.
        int id;
        missingId:
        {
            id = R.id.aiv_qun_icon;
            // Only descendants of rootView are searched; if rootView is not a ViewGroup, nothing
            // is found and the first id, aiv_qun_icon, is the one reported.
            AsyncImageView qunIcon = ViewBindings.findChildViewById(rootView, id);
            if (qunIcon == null) {
                break missingId;
            }

            id = R.id.fl_click_blank_area;
            FrameLayout clickBlankArea = ViewBindings.findChildViewById(rootView, id);
            if (clickBlankArea == null) {
                break missingId;
            }

            id = R.id.fl_qun_icon;
            FrameLayout qunIconContainer = ViewBindings.findChildViewById(rootView, id);
            if (qunIconContainer == null) {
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

            // The FrameLayout cast is the only check on the root's own type; a wrong root class
            // gives ClassCastException, not the missing-view message.
            return new MsgSendListRightItemNRizhiContentBinding((FrameLayout) rootView, qunIcon, clickBlankArea,
                    qunIconContainer, topWeiboTypeTag, voteIcon0, voteIcon1, userNameLayout, voteLayout01,
                    voteLayout02, msgShowNameCard, nameCardContainer, userNameText, userNameText2, userNameTitle);
        }
        // Runs only after a break from the block above; the successful path returns before
        // reaching it.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is reported as a NullPointerException carrying the resource name, not as a
        // null return.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
