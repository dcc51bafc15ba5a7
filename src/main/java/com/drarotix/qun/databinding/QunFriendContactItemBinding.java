/*
 * Binds the qun_friend_contact_item layout, rooted in a LinearLayout, and exposes seven child
 * views as fields. inflate builds the tree and hands its root to bind, which looks up seven ids in
 * turn and returns a binding only when all are found. The first id not found ends the lookups and
 * is reported by resource name in a NullPointerException.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class QunFriendContactItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound from btn_invite_all, the first id bind looks up, so its absence is reported before any
     * other.
     */
    @NonNull
    public final Button inviteAllButton;

    /**
     * Bound from btn_invite_to_qun, a separate id from the invite-all button.
     */
    @NonNull
    public final Button inviteToQunButton;

    /**
     * Must be an AsyncImageView under friend_icon, or the cast in bind throws ClassCastException.
     */
    @NonNull
    public final AsyncImageView friendIcon;

    @NonNull
    public final TextView friendNick;

    /**
     * A RelativeLayout bound from rl_title; the cast requires that exact type or a subclass.
     */
    @NonNull
    public final RelativeLayout titleBar;

    /**
     * Bound from tv_classify.
     */
    @NonNull
    public final TextView classifyText;

    /**
     * Bound from tv_number, the last lookup, so it is reported only when all others were found.
     */
    @NonNull
    public final TextView numberText;

    private QunFriendContactItemBinding(@NonNull LinearLayout rootView, @NonNull Button inviteAllButton, @NonNull Button inviteToQunButton, @NonNull AsyncImageView friendIcon, @NonNull TextView friendNick, @NonNull RelativeLayout titleBar, @NonNull TextView classifyText, @NonNull TextView numberText) {
        this.rootView = rootView;
        this.inviteAllButton = inviteAllButton;
        this.inviteToQunButton = inviteToQunButton;
        this.friendIcon = friendIcon;
        this.friendNick = friendNick;
        this.titleBar = titleBar;
        this.classifyText = classifyText;
        this.numberText = numberText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QunFriendContactItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QunFriendContactItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; attachment happens below, so parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.qun_friend_contact_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QunFriendContactItemBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup so the throw below names whichever one returned null.
        missingId: {
            id = R.id.btn_invite_all;
            Button button = (Button) ViewBindings.findChildViewById(rootView, id);
            if (button != null) {
                id = R.id.btn_invite_to_qun;
                Button button2 = (Button) ViewBindings.findChildViewById(rootView, id);
                if (button2 != null) {
                    id = R.id.friend_icon;
                    AsyncImageView asyncImageView = (AsyncImageView) ViewBindings.findChildViewById(rootView, id);
                    if (asyncImageView != null) {
                        id = R.id.friend_nick;
                        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (textView != null) {
                            id = R.id.rl_title;
                            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                            if (relativeLayout != null) {
                                id = R.id.tv_classify;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (textView2 != null) {
                                    id = R.id.tv_number;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (textView3 != null) {
                                        // Local names carry no meaning; button is btn_invite_all,
                                        // button2 btn_invite_to_qun, textView friend_nick,
                                        // textView2 tv_classify and textView3 tv_number, passed in
                                        // field order.
                                        return new QunFriendContactItemBinding((LinearLayout) rootView, button, button2, asyncImageView, textView, relativeLayout, textView2, textView3);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // The resource name of the failed id goes into the exception message.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
