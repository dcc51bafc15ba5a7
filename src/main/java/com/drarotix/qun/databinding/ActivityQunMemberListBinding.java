/*
 * Binds the member list layout, rooted at a RelativeLayout, to a filter bar, an XRecyclerView, the
 * title layout and text, and a search layout. inflate creates the tree and passes it to bind. bind
 * finds the five ids in order, wraps the filter view in its own ItemFilterBinding, and throws
 * naming the first id not found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.MySearchLayout;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class ActivityQunMemberListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is a nested binding, not a view; its root is the view found under layout_filter.
   */
  @NonNull
  public final ItemFilterBinding filterLayout;

  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final MySearchLayout searchLayout;

  @NonNull
  public final TextView titleText;

  private ActivityQunMemberListBinding(@NonNull RelativeLayout rootView,
      @NonNull ItemFilterBinding filterLayout, @NonNull XRecyclerView recyclerView,
      @NonNull RelativeLayout titleLayout, @NonNull MySearchLayout searchLayout,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.filterLayout = filterLayout;
    this.recyclerView = recyclerView;
    this.titleLayout = titleLayout;
    this.searchLayout = searchLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQunMemberListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQunMemberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attaching is done by addView below, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_qun_member_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQunMemberListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // This is a labeled block: a null lookup breaks to the error code with id left at the failing
    // id.
    missingId: {
      id = R.id.layout_filter;
      // Found as a plain View because it only serves as input to ItemFilterBinding.bind. The
      // nested binding is built before the remaining lookups run.
      View layoutFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilter == null) {
        break missingId;
      }
      ItemFilterBinding filterLayout = ItemFilterBinding.bind(layoutFilter);

      id = R.id.recycler_view;
      // The generic lookup casts to XRecyclerView on assignment, so a view of another class under
      // recycler_view throws ClassCastException.
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.search_view;
      MySearchLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ActivityQunMemberListBinding((RelativeLayout) rootView, filterLayout, recyclerView,
          titleLayout, searchLayout, titleText);
    }
    // If search_view is absent, the earlier lookups have passed and id holds R.id.search_view. The
    // message then ends with "id/search_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
