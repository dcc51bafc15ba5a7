/*
 * Holds the views of R.layout.previewimagepage: a RelativeLayout root with a GIF view, a Sketch
 * image view, an ImageView, a ProgressBar and a TextView. Both inflate overloads end in bind. bind
 * looks each child up by id under the root and throws at the first one that is absent; otherwise
 * it passes all five to the private constructor. Callers then read the public final fields instead
 * of searching the tree again.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

import me.panpf.sketch.SketchImageView;

import pl.droidsonroids.gif.GifImageView;

public final class PreviewimagepageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GifImageView ivGif;

  @NonNull
  public final SketchImageView ivImage;

  @NonNull
  public final ImageView ivImageShowing;

  @NonNull
  public final ProgressBar pro;

  @NonNull
  public final TextView proText;

  private PreviewimagepageBinding(@NonNull RelativeLayout rootView, @NonNull GifImageView ivGif,
      @NonNull SketchImageView ivImage, @NonNull ImageView ivImageShowing,
      @NonNull ProgressBar pro, @NonNull TextView proText) {
    this.rootView = rootView;
    this.ivGif = ivGif;
    this.ivImage = ivImage;
    this.ivImageShowing = ivImageShowing;
    this.pro = pro;
    this.proText = proText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewimagepageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewimagepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false here, so parent only supplies layout params during inflation.
    // Attaching is done by the addView call below, which needs parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.previewimagepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewimagepageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A failed lookup breaks out of this block past the return and lands on the throw below. For
    // example, if iv_gif is found but iv_image is not, the block is left with id still holding
    // R.id.iv_image.
    missingId: {
      id = R.id.iv_gif;
      GifImageView ivGif = ViewBindings.findChildViewById(rootView, id);
      if (ivGif == null) {
        break missingId;
      }

      id = R.id.iv_image;
      SketchImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_image_showing;
      ImageView ivImageShowing = ViewBindings.findChildViewById(rootView, id);
      if (ivImageShowing == null) {
        break missingId;
      }

      id = R.id.pro;
      ProgressBar pro = ViewBindings.findChildViewById(rootView, id);
      if (pro == null) {
        break missingId;
      }

      id = R.id.pro_text;
      TextView proText = ViewBindings.findChildViewById(rootView, id);
      if (proText == null) {
        break missingId;
      }

      return new PreviewimagepageBinding((RelativeLayout) rootView, ivGif, ivImage, ivImageShowing,
          pro, proText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. getResourceName expands id to its full resource name, which in
    // the example above ends in id/iv_image, so the message names the exact view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
