/*
 * Binds the views of the activity_org_categorise layout to typed fields: a FrameLayout root
 * holding a ListView, a RecyclerView and a TextView. Both inflate overloads end in bind, which
 * looks up each child by id in a fixed order. The first missing child stops the lookup and is
 * reported by its resource name. A binding object exists only once all three views have been
 * found, so its view fields are never null.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityOrgCategoriseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView listLeft;

  @NonNull
  public final RecyclerView listRight;

  @NonNull
  public final TextView titleText;

  private ActivityOrgCategoriseBinding(@NonNull FrameLayout rootView,
      @NonNull ListView listLeft, @NonNull RecyclerView listRight, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.listLeft = listLeft;
    this.listRight = listRight;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrgCategoriseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrgCategoriseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given the parent but always told not to attach, so the root can get layout
    // params from the parent; it is added by hand only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_org_categorise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrgCategoriseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.lv_list_left;
      ListView listLeft = ViewBindings.findChildViewById(rootView, id);
      if (listLeft == null) {
        break missingId;
      }

      id = R.id.rv_list_right;
      RecyclerView listRight = ViewBindings.findChildViewById(rootView, id);
      if (listRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout; any other root class throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityOrgCategoriseBinding((FrameLayout) rootView, listLeft, listRight,
          titleText);
    }
    // Example: if lv_list_left is found but rv_list_right is not, the break leaves id holding
    // R.id.rv_list_right, and getResourceName turns it into the full package:type/entry name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
