/*
 * Binds the activity_set_privacy_start_qun_chat layout to typed fields. inflate builds the view
 * tree from that resource, and bind looks up eleven child views by id, checks each one for null
 * and passes them with the root to the private constructor. Callers reach the widgets through the
 * public final fields and the root through getRoot. Lookups run in a fixed order, so when several
 * views are absent the first one in the sequence is the one named in the NullPointerException that
 * aborts bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivitySetPrivacyStartQunChatBinding implements ViewBinding {
    /**
     * Typed as LinearLayout because bind casts the given root to that class, so the layout's top
     * element must be a LinearLayout; getRoot returns this same object.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Five ImageView fields and five RelativeLayout fields share the suffixes AllowAll,
     * DoubleFriends, FansAndFriends, MyFriends and Nobody; the binding only stores them and sets
     * no state or listeners on any of them.
     */
    @NonNull
    public final ImageView ivQunChatAllowAll;

    @NonNull
    public final ImageView ivQunChatDoubleFriends;

    @NonNull
    public final ImageView ivQunChatFansAndFriends;

    @NonNull
    public final ImageView ivQunChatMyFriends;

    @NonNull
    public final ImageView ivQunChatNobody;

    @NonNull
    public final RelativeLayout rlQunChatAllowAll;

    @NonNull
    public final RelativeLayout rlQunChatDoubleFriends;

    @NonNull
    public final RelativeLayout rlQunChatFansAndFriends;

    @NonNull
    public final RelativeLayout rlQunChatMyFriends;

    @NonNull
    public final RelativeLayout rlQunChatNobody;

    /**
     * svBg is looked up last in bind, so a layout missing both it and an earlier view reports the
     * earlier id.
     */
    @NonNull
    public final ScrollView svBg;

    /**
     * Private, so instances come only from bind, which has already checked every argument for null
     * before calling here.
     */
    private ActivitySetPrivacyStartQunChatBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivQunChatAllowAll, @NonNull ImageView ivQunChatDoubleFriends,
            @NonNull ImageView ivQunChatFansAndFriends, @NonNull ImageView ivQunChatMyFriends,
            @NonNull ImageView ivQunChatNobody, @NonNull RelativeLayout rlQunChatAllowAll,
            @NonNull RelativeLayout rlQunChatDoubleFriends,
            @NonNull RelativeLayout rlQunChatFansAndFriends,
            @NonNull RelativeLayout rlQunChatMyFriends, @NonNull RelativeLayout rlQunChatNobody,
            @NonNull ScrollView svBg) {
        this.rootView = rootView;
        this.ivQunChatAllowAll = ivQunChatAllowAll;
        this.ivQunChatDoubleFriends = ivQunChatDoubleFriends;
        this.ivQunChatFansAndFriends = ivQunChatFansAndFriends;
        this.ivQunChatMyFriends = ivQunChatMyFriends;
        this.ivQunChatNobody = ivQunChatNobody;
        this.rlQunChatAllowAll = rlQunChatAllowAll;
        this.rlQunChatDoubleFriends = rlQunChatDoubleFriends;
        this.rlQunChatFansAndFriends = rlQunChatFansAndFriends;
        this.rlQunChatMyFriends = rlQunChatMyFriends;
        this.rlQunChatNobody = rlQunChatNobody;
        this.svBg = svBg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySetPrivacyStartQunChatBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so LayoutInflater has no parent from which to build
        // layout params for the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySetPrivacyStartQunChatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so the returned View is the layout's own root
        // rather than parent; attaching happens below through addView, and bind works on the same
        // root either way.
        View root = inflater.inflate(R.layout.activity_set_privacy_start_qun_chat, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySetPrivacyStartQunChatBinding bind(@NonNull View rootView) {
        // On a missing view, leave the block with its id so it can be reported.
        int id;
        // Every lookup writes id before searching, so after a break id is the resource that
        // failed. For example, if iv_qun_chat_allow_all and iv_qun_chat_double_friends are found
        // but iv_qun_chat_fans_and_friends is not, the break leaves id =
        // R.id.iv_qun_chat_fans_and_friends and the remaining eight views are never searched.
        missingId: {
            id = R.id.iv_qun_chat_allow_all;
            // findChildViewById searches the root's children and their descendants and returns
            // null when no view carries the id; the result is cast to the declared type, so a view
            // of another class under this id throws ClassCastException instead.
            ImageView ivQunChatAllowAll = ViewBindings.findChildViewById(rootView, id);
            if (ivQunChatAllowAll == null) {
                break missingId;
            }

            id = R.id.iv_qun_chat_double_friends;
            ImageView ivQunChatDoubleFriends = ViewBindings.findChildViewById(rootView, id);
            if (ivQunChatDoubleFriends == null) {
                break missingId;
            }

            id = R.id.iv_qun_chat_fans_and_friends;
            ImageView ivQunChatFansAndFriends = ViewBindings.findChildViewById(rootView, id);
            if (ivQunChatFansAndFriends == null) {
                break missingId;
            }

            id = R.id.iv_qun_chat_my_friends;
            ImageView ivQunChatMyFriends = ViewBindings.findChildViewById(rootView, id);
            if (ivQunChatMyFriends == null) {
                break missingId;
            }

            id = R.id.iv_qun_chat_nobody;
            ImageView ivQunChatNobody = ViewBindings.findChildViewById(rootView, id);
            if (ivQunChatNobody == null) {
                break missingId;
            }

            id = R.id.rl_qun_chat_allow_all;
            RelativeLayout rlQunChatAllowAll = ViewBindings.findChildViewById(rootView, id);
            if (rlQunChatAllowAll == null) {
                break missingId;
            }

            id = R.id.rl_qun_chat_double_friends;
            RelativeLayout rlQunChatDoubleFriends = ViewBindings.findChildViewById(rootView, id);
            if (rlQunChatDoubleFriends == null) {
                break missingId;
            }

            id = R.id.rl_qun_chat_fans_and_friends;
            RelativeLayout rlQunChatFansAndFriends = ViewBindings.findChildViewById(rootView, id);
            if (rlQunChatFansAndFriends == null) {
                break missingId;
            }

            id = R.id.rl_qun_chat_my_friends;
            RelativeLayout rlQunChatMyFriends = ViewBindings.findChildViewById(rootView, id);
            if (rlQunChatMyFriends == null) {
                break missingId;
            }

            id = R.id.rl_qun_chat_nobody;
            RelativeLayout rlQunChatNobody = ViewBindings.findChildViewById(rootView, id);
            if (rlQunChatNobody == null) {
                break missingId;
            }

            id = R.id.sv_bg;
            ScrollView svBg = ViewBindings.findChildViewById(rootView, id);
            if (svBg == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded; the cast throws ClassCastException
            // if rootView is not a LinearLayout.
            return new ActivitySetPrivacyStartQunChatBinding((LinearLayout) rootView, ivQunChatAllowAll, ivQunChatDoubleFriends, ivQunChatFansAndFriends, ivQunChatMyFriends, ivQunChatNobody, rlQunChatAllowAll, rlQunChatDoubleFriends, rlQunChatFansAndFriends, rlQunChatMyFriends, rlQunChatNobody, svBg);
        }
        // getResourceName turns the int id into its package:id/entry text, such as one ending in
        // id/iv_qun_chat_fans_and_friends, so the message names the layout entry rather than a
        // bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
