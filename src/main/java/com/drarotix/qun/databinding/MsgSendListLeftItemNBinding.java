/*
 * Binds the msg_send_list_left_item_n layout, whose root is a RelativeLayout, to twenty-two public
 * view fields plus one nested binding for the included history tip. Callers get typed access to
 * the icons, name and time texts, name-card containers and status images without their own
 * lookups. The inflate overloads build the tree and pass it to bind. bind looks up every id in a
 * fixed order and calls the private constructor only once all of them are found. A single missing
 * id ends in an exception, so a returned binding never holds a null field.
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

public final class MsgSendListLeftItemNBinding implements ViewBinding {

    /**
     * Stores the view given to bind, cast to RelativeLayout, and getRoot returns it unchanged.
     */
    private final RelativeLayout rootView;

    @NonNull
    public final AsyncImageView aivPersonIcon;

    @NonNull
    public final AsyncImageView aivQunIcon;

    @NonNull
    public final FrameLayout flQunIcon;

    /**
     * Holds a binding, not a view. bind finds the in_history_msg_tip view and wraps it with
     * MsgHistoryUnreadTipBinding.bind, so the tip's own children are reached through this object.
     */
    @NonNull
    public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

    @NonNull
    public final ImageView ivSelectContent;

    @NonNull
    public final ImageView ivSendFail;

    @NonNull
    public final ImageView ivTopWeiboTypeTag;

    @NonNull
    public final ImageView ivVoteIcon0;

    @NonNull
    public final ImageView ivVoteIcon1;

    @NonNull
    public final LinearLayout llHeader;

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
    public final TextView tvNameCardTitle;

    @NonNull
    public final TextView tvUserName;

    @NonNull
    public final TextView tvUserName2;

    @NonNull
    public final TextView tvUserNameTitle;

    @NonNull
    public final View vLineH;

    /**
     * Being private, the constructor is reached only through bind. Several neighbouring parameters
     * share a type, such as the ImageViews ivVoteIcon0 and ivVoteIcon1, so a reordering that swaps
     * them would still compile but bind the wrong views; the parameter order must match the
     * argument order at bind's return.
     */
    private MsgSendListLeftItemNBinding(RelativeLayout rootView, AsyncImageView aivPersonIcon,
                                        AsyncImageView aivQunIcon, FrameLayout flQunIcon, MsgHistoryUnreadTipBinding inHistoryMsgTip,
                                        ImageView ivSelectContent, ImageView ivSendFail, ImageView ivTopWeiboTypeTag, ImageView ivVoteIcon0,
                                        ImageView ivVoteIcon1, LinearLayout llHeader, RelativeLayout llMsgContent, LinearLayout llUserName,
                                        AsyncImageView msgShowFace, TextView msgShowSendtime, TextView msgShowUsername,
                                        RelativeLayout rlMsgShowFace, RelativeLayout rlMsgShowNameCard, RelativeLayout rlNameCardContainer,
                                        TextView tvNameCardTitle, TextView tvUserName, TextView tvUserName2, TextView tvUserNameTitle,
                                        View vLineH) {

        this.rootView = rootView;

        this.aivPersonIcon = aivPersonIcon;

        this.aivQunIcon = aivQunIcon;

        this.flQunIcon = flQunIcon;

        this.inHistoryMsgTip = inHistoryMsgTip;

        this.ivSelectContent = ivSelectContent;

        this.ivSendFail = ivSendFail;

        this.ivTopWeiboTypeTag = ivTopWeiboTypeTag;

        this.ivVoteIcon0 = ivVoteIcon0;

        this.ivVoteIcon1 = ivVoteIcon1;

        this.llHeader = llHeader;

        this.llMsgContent = llMsgContent;

        this.llUserName = llUserName;

        this.msgShowFace = msgShowFace;

        this.msgShowSendtime = msgShowSendtime;

        this.msgShowUsername = msgShowUsername;

        this.rlMsgShowFace = rlMsgShowFace;

        this.rlMsgShowNameCard = rlMsgShowNameCard;

        this.rlNameCardContainer = rlNameCardContainer;

        this.tvNameCardTitle = tvNameCardTitle;

        this.tvUserName = tvUserName;

        this.tvUserName2 = tvUserName2;

        this.tvUserNameTitle = tvUserNameTitle;

        this.vLineH = vLineH;

    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {

        return rootView;

    }

    @NonNull
    public static MsgSendListLeftItemNBinding bind(@NonNull View rootView) {

        int id;

        // Every failed lookup breaks out of this block with id still set to the id being tried.
        // For example, if each view before iv_send_fail exists but iv_send_fail does not, id holds
        // R.id.iv_send_fail at the break, the remaining ids are never searched, and the exception
        // names that one entry.
        missingId:
        {

            id = R.id.aiv_person_icon;

            // findChildViewById searches the children of rootView and their descendants, not
            // rootView itself, and returns null when rootView is not a ViewGroup. In that case
            // this first check fails and aiv_person_icon is the id reported.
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

            // Looked up as a plain View because only its presence matters here; its inner views
            // are bound by the nested call on the next step.
            View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);

            if (inHistoryMsgTip == null) {

                break missingId;

            }

            // Runs before the remaining lookups, so any exception from the nested bind stops this
            // one before iv_select_content is searched.
            MsgHistoryUnreadTipBinding binding_inHistoryMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);


            id = R.id.iv_select_content;

            ImageView ivSelectContent = ViewBindings.findChildViewById(rootView, id);

            if (ivSelectContent == null) {

                break missingId;

            }


            id = R.id.iv_send_fail;

            ImageView ivSendFail = ViewBindings.findChildViewById(rootView, id);

            if (ivSendFail == null) {

                break missingId;

            }


            id = R.id.iv_top_weibo_type_tag;

            ImageView ivTopWeiboTypeTag = ViewBindings.findChildViewById(rootView, id);

            if (ivTopWeiboTypeTag == null) {

                break missingId;

            }


            id = R.id.iv_vote_icon0;

            ImageView ivVoteIcon0 = ViewBindings.findChildViewById(rootView, id);

            if (ivVoteIcon0 == null) {

                break missingId;

            }


            id = R.id.iv_vote_icon1;

            ImageView ivVoteIcon1 = ViewBindings.findChildViewById(rootView, id);

            if (ivVoteIcon1 == null) {

                break missingId;

            }


            id = R.id.ll_header;

            LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);

            if (llHeader == null) {

                break missingId;

            }


            id = R.id.ll_msg_content;

            // Typed RelativeLayout, not LinearLayout as the ll prefix might suggest. The generic
            // lookup result is cast on assignment, so a view of another class under this id throws
            // ClassCastException here rather than breaking to the missing-id path.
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


            id = R.id.tv_name_card_title;

            TextView tvNameCardTitle = ViewBindings.findChildViewById(rootView, id);

            if (tvNameCardTitle == null) {

                break missingId;

            }


            id = R.id.tv_user_name;

            TextView tvUserName = ViewBindings.findChildViewById(rootView, id);

            if (tvUserName == null) {

                break missingId;

            }


            id = R.id.tv_user_name2;

            TextView tvUserName2 = ViewBindings.findChildViewById(rootView, id);

            if (tvUserName2 == null) {

                break missingId;

            }


            id = R.id.tv_user_name_title;

            TextView tvUserNameTitle = ViewBindings.findChildViewById(rootView, id);

            if (tvUserNameTitle == null) {

                break missingId;

            }


            id = R.id.v_line_h;

            // Kept as a plain View, so callers can only use View members such as visibility on it.
            View vLineH = ViewBindings.findChildViewById(rootView, id);

            if (vLineH == null) {

                break missingId;

            }


            // Reached only when all twenty-three lookups succeeded. The arguments follow the
            // constructor's parameter order, and the cast requires the root to be a
            // RelativeLayout.
            return new MsgSendListLeftItemNBinding((RelativeLayout) rootView, aivPersonIcon, aivQunIcon, flQunIcon,
                    binding_inHistoryMsgTip, ivSelectContent, ivSendFail, ivTopWeiboTypeTag, ivVoteIcon0, ivVoteIcon1,
                    llHeader, llMsgContent, llUserName, msgShowFace, msgShowSendtime, msgShowUsername,
                    rlMsgShowFace, rlMsgShowNameCard, rlNameCardContainer, tvNameCardTitle, tvUserName, tvUserName2,
                    tvUserNameTitle, vLineH);

        }

        // Reached only through a break, so id is the first id not found. getResourceName turns the
        // numeric id into a readable name, which for the example above ends in id/iv_send_fail.
        String missingId = rootView.getResources().getResourceName(id);

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static MsgSendListLeftItemNBinding inflate(@NonNull LayoutInflater inflater) {

        return inflate(inflater, null, false);

    }

    @NonNull
    public static MsgSendListLeftItemNBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {

        // The inflater receives parent so it can build layout params from it, but attach is forced
        // to false and addView is called separately. parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.msg_send_list_left_item_n, parent, false);

        if (attachToParent) {

            parent.addView(root);

        }

        // bind runs after any addView, so a missing id throws with the root already added to
        // parent.
        return bind(root);

    }

}
