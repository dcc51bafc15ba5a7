/*
 * Wraps the item_school_wallpaper layout: a LinearLayout root holding an AsyncImageView and a
 * TextView. Both inflate overloads end in bind, which resolves each child by id once. Callers can
 * then read the public fields directly, with no further lookups or null checks. A missing child
 * makes bind throw, so a binding is never built with a gap.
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
import com.drarotix.qun.view.AsyncImageView;

public final class ItemSchoolWallpaperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView icon;

  @NonNull
  public final TextView tvName;

  private ItemSchoolWallpaperBinding(@NonNull LinearLayout rootView, @NonNull AsyncImageView icon,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.icon = icon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSchoolWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container. The caller must
    // attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSchoolWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and then added by hand, so the parent's layout params
    // still apply while the caller decides whether to attach. When attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.item_school_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSchoolWallpaperBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break reports the child that actually failed. For
    // example, a missing tv_name gives that name in the message, not icon.
    missingId: {
      id = R.id.icon;
      AsyncImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root. Any other root type throws ClassCastException here.
      return new ItemSchoolWallpaperBinding((LinearLayout) rootView, icon, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
