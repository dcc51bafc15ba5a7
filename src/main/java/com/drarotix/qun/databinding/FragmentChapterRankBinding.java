/*
 * Gives typed access to the chapter ranking layout's views so callers need no lookups of their
 * own. A caller gets an instance from one of the inflate methods, which build the tree from
 * R.layout.fragment_chapter_rank and pass its root to bind. A caller can also call bind directly
 * on a tree that is already inflated. bind resolves every required child by id and either returns
 * a binding with all fields set or throws, so a partly filled binding cannot exist. All fields are
 * final and are set once by the private constructor.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.fragment.chapterrank.view.StarNoRankLayout;
import com.drarotix.qun.widget.recycle.XRecyclerView;

/**
 * 课程排行榜
 */
public final class FragmentChapterRankBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView: bind casts the root itself instead of looking up a child, so both
     * fields point at one LinearLayout.
     */
    @NonNull
    public final LinearLayout rootContainer;

    @NonNull
    public final LinearLayout innerContent;

    @NonNull
    public final LinearLayout noMemberLayout;

    @NonNull
    public final XRecyclerView recyclerView;

    @NonNull
    public final StarNoRankLayout srlView;

    @NonNull
    public final TextView noContentText;

    private FragmentChapterRankBinding(@NonNull LinearLayout rootView,
                                       @NonNull LinearLayout rootContainer,
                                       @NonNull LinearLayout innerContent,
                                       @NonNull LinearLayout noMemberLayout,
                                       @NonNull XRecyclerView recyclerView,
                                       @NonNull StarNoRankLayout srlView,
                                       @NonNull TextView noContentText) {
        this.rootView = rootView;
        this.rootContainer = rootContainer;
        this.innerContent = innerContent;
        this.noMemberLayout = noMemberLayout;
        this.recyclerView = recyclerView;
        this.srlView = srlView;
        this.noContentText = noContentText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChapterRankBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is attached nowhere;
        // the caller must add getRoot() to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChapterRankBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Passing false and calling addView afterwards keeps the inflated layout, not the parent,
        // as the view handed to bind, while parent still supplies layout params. If attachToParent
        // is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_chapter_rank, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChapterRankBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        LinearLayout rootContainer = (LinearLayout) rootView;
        // Before each lookup, id is set to the id being searched for, so after a break it names
        // exactly the view that was not found.
        int id;
        // Lookups run in this fixed order and the first missing view ends the block, so only one
        // absent id is ever reported even if several are missing.
        missingId: {
            id = R.id.ll_inner_content;
            LinearLayout innerContent = ViewBindings.findChildViewById(rootView, id);
            if (innerContent == null) {
                break missingId;
            }

            id = R.id.ll_no_member;
            LinearLayout noMemberLayout = ViewBindings.findChildViewById(rootView, id);
            if (noMemberLayout == null) {
                break missingId;
            }

            id = R.id.recyclerview;
            XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.srl_view;
            StarNoRankLayout srlView = ViewBindings.findChildViewById(rootView, id);
            if (srlView == null) {
                break missingId;
            }

            id = R.id.tv_no_content;
            TextView noContentText = ViewBindings.findChildViewById(rootView, id);
            if (noContentText == null) {
                break missingId;
            }

            // Reached only when all five lookups found their view; the root cast already succeeded
            // at the top of bind, so a root of the wrong type fails before any child is searched.
            return new FragmentChapterRankBinding((LinearLayout) rootView, rootContainer, innerContent,
                    noMemberLayout, recyclerView, srlView, noContentText);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/entry name so the message identifies the missing view in readable form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
