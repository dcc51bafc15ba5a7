/*
 * Gives typed access to the nine views of the fragment_edit_summary_dialog layout. The inflate
 * overloads create the tree, and bind looks up each child by id in a fixed order. The constructor
 * is called only when all lookups succeed; otherwise bind throws and names the first missing id.
 * Unlike the remark dialog binding, it wraps no included layouts, so every field is a direct view.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.XnwEditText;

public final class FragmentEditSummaryDialogBinding implements ViewBinding {
  /**
   * Cast from the view given to bind, so that layout's root element must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final XnwEditText edtRemarkText;

  @NonNull
  public final ImageView ivPhotoDelete;

  @NonNull
  public final AsyncImageView ivPicture;

  @NonNull
  public final BLLinearLayout layout;

  @NonNull
  public final AppCompatTextView tvAddImage;

  @NonNull
  public final ImageView tvCancel;

  @NonNull
  public final BLTextView tvConfirm;

  @NonNull
  public final AppCompatTextView tvOften;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reachable only from bind, after every argument has passed its null check.
   */
  private FragmentEditSummaryDialogBinding(@NonNull FrameLayout rootView,
      @NonNull XnwEditText edtRemarkText, @NonNull ImageView ivPhotoDelete,
      @NonNull AsyncImageView ivPicture, @NonNull BLLinearLayout layout,
      @NonNull AppCompatTextView tvAddImage, @NonNull ImageView tvCancel,
      @NonNull BLTextView tvConfirm, @NonNull AppCompatTextView tvOften, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.edtRemarkText = edtRemarkText;
    this.ivPhotoDelete = ivPhotoDelete;
    this.ivPicture = ivPicture;
    this.layout = layout;
    this.tvAddImage = tvAddImage;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvOften = tvOften;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attach; the caller adds getRoot() wherever it is needed.
   */
  @NonNull
  public static FragmentEditSummaryDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditSummaryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here in every case; when attachToParent is true, the root is added
    // explicitly, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_summary_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditSummaryDialogBinding bind(@NonNull View rootView) {
    int id;
    // Labeled so any failed lookup can jump straight past the return to the throw.
    missingId: {
      // id is reassigned before each lookup, so its value at a break identifies the failing view.
      id = R.id.edt_remark_text;
      XnwEditText edtRemarkText = ViewBindings.findChildViewById(rootView, id);
      if (edtRemarkText == null) {
        break missingId;
      }

      id = R.id.iv_photo_delete;
      ImageView ivPhotoDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoDelete == null) {
        break missingId;
      }

      id = R.id.iv_picture;
      AsyncImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.layout;
      BLLinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.tv_add_image;
      AppCompatTextView tvAddImage = ViewBindings.findChildViewById(rootView, id);
      if (tvAddImage == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      ImageView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      BLTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_often;
      AppCompatTextView tvOften = ViewBindings.findChildViewById(rootView, id);
      if (tvOften == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups return non-null; the cast then requires a FrameLayout
      // root.
      return new FragmentEditSummaryDialogBinding((FrameLayout) rootView, edtRemarkText,
          ivPhotoDelete, ivPicture, layout, tvAddImage, tvCancel, tvConfirm, tvOften, tvTitle);
    }
    // Converts the last attempted id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
