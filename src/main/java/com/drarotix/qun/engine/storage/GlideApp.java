package com.drarotix.qun.engine.storage;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Entry point that returns this app's typed {@link GlideRequests}.
 */
public final class GlideApp {
  /**
   * Holds only static entry points, so no instances are made.
   */
  private GlideApp() {}

  @NonNull
  public static GlideRequests withView(@NonNull View view) {
    // The cast works only when the generated request manager returns GlideRequests.
    return (GlideRequests) Glide.with(view);
  }

  @NonNull
  public static GlideRequests withFragment(@NonNull Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }
}
