/*
 * Holds typed references to the activity_weibo_footprint_list layout: a RelativeLayout root with
 * an empty-state text, an XRecyclerView list, a title text and a top bar. Either inflate overload
 * builds the tree and hands it to bind. bind resolves empty_txt, recycler_view, title_txt and
 * top_layout in order and stores them through the private constructor. If any one is absent, bind
 * throws a NullPointerException with that id's resource name, so no half-filled binding is ever
 * returned.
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

public final class ActivityWeiboFootprintListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyTxt;

  /**
   * Declared as the app's XRecyclerView, so the recycler_view element in this layout must be of
   * that class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final RelativeLayout topLayout;

  /**
   * Private, so every instance comes through bind with all four children already checked for null.
   */
  private ActivityWeiboFootprintListBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityWeiboFootprintListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeiboFootprintListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root for bind's cast; when
    // attachToParent is true, the root is added afterwards and parent must not be null.
    View root = inflater.inflate(R.layout.activity_weibo_footprint_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeiboFootprintListBinding bind(@NonNull View rootView) {
    int id;
    // id holds the current lookup's id until that lookup succeeds, so the break carries the
    // failing id out of the block.
    missingId: {
      id = R.id.empty_txt;
      TextView emptyTxt = ViewBindings.findChildViewById(rootView, id);
      if (emptyTxt == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // findChildViewById searches the views under rootView and returns null when no such id
      // exists, which triggers the break.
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

      // The cast requires the layout root to be a RelativeLayout; any other root class throws
      // here.
      return new ActivityWeiboFootprintListBinding((RelativeLayout) rootView, emptyTxt,
          recyclerView, titleTxt, topLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Builds the message from the resource name of the failing id, e.g. package:id/top_layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
