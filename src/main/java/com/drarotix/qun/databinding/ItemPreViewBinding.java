/*
 * Inflates or wraps the item_pre_view layout, a FrameLayout root holding a PhotoView with id
 * pv_view. Both inflate overloads pass through bind, which resolves the PhotoView once and fails
 * at once if it is absent.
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

import com.github.chrisbanes.photoview.PhotoView;
import com.drarotix.qun.R;

public final class ItemPreViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PhotoView pvView;

  private ItemPreViewBinding(@NonNull FrameLayout rootView, @NonNull PhotoView pvView) {
    this.rootView = rootView;
    this.pvView = pvView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params from a container, so the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params. The explicit addView attaches the view, and a null
    // parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.item_pre_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreViewBinding bind(@NonNull View rootView) {
    // A null lookup result is reported as a NullPointerException carrying the resource name of
    // pv_view.
    PhotoView pvView = ViewBindings.findChildViewById(rootView, R.id.pv_view);
    if (pvView == null) {
      throw new NullPointerException("Missing required view with ID: "
              .concat(rootView.getResources().getResourceName(R.id.pv_view)));
    }

    // Requires the root to be a FrameLayout, or the cast throws.
    return new ItemPreViewBinding((FrameLayout) rootView, pvView);
  }
}
