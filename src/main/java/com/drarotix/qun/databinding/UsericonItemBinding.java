/*
 * Binds the usericon_item layout, whose RelativeLayout root must contain one AsyncImageView with
 * id iv_face. inflate creates the tree and passes it to bind, which returns the binding or throws
 * NullPointerException naming iv_face when it is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class UsericonItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView ivFace;

  private UsericonItemBinding(@NonNull RelativeLayout rootView, @NonNull AsyncImageView ivFace) {
    this.rootView = rootView;
    this.ivFace = ivFace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsericonItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container until it is added to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsericonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.usericon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsericonItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_face;
      // The search covers only views below rootView, so an iv_face id on the root view itself
      // would not match.
      AsyncImageView ivFace = ViewBindings.findChildViewById(rootView, id);
      if (ivFace == null) {
        break missingId;
      }

      return new UsericonItemBinding((RelativeLayout) rootView, ivFace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
