/*
 * Has the same shape as ActivityLiveStudentsHeaderBinding: a LinearLayout root that is also
 * exposed as container, plus one tv_header TextView. Only the inflated layout resource differs.
 * bind reuses R.id.tv_header, so this layout must define that id, or bind throws a
 * NullPointerException naming it.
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

public final class ActivityLiveStudentsHeaderLandscapeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvHeader;

  private ActivityLiveStudentsHeaderLandscapeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    // container aliases rootView, so adding or removing views through container changes the root's
    // own children.
    this.container = container;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveStudentsHeaderLandscapeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveStudentsHeaderLandscapeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Loads the landscape layout resource; the rest of the flow matches the portrait header
    // binding.
    View root = inflater.inflate(R.layout.activity_live_students_header_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveStudentsHeaderLandscapeBinding bind(@NonNull View rootView) {
    // The root view is also exposed as the container.
    LinearLayout container = (LinearLayout) rootView;

    // The LinearLayout cast has already run, so only a missing tv_header reaches the error path
    // below.
    int id;
    missingId: {
      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      return new ActivityLiveStudentsHeaderLandscapeBinding((LinearLayout) rootView, container,
          tvHeader);
    }
    // Turns R.id.tv_header into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
