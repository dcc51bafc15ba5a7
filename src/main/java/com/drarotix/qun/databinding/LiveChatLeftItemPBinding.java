/*
 * Turns the inflated live_chat_left_item_p layout into typed references for its root LinearLayout
 * and fourteen child views, one of which is wrapped in a nested MsgHistoryUnreadTipBinding. Both
 * inflate overloads inflate the layout and pass the result to bind. bind looks up every required
 * child by id and only then calls the private constructor, so an instance exists only after all
 * fourteen lookups have succeeded. The fields are final and set once, and getRoot returns the same
 * view that bind received.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

/**
 * Implements ViewBinding, so generic code can reach the row's root through getRoot without knowing
 * this concrete class; the private constructor leaves bind and inflate as the only ways to create
 * one.
 */
public final class LiveChatLeftItemPBinding implements ViewBinding {

    /**
     * Holds the view that was passed to bind, cast there to LinearLayout, so a layout whose root
     * is another class fails with ClassCastException in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flIvContainer;

    /**
     * Holds a binding object rather than a View: it is built from the included view found under
     * in_history_msg_tip, and callers reach that included layout through it.
     */
    @NonNull
    public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

    @NonNull
    public final ImageView ivSendFail;

    /**
     * msgShowFace and msgShowPicture are both typed AsyncImageView, so the casts in bind throw
     * ClassCastException if the layout declares either id on a different view class.
     */
    @NonNull
    public final AsyncImageView msgShowFace;

    @NonNull
    public final AsyncImageView msgShowPicture;

    @NonNull
    public final TextView msgShowUsername;

    @NonNull
    public final ProgressBar msgUploadProgress;

    @NonNull
    public final RelativeLayout rlMsgShowFace;

    @NonNull
    public final RelativeLayout rlPhotoContainer;

    @NonNull
    public final RelativeLayout rlShowFace;

    @NonNull
    public final TextView tvIdentificationName;

    @NonNull
    public final TextView tvMsgProgress;

    @NonNull
    public final TextView tvOnlineStatus;

    @NonNull
    public final View vForeground;

    /**
     * Copies each argument into its field in parameter order. Three RelativeLayouts and three
     * TextViews plus msgShowUsername share types here, so swapping two of them in bind's call
     * would still compile but bind the wrong views.
     */
    private LiveChatLeftItemPBinding(@NonNull LinearLayout linearLayout, @NonNull FrameLayout frameLayout, @NonNull MsgHistoryUnreadTipBinding msgHistoryUnreadTipBinding, @NonNull ImageView imageView, @NonNull AsyncImageView asyncImageView, @NonNull AsyncImageView asyncImageView2, @NonNull TextView textView, @NonNull ProgressBar progressBar, @NonNull RelativeLayout relativeLayout, @NonNull RelativeLayout relativeLayout2, @NonNull RelativeLayout relativeLayout3, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull View view) {
        this.rootView = linearLayout;
        this.flIvContainer = frameLayout;
        this.inHistoryMsgTip = msgHistoryUnreadTipBinding;
        this.ivSendFail = imageView;
        this.msgShowFace = asyncImageView;
        this.msgShowPicture = asyncImageView2;
        this.msgShowUsername = textView;
        this.msgUploadProgress = progressBar;
        this.rlMsgShowFace = relativeLayout;
        this.rlPhotoContainer = relativeLayout2;
        this.rlShowFace = relativeLayout3;
        this.tvIdentificationName = textView2;
        this.tvMsgProgress = textView3;
        this.tvOnlineStatus = textView4;
        this.vForeground = view;
    }

    @NonNull
    public static LiveChatLeftItemPBinding bind(@NonNull View view) {
        // i always holds the id currently being looked up, so when a lookup returns null and
        // control falls out of the nested ifs, the exception at the end names exactly that id.
        int i = R.id.fl_iv_container;
        // findChildViewById searches the children of view rather than view itself and returns null
        // when no match exists; each result is checked before the next lookup, so the first
        // missing id ends the search.
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.fl_iv_container);
        if (frameLayout != null) {
            i = R.id.in_history_msg_tip;
            View historyMsgTipView = ViewBindings.findChildViewById(view, R.id.in_history_msg_tip);
            if (historyMsgTipView != null) {
                // The nested binding is created as soon as the included view is found, before the
                // remaining lookups run.
                MsgHistoryUnreadTipBinding bind = MsgHistoryUnreadTipBinding.bind(historyMsgTipView);
                i = R.id.iv_send_fail;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_send_fail);
                if (imageView != null) {
                    i = R.id.msg_show_face;
                    AsyncImageView asyncImageView = (AsyncImageView) ViewBindings.findChildViewById(view, R.id.msg_show_face);
                    if (asyncImageView != null) {
                        i = R.id.msg_show_picture;
                        AsyncImageView asyncImageView2 = (AsyncImageView) ViewBindings.findChildViewById(view, R.id.msg_show_picture);
                        if (asyncImageView2 != null) {
                            i = R.id.msg_show_username;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.msg_show_username);
                            if (textView != null) {
                                i = R.id.msg_upload_progress;
                                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.msg_upload_progress);
                                if (progressBar != null) {
                                    i = R.id.rl_msg_show_face;
                                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rl_msg_show_face);
                                    if (relativeLayout != null) {
                                        i = R.id.rl_photo_container;
                                        RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rl_photo_container);
                                        if (relativeLayout2 != null) {
                                            i = R.id.rl_show_face;
                                            RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rl_show_face);
                                            if (relativeLayout3 != null) {
                                                i = R.id.tv_identification_name;
                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_identification_name);
                                                if (textView2 != null) {
                                                    i = R.id.tv_msg_progress;
                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_msg_progress);
                                                    if (textView3 != null) {
                                                        i = R.id.tv_online_status;
                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_online_status);
                                                        if (textView4 != null) {
                                                            i = R.id.v_foreground;
                                                            View foregroundView = ViewBindings.findChildViewById(view, R.id.v_foreground);
                                                            if (foregroundView != null) {
                                                                // Reached only when all fourteen lookups returned
                                                                // non-null.
                                                                return new LiveChatLeftItemPBinding((LinearLayout) view, frameLayout, bind, imageView, asyncImageView, asyncImageView2, textView, progressBar, relativeLayout, relativeLayout2, relativeLayout3, textView2, textView3, textView4, foregroundView);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every lookup up to msg_show_username succeeds but msg_upload_progress
        // returns null, i was last set to R.id.msg_upload_progress, so getResourceName gives a
        // name of the form package:id/msg_upload_progress and the message is "Missing required
        // view with ID: " followed by that name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout params from a parent.
     */
    @NonNull
    public static LiveChatLeftItemPBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * When z is true, viewGroup must be non-null because addView is called on it.
     */
    @NonNull
    public static LiveChatLeftItemPBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Passing viewGroup with attachToRoot false lets the inflater create layout params from
        // the parent while still returning the inflated root; with true it would return the
        // parent, which bind could not use as this row's root.
        View inflate = layoutInflater.inflate(R.layout.live_chat_left_item_p, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // Binding runs after the optional addView, so when z is true a missing id throws after the
        // row has already been added to viewGroup.
        return bind(inflate);
    }
}
