/*
 * Holds typed references to the views of fragment_member_detail, a LinearLayout root with six
 * required children, four of them app-specific layout classes. inflate creates the tree and passes
 * it to bind, which looks up the children in a fixed order and only then builds the binding. The
 * middle section is reachable through two fields, middleLayout and midLayout, that refer to the
 * same view. A missing child makes bind throw a NullPointerException carrying that child's
 * resource name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.userinfo.viewlayout.ArchiveDigestLayout;
import com.drarotix.qun.activity.userinfo.viewlayout.BottomButtonLayout;
import com.drarotix.qun.activity.userinfo.viewlayout.MiddlePartLayout;
import com.drarotix.qun.activity.userinfo.viewlayout.NameLayout;

public final class FragmentMemberDetailBinding implements ViewBinding {

    /**
     * Returned by getRoot; it is the view passed to bind, cast to LinearLayout.
     */
    private final LinearLayout root;
    public final ArchiveDigestLayout archiveDigestLayout;
    public final BottomButtonLayout bottomButtonLayout;
    public final FrameLayout flCard;
    public final MiddlePartLayout middleLayout;
    public final NameLayout nameLayout;
    /**
     * Bound from R.id.nestedscrollView, so the field name and the id differ in case.
     */
    public final NestedScrollView nestedScrollView;

    /** The middleLayout view under the name its users read. */
    @NonNull
    public final MiddlePartLayout midLayout;

    private FragmentMemberDetailBinding(LinearLayout linearLayout, ArchiveDigestLayout archiveDigestLayout, BottomButtonLayout bottomButtonLayout, FrameLayout frameLayout, MiddlePartLayout middlePartLayout, NameLayout nameLayout, NestedScrollView nestedScrollView) {
        this.root = linearLayout;
        this.archiveDigestLayout = archiveDigestLayout;
        this.bottomButtonLayout = bottomButtonLayout;
        this.flCard = frameLayout;
        this.middleLayout = middlePartLayout;
        this.nameLayout = nameLayout;
        this.nestedScrollView = nestedScrollView;
        // Assigned after middleLayout so both fields point to one view, and a change made through
        // either one is seen through the other.
        this.midLayout = this.middleLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static FragmentMemberDetailBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentMemberDetailBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflated unattached and added below only when requested, so bind always receives the
        // layout root.
        View inflate = layoutInflater.inflate(R.layout.fragment_member_detail, viewGroup, false);
        // Needs a non-null viewGroup whenever z is true.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentMemberDetailBinding bind(@NonNull View view) {
        // Lookup order is archiveDigestLayout, bottomButtonLayout, flCard, middleLayout,
        // nameLayout, nestedscrollView; i names the step reached, so only the first missing child
        // is reported.
        int i = R.id.archiveDigestLayout;
        ArchiveDigestLayout archiveDigestLayout = (ArchiveDigestLayout) ViewBindings.findChildViewById(view, R.id.archiveDigestLayout);
        if (archiveDigestLayout != null) {
            i = R.id.bottomButtonLayout;
            BottomButtonLayout bottomButtonLayout = (BottomButtonLayout) ViewBindings.findChildViewById(view, R.id.bottomButtonLayout);
            if (bottomButtonLayout != null) {
                i = R.id.flCard;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.flCard);
                if (frameLayout != null) {
                    i = R.id.middleLayout;
                    MiddlePartLayout middlePartLayout = (MiddlePartLayout) ViewBindings.findChildViewById(view, R.id.middleLayout);
                    if (middlePartLayout != null) {
                        i = R.id.nameLayout;
                        NameLayout nameLayout = (NameLayout) ViewBindings.findChildViewById(view, R.id.nameLayout);
                        if (nameLayout != null) {
                            i = R.id.nestedscrollView;
                            NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, R.id.nestedscrollView);
                            if (nestedScrollView != null) {
                                // The root is cast to LinearLayout only after every child is
                                // found, so a missing child is reported before a wrong root type
                                // would raise ClassCastException.
                                return new FragmentMemberDetailBinding((LinearLayout) view, archiveDigestLayout, bottomButtonLayout, frameLayout, middlePartLayout, nameLayout, nestedScrollView);
                            }
                        }
                    }
                }
            }
        }
        // Example: if flCard is absent, i was set to R.id.flCard just before the failed lookup, so
        // the message ends with its resource name, such as package:id/flCard.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
