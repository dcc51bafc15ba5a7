/*
 * Binds the live_chat_left_item_p_theme_emo layout to a LinearLayout root and nine children,
 * including a nested MsgHistoryUnreadTipBinding for the included in_history_msg_tip view. The ids,
 * their lookup order and the field set match LiveChatLeftItemPGifimgThemeEmoBinding, and only the
 * layout resource differs. Each inflate overload ends in bind, which resolves the children one by
 * one and builds the object through the private constructor only when none is missing. getRoot
 * returns the view bind received.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Only bind and inflate create instances, and every field is final, so each binding refers to a
 * single row's views for its whole life.
 */
public final class LiveChatLeftItemPThemeEmoBinding implements ViewBinding {

    /**
     * Set from the view given to bind through a cast to LinearLayout; a layout with another root
     * class fails in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The included view is kept as its own binding, giving typed access to its children.
     */
    @NonNull
    public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

    @NonNull
    public final AsyncImageView msgShowFace;

    @NonNull
    public final AsyncImageView msgShowPicture;

    @NonNull
    public final TextView msgShowUsername;

    @NonNull
    public final RelativeLayout rlMsgShowFace;

    @NonNull
    public final RelativeLayout rlPhotoContainer;

    @NonNull
    public final RelativeLayout rlShowFace;

    @NonNull
    public final TextView tvIdentificationName;

    @NonNull
    public final TextView tvOnlineStatus;

    /**
     * Stores arguments in declaration order; because several parameters share a type, reordering
     * bind's arguments would compile yet misassign views.
     */
    private LiveChatLeftItemPThemeEmoBinding(@NonNull LinearLayout linearLayout, @NonNull MsgHistoryUnreadTipBinding msgHistoryUnreadTipBinding, @NonNull AsyncImageView asyncImageView, @NonNull AsyncImageView asyncImageView2, @NonNull TextView textView, @NonNull RelativeLayout relativeLayout, @NonNull RelativeLayout relativeLayout2, @NonNull RelativeLayout relativeLayout3, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootView = linearLayout;
        this.inHistoryMsgTip = msgHistoryUnreadTipBinding;
        this.msgShowFace = asyncImageView;
        this.msgShowPicture = asyncImageView2;
        this.msgShowUsername = textView;
        this.rlMsgShowFace = relativeLayout;
        this.rlPhotoContainer = relativeLayout2;
        this.rlShowFace = relativeLayout3;
        this.tvIdentificationName = textView2;
        this.tvOnlineStatus = textView3;
    }

    @NonNull
    public static LiveChatLeftItemPThemeEmoBinding bind(@NonNull View view) {
        // Each lookup first writes its id into i, so at the throw i identifies the lookup that
        // came back null.
        int i = R.id.in_history_msg_tip;
        // Searches the children of view, not view itself; null means no child has this id.
        View historyMsgTipView = ViewBindings.findChildViewById(view, R.id.in_history_msg_tip);
        if (historyMsgTipView != null) {
            MsgHistoryUnreadTipBinding bind = MsgHistoryUnreadTipBinding.bind(historyMsgTipView);
            i = R.id.msg_show_face;
            AsyncImageView asyncImageView = (AsyncImageView) ViewBindings.findChildViewById(view, R.id.msg_show_face);
            if (asyncImageView != null) {
                i = R.id.msg_show_picture;
                AsyncImageView asyncImageView2 = (AsyncImageView) ViewBindings.findChildViewById(view, R.id.msg_show_picture);
                if (asyncImageView2 != null) {
                    i = R.id.msg_show_username;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.msg_show_username);
                    if (textView != null) {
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
                                        i = R.id.tv_online_status;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_online_status);
                                        if (textView3 != null) {
                                            // Reached only after all nine lookups return a view;
                                            // view becomes the root through the LinearLayout cast.
                                            return new LiveChatLeftItemPThemeEmoBinding((LinearLayout) view, bind, asyncImageView, asyncImageView2, textView, relativeLayout, relativeLayout2, relativeLayout3, textView2, textView3);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with rl_photo_container absent, i holds R.id.rl_photo_container, and the
        // message ends in a resource name of the form package:id/rl_photo_container.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LiveChatLeftItemPThemeEmoBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Delegates with a null parent and no attachment.
        return inflate(layoutInflater, null, false);
    }

    /**
     * A true z needs a non-null viewGroup, since addView is called on it.
     */
    @NonNull
    public static LiveChatLeftItemPThemeEmoBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Returning the inflated row, not viewGroup, depends on attachToRoot being false here.
        View inflate = layoutInflater.inflate(R.layout.live_chat_left_item_p_theme_emo, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // A failed lookup in bind throws after the optional addView, so the row can already be
        // inside viewGroup.
        return bind(inflate);
    }
}
