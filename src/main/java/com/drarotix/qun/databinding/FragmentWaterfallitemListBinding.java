/*
 * Wraps the fragment_waterfallitem_list layout, whose root view is itself the list. bind does no
 * child lookup: it casts the given view and stores it in both rootView and list, so the two fields
 * are the same object. inflate builds the view detached, optionally adds it to a parent, and then
 * calls bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.view.listviewforpath.AnimationHeaderMultiColumnListView;

public final class FragmentWaterfallitemListBinding implements ViewBinding {
  @NonNull
  private final AnimationHeaderMultiColumnListView rootView;

  @NonNull
  public final AnimationHeaderMultiColumnListView list;

  private FragmentWaterfallitemListBinding(
      @NonNull AnimationHeaderMultiColumnListView rootView,
      @NonNull AnimationHeaderMultiColumnListView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public AnimationHeaderMultiColumnListView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaterfallitemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaterfallitemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false makes inflate return the list itself rather than the parent, which is what bind
    // casts.
    View root = inflater.inflate(R.layout.fragment_waterfallitem_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaterfallitemListBinding bind(@NonNull View rootView) {
    // No child lookup touches rootView here, and casting null succeeds, so without this check a
    // null root would be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be an AnimationHeaderMultiColumnListView; any other type throws
    // ClassCastException.
    AnimationHeaderMultiColumnListView list = (AnimationHeaderMultiColumnListView) rootView;

    return new FragmentWaterfallitemListBinding((AnimationHeaderMultiColumnListView) rootView, list
        );
  }
}
