/*
 * Binds the item_anlyse_form_top_title layout: a FrameLayout root with two required TextViews,
 * tv_title and tv_title_down. inflate creates the tree and calls bind, which looks them up in that
 * order and builds the binding only when both exist; otherwise it throws NullPointerException
 * naming the first id not found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemAnlyseFormTopTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleDown;

  private ItemAnlyseFormTopTitleBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleDown) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvTitleDown = tvTitleDown;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnlyseFormTopTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view stays detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnlyseFormTopTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_anlyse_form_top_title, parent, false);
    if (attachToParent) {
      // Runs only on request. parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnlyseFormTopTitleBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one reported in the exception.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Checked only after tv_title, so if both are missing, tv_title is the one reported.
      id = R.id.tv_title_down;
      TextView tvTitleDown = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDown == null) {
        break missingId;
      }

      return new ItemAnlyseFormTopTitleBinding((FrameLayout) rootView, tvTitle, tvTitleDown);
    }
    // id holds R.id.tv_title or R.id.tv_title_down, whichever lookup broke out first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
