/*
 * Binds the qun_chat_item layout, whose root must be a RelativeLayout, and exposes six of its
 * child views as fields. inflate builds the tree and hands it to bind; bind looks up six ids in
 * turn and returns a binding only if all are found. On the first missing id it throws a
 * NullPointerException carrying that id's resource name. The fields hold the views themselves, so
 * a binding is tied to one inflated tree.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.UnreadLayout;

public final class QunChatItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView content;

    @NonNull
    public final AsyncImageView icon;

    @NonNull
    public final TextView nick;

    @NonNull
    public final TextView time;

    /**
     * A custom UnreadLayout bound from tv_unread_count; the cast in bind needs the view under that
     * id to be this exact type or a subclass.
     */
    @NonNull
    public final UnreadLayout unreadCount;

    /**
     * Bound from iv_qun_v, which bind looks up first even though it is the last constructor
     * argument.
     */
    @NonNull
    public final ImageView vBadge;

    /**
     * Parameters follow field order, which differs from lookup order in bind, so the call below
     * must keep the two aligned by position.
     */
    private QunChatItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView content, @NonNull AsyncImageView icon, @NonNull TextView nick, @NonNull TextView time, @NonNull UnreadLayout unreadCount, @NonNull ImageView vBadge) {
        this.rootView = rootView;
        this.content = content;
        this.icon = icon;
        this.nick = nick;
        this.time = time;
        this.unreadCount = unreadCount;
        this.vBadge = vBadge;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QunChatItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QunChatItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false and attaches manually, so parent can size the root; a
        // null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.qun_chat_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QunChatItemBinding bind(@NonNull View rootView) {
        int id;
        // The label gives every failed lookup one exit; id is set before each lookup so the error
        // names the one that failed.
        missingId: {
            id = R.id.iv_qun_v;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = R.id.qun_content;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    id = R.id.qun_icon_1;
                    // findChildViewById returns a View, so a view of another type under qun_icon_1
                    // throws ClassCastException here rather than the missing-view error.
                    AsyncImageView asyncImageView = (AsyncImageView) ViewBindings.findChildViewById(rootView, id);
                    if (asyncImageView != null) {
                        id = R.id.qun_nick;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (textView2 != null) {
                            id = R.id.tv_friend_time;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (textView3 != null) {
                                id = R.id.tv_unread_count;
                                UnreadLayout unreadLayout = (UnreadLayout) ViewBindings.findChildViewById(rootView, id);
                                if (unreadLayout != null) {
                                    // qun_content becomes content, qun_icon_1 icon, qun_nick nick
                                    // and tv_friend_time time; the root cast fails if the layout
                                    // root is not a RelativeLayout.
                                    return new QunChatItemBinding((RelativeLayout) rootView, textView, asyncImageView, textView2, textView3, unreadLayout, imageView);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Builds the message from the id left by the failed lookup, for example the name for
        // tv_unread_count when only that one is absent.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
