/*
 * Wraps an inflated item_gv_my_archives layout and keeps references to five required child views:
 * an AsyncImageView, two ImageViews, a nested RelativeLayout and a TextView. Views come either
 * from the inflate overloads, which inflate the layout and pass the root to bind, or from bind
 * directly. bind checks every child by id in a fixed order, and only when all five are present
 * does it call the private constructor. The root and the nested rl_archives are distinct fields,
 * even though both are RelativeLayouts.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

/**
 * {@link ViewBinding} for {@code R.layout.item_gv_my_archives}.
 */
public final class ItemGvMyArchivesBinding implements ViewBinding {
  /**
   * Set from the view passed to bind after a cast to RelativeLayout, so the layout's root must be
   * of that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView aiv;

  @NonNull
  public final ImageView ivArchivesBag;

  @NonNull
  public final ImageView ivArchivesBagDefault;

  /**
   * A RelativeLayout found by id beneath the root, separate from rootView; getRoot never returns
   * it.
   */
  @NonNull
  public final RelativeLayout rlArchives;

  @NonNull
  public final TextView tvName;

  private ItemGvMyArchivesBinding(@NonNull RelativeLayout rootView, @NonNull AsyncImageView aiv,
      @NonNull ImageView ivArchivesBag, @NonNull ImageView ivArchivesBagDefault,
      @NonNull RelativeLayout rlArchives, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.aiv = aiv;
    this.ivArchivesBag = ivArchivesBag;
    this.ivArchivesBagDefault = ivArchivesBagDefault;
    this.rlArchives = rlArchives;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGvMyArchivesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGvMyArchivesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the addView below, so a caller passing true must also pass a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_gv_my_archives, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGvMyArchivesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Example: if both iv_archives_bag and tv_name are absent, the break happens at
      // iv_archives_bag, which comes first in this order, so only that id is named.
      id = R.id.aiv;
      AsyncImageView aiv = ViewBindings.findChildViewById(rootView, id);
      if (aiv == null) {
        break missingId;
      }

      id = R.id.iv_archives_bag;
      ImageView ivArchivesBag = ViewBindings.findChildViewById(rootView, id);
      if (ivArchivesBag == null) {
        break missingId;
      }

      id = R.id.iv_archives_bag_default;
      ImageView ivArchivesBagDefault = ViewBindings.findChildViewById(rootView, id);
      if (ivArchivesBagDefault == null) {
        break missingId;
      }

      id = R.id.rl_archives;
      RelativeLayout rlArchives = ViewBindings.findChildViewById(rootView, id);
      if (rlArchives == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only after all five lookups are non-null, which is what lets the constructor's
      // parameters all be @NonNull.
      return new ItemGvMyArchivesBinding((RelativeLayout) rootView, aiv, ivArchivesBag,
          ivArchivesBagDefault, rlArchives, tvName);
    }
    // The resolved name of the failing id goes into a NullPointerException, so a missing view is
    // reported when the binding is created, not later when the field is used.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
