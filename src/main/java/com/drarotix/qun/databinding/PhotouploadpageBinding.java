/*
 * Binds the photouploadpage layout, a RelativeLayout root holding a stop button, a progress bar,
 * two RelativeLayout sections and a set of TextViews, to typed fields. Inflate creates the tree
 * and passes its root to bind. Bind checks all eleven children in a fixed sequence, throws on the
 * first id it cannot find, and otherwise builds an instance with every field set. The private
 * constructor means instances come only through bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class PhotouploadpageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnStop;

  @NonNull
  public final RelativeLayout photoitemLayout;

  @NonNull
  public final TextView photoitemName;

  /**
   * Bound to the id pro, not an id named after the field.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * rlPhotoUpload0 and rlPhotoUpload1 are two separate RelativeLayouts inside the root, and both
   * are required for bind to succeed.
   */
  @NonNull
  public final RelativeLayout rlPhotoUpload0;

  @NonNull
  public final RelativeLayout rlPhotoUpload1;

  @NonNull
  public final TextView tvPhotoCount;

  @NonNull
  public final TextView tvUpload1;

  @NonNull
  public final TextView tvUploadNum;

  @NonNull
  public final TextView tvUploadProgress;

  @NonNull
  public final TextView tvUploadSpeed;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private PhotouploadpageBinding(@NonNull RelativeLayout rootView, @NonNull Button btnStop,
      @NonNull RelativeLayout photoitemLayout, @NonNull TextView photoitemName,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlPhotoUpload0,
      @NonNull RelativeLayout rlPhotoUpload1, @NonNull TextView tvPhotoCount,
      @NonNull TextView tvUpload1, @NonNull TextView tvUploadNum,
      @NonNull TextView tvUploadProgress, @NonNull TextView tvUploadSpeed) {
    this.rootView = rootView;
    this.btnStop = btnStop;
    this.photoitemLayout = photoitemLayout;
    this.photoitemName = photoitemName;
    this.progressBar = progressBar;
    this.rlPhotoUpload0 = rlPhotoUpload0;
    this.rlPhotoUpload1 = rlPhotoUpload1;
    this.tvPhotoCount = tvPhotoCount;
    this.tvUpload1 = tvUpload1;
    this.tvUploadNum = tvUploadNum;
    this.tvUploadProgress = tvUploadProgress;
    this.tvUploadSpeed = tvUploadSpeed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotouploadpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotouploadpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root layout params from the parent without
    // adding it. The addView call below does the adding.
    View root = inflater.inflate(R.layout.photouploadpage, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which then requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotouploadpageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // Eleven children are checked one after another, and only the first missing id is reported.
    // For example, a layout lacking tv_upload_num stops once tv_upload_1 has been found, leaving
    // tv_upload_progress and tv_upload_speed unchecked.
    missingId: {
      id = R.id.btn_stop;
      Button btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.photoitem_layout;
      RelativeLayout photoitemLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoitemLayout == null) {
        break missingId;
      }

      id = R.id.photoitem_name;
      TextView photoitemName = ViewBindings.findChildViewById(rootView, id);
      if (photoitemName == null) {
        break missingId;
      }

      id = R.id.pro;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_photo_upload_0;
      RelativeLayout rlPhotoUpload0 = ViewBindings.findChildViewById(rootView, id);
      if (rlPhotoUpload0 == null) {
        break missingId;
      }

      id = R.id.rl_photo_upload_1;
      RelativeLayout rlPhotoUpload1 = ViewBindings.findChildViewById(rootView, id);
      if (rlPhotoUpload1 == null) {
        break missingId;
      }

      id = R.id.tv_photo_count;
      TextView tvPhotoCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoCount == null) {
        break missingId;
      }

      id = R.id.tv_upload_1;
      TextView tvUpload1 = ViewBindings.findChildViewById(rootView, id);
      if (tvUpload1 == null) {
        break missingId;
      }

      id = R.id.tv_upload_num;
      TextView tvUploadNum = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadNum == null) {
        break missingId;
      }

      id = R.id.tv_upload_progress;
      TextView tvUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadProgress == null) {
        break missingId;
      }

      id = R.id.tv_upload_speed;
      TextView tvUploadSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadSpeed == null) {
        break missingId;
      }

      // All eleven children are non-null here. The root must be a RelativeLayout, or the cast
      // throws a ClassCastException.
      return new PhotouploadpageBinding((RelativeLayout) rootView, btnStop, photoitemLayout,
          photoitemName, progressBar, rlPhotoUpload0, rlPhotoUpload1, tvPhotoCount, tvUpload1,
          tvUploadNum, tvUploadProgress, tvUploadSpeed);
    }
    // Runs only after a break; id then holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
