/*
 * Binds the activity_center_org_list layout, rooted in a RelativeLayout, to an empty-state text, a
 * list, a title and a top bar. inflate produces the view tree and hands it to bind. bind checks
 * each child id in turn and builds the instance through the private constructor only when all four
 * are found. Otherwise it throws a NullPointerException that names the first missing id.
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
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class ActivityCenterOrgListBinding implements ViewBinding {
  /**
   * Root of the layout, exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyTxt;

  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final RelativeLayout topLayout;

  private ActivityCenterOrgListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptyTxt, @NonNull XRecyclerView recyclerView, @NonNull TextView titleTxt,
      @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.emptyTxt = emptyTxt;
    this.recyclerView = recyclerView;
    this.titleTxt = titleTxt;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCenterOrgListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCenterOrgListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root; the parent only supplies layout
    // params, and attaching below needs it to be non-null.
    View root = inflater.inflate(R.layout.activity_center_org_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCenterOrgListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Example: if only top_layout is missing, the first three lookups succeed and the break leaves
    // id equal to R.id.top_layout.
    missingId: {
      id = R.id.empty_txt;
      TextView emptyTxt = ViewBindings.findChildViewById(rootView, id);
      if (emptyTxt == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Reached only when all four children were found; the root must be a RelativeLayout or the
      // cast throws ClassCastException.
      return new ActivityCenterOrgListBinding((RelativeLayout) rootView, emptyTxt, recyclerView,
          titleTxt, topLayout);
    }
    // The id left by the break is turned into its full resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
