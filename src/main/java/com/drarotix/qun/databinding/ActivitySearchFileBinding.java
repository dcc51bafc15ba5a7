/*
 * Binds the activity_search_file layout, which holds the app's XnwEditText, a RecyclerView, a
 * button and several text and image views, to typed public fields. Either inflate overload creates
 * the tree and hands it to bind. bind looks up all eight child IDs in a fixed order and constructs
 * the binding only when every one is found. The first missing ID ends the search and is reported
 * by resource name in a NullPointerException.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class ActivitySearchFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Found under clear_btn but typed as ImageView. The lookup casts to ImageView, so the layout
   * must declare an ImageView or a subclass there.
   */
  @NonNull
  public final ImageView clearIcon;

  /**
   * Cast to the app's XnwEditText in bind, so the view under edit_text must be that class or a
   * subclass.
   */
  @NonNull
  public final XnwEditText editText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final Button topRightButton;

  @NonNull
  public final TextView okText;

  /**
   * A plain View found under view0; any view class satisfies the lookup.
   */
  @NonNull
  public final View dividerView;

  private ActivitySearchFileBinding(@NonNull LinearLayout root, @NonNull ImageView clearIcon,
      @NonNull XnwEditText editText, @NonNull TextView emptyText,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout topLayout,
      @NonNull Button topRightButton, @NonNull TextView okText, @NonNull View dividerView) {
    this.root = root;
    this.clearIcon = clearIcon;
    this.editText = editText;
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
    this.topLayout = topLayout;
    this.topRightButton = topRightButton;
    this.okText = okText;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySearchFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The view is added before bind runs, so a
   * missing ID throws with the view already attached.
   */
  @NonNull
  public static ActivitySearchFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchFileBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so a break leaves it naming the view that was not found.
    // The lookups run in the order written, so the earliest missing view is the one reported.
    missingId: {
      id = R.id.clear_btn;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.edit_text;
      XnwEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.empty_txt;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.top_right_btn;
      Button topRightButton = ViewBindings.findChildViewById(rootView, id);
      if (topRightButton == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView okText = ViewBindings.findChildViewById(rootView, id);
      if (okText == null) {
        break missingId;
      }

      id = R.id.view0;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      return new ActivitySearchFileBinding((LinearLayout) rootView, clearIcon, editText, emptyText,
          recyclerView, topLayout, topRightButton, okText, dividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
