/*
 * Binds the item_qun_album_single layout, a RelativeLayout holding two ImageViews, an
 * AsyncImageView and two TextViews. inflate creates the tree and hands the root to bind. bind
 * fetches iv2, iv_album_flag2, iv_photo2, tv_name2 and tv_nums2 in that order. At the first one
 * missing, it throws a NullPointerException carrying that id's resource name; otherwise the object
 * just keeps the found references in public final fields.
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

public final class ItemQunAlbumSingleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView ivAlbumFlag2;

  @NonNull
  public final AsyncImageView ivPhoto2;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final TextView tvNums2;

  private ItemQunAlbumSingleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iv2,
      @NonNull ImageView ivAlbumFlag2, @NonNull AsyncImageView ivPhoto2,
      @NonNull TextView tvName2, @NonNull TextView tvNums2) {
    this.rootView = rootView;
    this.iv2 = iv2;
    this.ivAlbumFlag2 = ivAlbumFlag2;
    this.ivPhoto2 = ivPhoto2;
    this.tvName2 = tvName2;
    this.tvNums2 = tvNums2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQunAlbumSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQunAlbumSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_qun_album_single, parent, false);
    if (attachToParent) {
      // Valid only with a non-null parent. addView places the new row after the parent's existing
      // children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQunAlbumSingleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.iv2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv_album_flag2;
      ImageView ivAlbumFlag2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumFlag2 == null) {
        break missingId;
      }

      id = R.id.iv_photo2;
      // Assigned straight to AsyncImageView, so a different view class under iv_photo2 throws
      // ClassCastException here rather than returning null.
      AsyncImageView ivPhoto2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto2 == null) {
        break missingId;
      }

      id = R.id.tv_name2;
      TextView tvName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tv_nums2;
      TextView tvNums2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNums2 == null) {
        break missingId;
      }

      // Reached only after all five lookups returned views. The root itself must be a
      // RelativeLayout.
      return new ItemQunAlbumSingleBinding((RelativeLayout) rootView, iv2, ivAlbumFlag2, ivPhoto2,
          tvName2, tvNums2);
    }
    // id still holds the last id tried, which is the one whose lookup failed. For example, a
    // missing tv_name2 gives a message ending in id/tv_name2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
