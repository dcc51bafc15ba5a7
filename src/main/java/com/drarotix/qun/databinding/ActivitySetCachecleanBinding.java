/*
 * Binds the activity_set_cacheclean layout to its two child views under a LinearLayout root.
 * inflate builds the tree, and bind finds each child by ID, throwing a NullPointerException that
 * names the first one absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;

public final class ActivitySetCachecleanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as FontSizeTextView; the element at R.id.bt_cache_clean must be that class for the cast
   * in bind to succeed.
   */
  @NonNull
  public final FontSizeTextView btCacheClean;

  @NonNull
  public final TextView tvCacheSize;

  private ActivitySetCachecleanBinding(@NonNull LinearLayout rootView,
      @NonNull FontSizeTextView btCacheClean, @NonNull TextView tvCacheSize) {
    this.rootView = rootView;
    this.btCacheClean = btCacheClean;
    this.tvCacheSize = tvCacheSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetCachecleanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetCachecleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that this root, not the parent, is returned and bound; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_set_cacheclean, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetCachecleanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_cache_clean;
      FontSizeTextView btCacheClean = ViewBindings.findChildViewById(rootView, id);
      if (btCacheClean == null) {
        break missingId;
      }

      id = R.id.tv_cache_size;
      TextView tvCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCacheSize == null) {
        break missingId;
      }

      // Reached only when both lookups return non-null; the root cast to LinearLayout happens
      // here.
      return new ActivitySetCachecleanBinding((LinearLayout) rootView, btCacheClean, tvCacheSize);
    }
    // If bt_cache_clean is missing, id is still R.id.bt_cache_clean here, and tv_cache_size is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
