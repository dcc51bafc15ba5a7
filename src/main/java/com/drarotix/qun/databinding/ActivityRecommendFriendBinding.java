/*
 * Wraps the view tree inflated from activity_recommend_friend in an object whose public final
 * fields point at its child views, so callers skip repeated id lookups. Either inflate overload
 * creates the tree and passes its root to bind, or a caller can hand an existing root straight to
 * bind. bind resolves every required id in a fixed order and builds the binding only when all of
 * them are found. The first id that finds nothing ends the walk with a NullPointerException naming
 * it. The private constructor sets the fields once, and nothing reassigns them.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.create.SideBar;
import com.drarotix.qun.view.listviewpin.PinnedHeaderListView;

@SuppressWarnings("StaticFieldLeak")
public final class ActivityRecommendFriendBinding implements androidx.viewbinding.ViewBinding {

    /**
     * Kept private and reached through getRoot, which narrows the ViewBinding return type to
     * RelativeLayout.
     */
    private final RelativeLayout rootView;

    public final FrameLayout contentFrame;

    public final DrawerLayout drawerLayout;

    public final ImageView ivAddressBooklightRight;

    public final PinnedHeaderListView lvQunfriend;

    public final RelativeLayout rlGroupSearchFake;

    /**
     * Holds the very same object as rootView, because bind casts the root itself instead of
     * searching for a child with its own id.
     */
    public final RelativeLayout rootLayout;

    public final RelativeLayout rlTitle;

    public final SideBar sideBar;

    public final View vLightNewComerFake;

    /**
     * Only bind calls this constructor, and only after each lookup has returned a non-null view,
     * so no field of a returned binding is null.
     */
    private ActivityRecommendFriendBinding(
            RelativeLayout rootView,
            FrameLayout contentFrame,
            DrawerLayout drawerLayout,
            ImageView ivAddressBooklightRight,
            PinnedHeaderListView lvQunfriend,
            RelativeLayout rlGroupSearchFake,
            RelativeLayout rootLayout,
            RelativeLayout rlTitle,
            SideBar sideBar,
            View vLightNewComerFake
    ) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.drawerLayout = drawerLayout;
        this.ivAddressBooklightRight = ivAddressBooklightRight;
        this.lvQunfriend = lvQunfriend;
        this.rlGroupSearchFake = rlGroupSearchFake;
        this.rootLayout = rootLayout;
        this.rlTitle = rlTitle;
        this.sideBar = sideBar;
        this.vLightNewComerFake = vLightNewComerFake;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    

    @NonNull
    public static ActivityRecommendFriendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    

    @NonNull
    public static ActivityRecommendFriendBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent with attachToRoot false lets the inflater build layout params suited to
        // that parent, while attaching is left to the check below. A true attachToParent therefore
        // needs a non-null parent.
        final View root = inflater.inflate(R.layout.activity_recommend_friend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRecommendFriendBinding bind(@NonNull View view) {
        int id;
        // A break out of this labelled block skips the return and falls through to the error code,
        // with id still holding the id that was not found.
        missingId: {
            id = R.id.content_frame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(view, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = R.id.drawer_layout;
            DrawerLayout drawerLayout = ViewBindings.findChildViewById(view, id);
            if (drawerLayout == null) {
                break missingId;
            }

            id = R.id.iv_address_booklight_right;
            ImageView ivAddressBooklightRight = ViewBindings.findChildViewById(view, id);
            if (ivAddressBooklightRight == null) {
                break missingId;
            }

            id = R.id.lv_qunfriend;
            PinnedHeaderListView lvQunfriend = ViewBindings.findChildViewById(view, id);
            if (lvQunfriend == null) {
                break missingId;
            }

            id = R.id.rl_group_search_fake;
            RelativeLayout rlGroupSearchFake = ViewBindings.findChildViewById(view, id);
            if (rlGroupSearchFake == null) {
                break missingId;
            }

            // No lookup is needed here because rootLayout is the root view. A root of another type
            // would throw ClassCastException at this cast.
            RelativeLayout rootLayout = (RelativeLayout) view;

            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(view, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.sideBar;
            SideBar sideBar = ViewBindings.findChildViewById(view, id);
            if (sideBar == null) {
                break missingId;
            }

            id = R.id.v_light_new_comer_fake;
            View vLightNewComerFake = ViewBindings.findChildViewById(view, id);
            if (vLightNewComerFake == null) {
                break missingId;
            }

            return new ActivityRecommendFriendBinding((RelativeLayout) view, contentFrame, drawerLayout, ivAddressBooklightRight, lvQunfriend, rlGroupSearchFake, rootLayout, rlTitle, sideBar, vLightNewComerFake);
        }
        // For example, if lv_qunfriend is absent, id equals R.id.lv_qunfriend here and the message
        // carries that entry's full resource name. rl_group_search_fake, rl_title, sideBar and
        // v_light_new_comer_fake are then never looked up.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
