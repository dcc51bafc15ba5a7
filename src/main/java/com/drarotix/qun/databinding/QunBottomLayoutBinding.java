/*
 * Wraps the view tree of the qun_bottom_layout resource and exposes eleven of its views as final
 * fields, so callers skip repeated id lookups. Callers either use inflate, which builds the tree
 * and passes its root to bind, or call bind on a tree they already hold. bind looks up ten child
 * ids in a fixed order and builds an instance only when every lookup succeeds; otherwise it
 * throws, naming the first id not found. The root must be a ConstraintLayout, and the same object
 * fills both the private root field and the public container field.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class QunBottomLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Always the same object as rootView, because bind passes the cast root for both constructor
     * arguments; it is not a separate child looked up by id.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatTextView classText;

    @NonNull
    public final TextView classUnreadText;

    @NonNull
    public final ImageView chatIcon;

    /**
     * A ConstraintLayout helper bound from group_chat; it is looked up first, so a layout missing
     * it fails before any other lookup runs.
     */
    @NonNull
    public final Group groupChat;

    @NonNull
    public final AppCompatTextView forumText;

    @NonNull
    public final TextView forumUnreadText;

    @NonNull
    public final AppCompatTextView introText;

    @NonNull
    public final AppCompatTextView listText;

    /**
     * Bound from the line id as a plain View, so any view type under that id satisfies the lookup
     * without a cast.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatTextView rankingText;

    /**
     * Argument order follows the field layout, not the lookup order in bind, so each argument must
     * be matched to its field by position when the layout gains or loses a view.
     */
    private QunBottomLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container, @NonNull AppCompatTextView classText, @NonNull TextView classUnreadText, @NonNull ImageView chatIcon, @NonNull Group groupChat, @NonNull AppCompatTextView forumText, @NonNull TextView forumUnreadText, @NonNull AppCompatTextView introText, @NonNull AppCompatTextView listText, @NonNull View divider, @NonNull AppCompatTextView rankingText) {
        this.rootView = rootView;
        this.container = container;
        this.classText = classText;
        this.classUnreadText = classUnreadText;
        this.chatIcon = chatIcon;
        this.groupChat = groupChat;
        this.forumText = forumText;
        this.forumUnreadText = forumUnreadText;
        this.introText = introText;
        this.listText = listText;
        this.divider = divider;
        this.rankingText = rankingText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QunBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated root gets no layout params from its layout_*
        // attributes, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QunBottomLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached and attaches afterwards, so a parent still supplies layout
        // params; when attachToParent is true, parent must be non-null or addView fails.
        View root = inflater.inflate(R.layout.qun_bottom_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QunBottomLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets any failed lookup jump to the throw below; id is assigned before
        // each lookup, so on exit it still holds the id that came back null.
        missingId: {
            id = R.id.group_chat;
            Group group = (Group) ViewBindings.findChildViewById(rootView, id);
            if (group != null) {
                id = R.id.iv_chat;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (imageView != null) {
                    id = R.id.line;
                    View view = ViewBindings.findChildViewById(rootView, id);
                    if (view != null) {
                        // The root is cast only after three lookups have passed, and a root that
                        // is not a ConstraintLayout throws ClassCastException here rather than the
                        // missing-view error.
                        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                        id = R.id.str_class;
                        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                        if (appCompatTextView != null) {
                            id = R.id.str_forum;
                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                            if (appCompatTextView2 != null) {
                                id = R.id.str_introduction;
                                AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                if (appCompatTextView3 != null) {
                                    id = R.id.str_list;
                                    AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (appCompatTextView4 != null) {
                                        id = R.id.tv_class_unread;
                                        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (textView != null) {
                                            id = R.id.tv_forum_unread;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (textView2 != null) {
                                                id = R.id.tvRanking;
                                                AppCompatTextView appCompatTextView5 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                if (appCompatTextView5 != null) {
                                                    // Maps lookups to fields: str_class to classText,
                                                    // tv_class_unread to classUnreadText, iv_chat to
                                                    // chatIcon, str_forum to forumText, line to divider
                                                    // and tvRanking to rankingText.
                                                    return new QunBottomLayoutBinding(constraintLayout, constraintLayout, appCompatTextView, textView, imageView, group, appCompatTextView2, textView2, appCompatTextView3, appCompatTextView4, view, appCompatTextView5);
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
            // Reached only when some nested null check failed, since full success returns inside
            // the block.
            break missingId;
        }
        // getResourceName gives the package:type/entry form, so a missing tvRanking yields a name
        // ending in id/tvRanking.
        String missingId2 = rootView.getResources().getResourceName(id);
        // Failing here surfaces a layout that lacks a required view at bind time, not later when a
        // field is used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
