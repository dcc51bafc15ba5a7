/*
 * Binds a layout whose root view is itself a MySurfaceViewRenderer, with no children to look up.
 * bind casts the given root and stores that same object in both rootView and renderer, so getRoot
 * and renderer refer to one view. The inflate overloads create the view and pass it to bind,
 * optionally adding it to a parent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.interact.widget.MySurfaceViewRenderer;

public final class LayoutLiveInteractChildviewBinding implements ViewBinding {
  @NonNull
  private final MySurfaceViewRenderer rootView;

  @NonNull
  public final MySurfaceViewRenderer renderer;

  private LayoutLiveInteractChildviewBinding(@NonNull MySurfaceViewRenderer rootView,
      @NonNull MySurfaceViewRenderer renderer) {
    this.rootView = rootView;
    this.renderer = renderer;
  }

  @Override
  @NonNull
  public MySurfaceViewRenderer getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveInteractChildviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveInteractChildviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind gets the renderer itself. With attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.layout_live_interact_childview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveInteractChildviewBinding bind(@NonNull View rootView) {
    // A null root fails here with a message naming the parameter, rather than later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No search is done here: the root must itself be a MySurfaceViewRenderer, or this cast throws
    // ClassCastException.
    MySurfaceViewRenderer renderer = (MySurfaceViewRenderer) rootView;

    return new LayoutLiveInteractChildviewBinding((MySurfaceViewRenderer) rootView, renderer);
  }
}
