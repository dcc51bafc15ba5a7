/*
 * Binds the fragment_change_room layout, which exposes no child views and only wraps its
 * FrameLayout root so getRoot returns it typed.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class FragmentChangeRoomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentChangeRoomBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false; addView attaches afterwards, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_change_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeRoomBinding bind(@NonNull View rootView) {
    // With no child lookups there is nothing else to fail on a null root; casting null succeeds,
    // so without this check bind would return a binding whose getRoot gives null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Requires the layout root to be a FrameLayout, otherwise ClassCastException.
    return new FragmentChangeRoomBinding((FrameLayout) rootView);
  }
}
