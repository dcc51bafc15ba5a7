/*
 * Binds the popup_window_album layout, a LinearLayout root with three LinearLayout rows:
 * ll_delete_album, ll_modify_album and ll_upload_photo. bind looks the rows up in that order and
 * stops at the first one that is absent, throwing with that row's resource name. Otherwise it
 * returns a binding with all three set. The inflate overloads only create the view tree and
 * delegate to bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class PopupWindowAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDeleteAlbum;

  @NonNull
  public final LinearLayout llModifyAlbum;

  @NonNull
  public final LinearLayout llUploadPhoto;

  private PopupWindowAlbumBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llDeleteAlbum, @NonNull LinearLayout llModifyAlbum,
      @NonNull LinearLayout llUploadPhoto) {
    this.rootView = rootView;
    this.llDeleteAlbum = llDeleteAlbum;
    this.llModifyAlbum = llModifyAlbum;
    this.llUploadPhoto = llUploadPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root. When attachToParent is
    // true, the root is added to parent just below.
    View root = inflater.inflate(R.layout.popup_window_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowAlbumBinding bind(@NonNull View rootView) {
    int id;
    // Each null result jumps past the return to the throw, carrying the id of the row that was not
    // found.
    missingId: {
      id = R.id.ll_delete_album;
      LinearLayout llDeleteAlbum = ViewBindings.findChildViewById(rootView, id);
      if (llDeleteAlbum == null) {
        break missingId;
      }

      id = R.id.ll_modify_album;
      LinearLayout llModifyAlbum = ViewBindings.findChildViewById(rootView, id);
      if (llModifyAlbum == null) {
        break missingId;
      }

      id = R.id.ll_upload_photo;
      LinearLayout llUploadPhoto = ViewBindings.findChildViewById(rootView, id);
      if (llUploadPhoto == null) {
        break missingId;
      }

      return new PopupWindowAlbumBinding((LinearLayout) rootView, llDeleteAlbum, llModifyAlbum,
          llUploadPhoto);
    }
    // Example: with ll_delete_album present but ll_modify_album absent, id holds ll_modify_album's
    // id and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
