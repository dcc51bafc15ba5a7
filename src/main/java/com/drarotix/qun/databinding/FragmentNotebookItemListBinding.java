/*
 * Binds the fragment_notebook_item_list layout: a FrameLayout root with an empty-state text, a
 * RelativeLayout frame and an XRecyclerView. Either inflate overload builds the tree and then
 * calls bind, and bind can also be called on an existing tree. bind checks the three ids in order
 * and throws a NullPointerException naming the first absent one. Otherwise it returns a binding
 * holding all three views.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class FragmentNotebookItemListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound from id empty_txt.
   */
  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RelativeLayout frameView;

  /**
   * Bound from id list.
   */
  @NonNull
  public final XRecyclerView recyclerView;

  private FragmentNotebookItemListBinding(@NonNull FrameLayout rootView,
      @NonNull TextView emptyText, @NonNull RelativeLayout frameView,
      @NonNull XRecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.frameView = frameView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotebookItemListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotebookItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only; attaching is left to the check below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_notebook_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotebookItemListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If empty_txt is present but frame_view is absent, id holds frame_view at the break and the
    // message names it; list is then never looked up.
    missingId: {
      id = R.id.empty_txt;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.frame_view;
      RelativeLayout frameView = ViewBindings.findChildViewById(rootView, id);
      if (frameView == null) {
        break missingId;
      }

      id = R.id.list;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentNotebookItemListBinding((FrameLayout) rootView, emptyText, frameView,
          recyclerView);
    }
    // The failure surfaces as an unchecked NullPointerException, so bind needs no throws clause
    // and callers need no catch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
