/*
 * Wraps the brick_weibo_upload_progress layout in a typed holder for its RelativeLayout root, a
 * ProgressBar and a TextView. bind looks the two children up in a fixed order and throws on the
 * first one it cannot find. inflate creates the tree and delegates to bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

@SuppressWarnings("NullableProblems")
public final class BrickWeiboUploadProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView proText;

  private BrickWeiboUploadProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView proText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.proText = proText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrickWeiboUploadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrickWeiboUploadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.brick_weibo_upload_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrickWeiboUploadProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId:     {
      // The field progressBar is bound to the view whose ID is pro.
      id = R.id.pro;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Lookups stop at the first miss. If pro is found but pro_text is not, id is left at
      // pro_text and the exception reports that resource name. If pro is missing, pro_text is
      // never searched.
      id = R.id.pro_text;
      TextView proText = ViewBindings.findChildViewById(rootView, id);
      if (proText == null) {
        break missingId;
      }

      return new BrickWeiboUploadProgressBinding((RelativeLayout) rootView, progressBar, proText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
