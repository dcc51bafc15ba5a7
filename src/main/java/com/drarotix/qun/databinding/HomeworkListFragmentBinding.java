/*
 * Binds the homework_list_fragment layout: a FrameLayout root and an XRecyclerView found by id
 * beneath it. The rootLayout field is the root itself, so only the recycler view can be missing,
 * and bind throws if it is.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class HomeworkListFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This holds the same object as rootView, reached through a public field.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final XRecyclerView xrecyclerview;

  private HomeworkListFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootLayout, @NonNull XRecyclerView xrecyclerview) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.xrecyclerview = xrecyclerview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeworkListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeworkListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. A true attachToParent needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.homework_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeworkListFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // rootLayout is taken straight from the root rather than looked up, so it never triggers the
      // missing-id path.
      FrameLayout rootLayout = (FrameLayout) rootView;

      // This is the only lookup, so any exception from bind names xrecyclerview.
      id = R.id.xrecyclerview;
      XRecyclerView xrecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (xrecyclerview == null) {
        break missingId;
      }

      return new HomeworkListFragmentBinding((FrameLayout) rootView, rootLayout, xrecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
