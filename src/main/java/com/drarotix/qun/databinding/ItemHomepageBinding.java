/*
 * Wraps an inflated item_homepage layout whose LinearLayout root holds a single required
 * AsyncImageView. The inflate overloads inflate the layout, optionally attach it and delegate to
 * bind. bind returns an instance only if it finds aiv_homepage beneath the root, and otherwise
 * throws a NullPointerException naming that id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

/**
 * {@link ViewBinding} for {@code R.layout.item_homepage}.
 */
public final class ItemHomepageBinding implements ViewBinding {
  /**
   * bind casts the given root to LinearLayout, so another root type fails with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView aivHomepage;

  private ItemHomepageBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView aivHomepage) {
    this.rootView = rootView;
    this.aivHomepage = aivHomepage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attaching, so the root's layout_ attributes from the layout
    // file are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_homepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomepageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.aiv_homepage;
      // The single lookup still goes through the labelled block, so a miss reaches the same
      // named-id exception as the larger bindings.
      AsyncImageView aivHomepage = ViewBindings.findChildViewById(rootView, id);
      if (aivHomepage == null) {
        break missingId;
      }

      return new ItemHomepageBinding((LinearLayout) rootView, aivHomepage);
    }
    // Only aiv_homepage can be missing here, so this message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
