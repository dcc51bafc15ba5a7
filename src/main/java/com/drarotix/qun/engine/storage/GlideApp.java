/*
 * Static entry points that wrap Glide.with for a view, fragment or context in a GlideRequests, so
 * loads started here use this app's typed request classes; the private constructor blocks
 * instances.
 */
package com.drarotix.qun.engine.storage;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Entry point that returns this app's typed {@link GlideRequests}.
 */
public final class GlideApp {
  private GlideApp() {}

  @NonNull
  public static GlideRequests with(@NonNull View view) {
    return new GlideRequests(Glide.with(view));
  }

  @NonNull
  public static GlideRequests with(@NonNull Fragment fragment) {
    return new GlideRequests(Glide.with(fragment));
  }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return new GlideRequests(Glide.with(context));
  }
}
