/*
 * Maps the activity_center_event_list layout onto typed fields for an empty-state text, a list, a
 * title and a top bar. The inflate overloads both inflate the layout and delegate to bind. bind
 * resolves the four children by id in a fixed order before calling the private constructor, so no
 * instance is ever created with a missing view. A missing id ends in a NullPointerException that
 * carries that id's resource name.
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

public final class ActivityCenterEventListBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, never replaced after construction.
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

  private ActivityCenterEventListBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityCenterEventListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCenterEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned value is the layout root; the parent, if
    // any, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_center_event_list, parent, false);
    // Attaching by hand requires a non-null parent, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCenterEventListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // The int id is updated before each lookup, so when a break happens it always holds the id
    // that failed, for example R.id.recycler_view if only empty_txt was found.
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

      // rootView is cast to RelativeLayout only after all lookups succeed; another root type gives
      // ClassCastException.
      return new ActivityCenterEventListBinding((RelativeLayout) rootView, emptyTxt, recyclerView,
          titleTxt, topLayout);
    }
    // Builds the message from the full resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
