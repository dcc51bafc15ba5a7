/*
 * Binds the attach_preview_text layout: a LinearLayout root with a required androidx RecyclerView
 * (R.id.rcy_view) and a required TextView (R.id.tv_inner_title). inflate hands the new tree to
 * bind. bind resolves the RecyclerView first, then the title, and throws naming the first ID not
 * found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class AttachPreviewTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView innerTitleText;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Parameters take the RecyclerView before the TextView, following bind's lookup order rather
   * than the field declarations.
   */
  private AttachPreviewTextBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView innerTitleText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.innerTitleText = innerTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachPreviewTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachPreviewTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.attach_preview_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachPreviewTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rcy_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // tv_inner_title is the same ID that AttachPreviewImgBinding uses for its title. Each
      // binding searches only under its own root, so the two do not collide.
      id = R.id.tv_inner_title;
      TextView innerTitleText = ViewBindings.findChildViewById(rootView, id);
      if (innerTitleText == null) {
        break missingId;
      }

      return new AttachPreviewTextBinding((LinearLayout) rootView, recyclerView, innerTitleText);
    }
    // For example, if rcy_view is missing, id still holds R.id.rcy_view at the break, and that
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
