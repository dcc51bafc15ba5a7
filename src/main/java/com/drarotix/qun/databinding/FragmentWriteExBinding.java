/*
 * Binds the views of the fragment_write_ex layout to typed fields, so callers can reach the edit
 * text, image views, picture grid, page control, record layout and bottom bar without doing their
 * own id lookups. Either inflate overload builds the view tree and passes its root to bind. bind
 * looks up each of the twelve child ids in turn and builds the object only when all of them are
 * found. The root must be a LinearLayout, and the binding keeps no state beyond final fields set
 * once in the constructor.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLTextView;
import com.drarotix.lib_lava.ui.pageddragdropgrid.PagedDragDropGrid;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.widget.RecordLayout;
import com.drarotix.qun.view.PageControlView;
import com.drarotix.qun.view.XnwEditText;

public final class FragmentWriteExBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot, while the child fields are public and final,
   * so each binding stays tied to one inflated tree.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final XnwEditText etContent;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final LinearLayout llPictrues;

  @NonNull
  public final RecordLayout llRizhiVoice2;

  @NonNull
  public final PageControlView pageControlPictrues;

  @NonNull
  public final PagedDragDropGrid pictureGridview;

  @NonNull
  public final RelativeLayout rlQuickBottom;

  @NonNull
  public final BLTextView tvOk;

  @NonNull
  public final TextView tvPhotoRedPoint;

  @NonNull
  public final TextView tvPictureSize;

  @NonNull
  public final TextView tvVoiceRedPoint;

  /**
   * Private so that instances come only from bind, which has already checked every argument
   * against null.
   */
  private FragmentWriteExBinding(@NonNull LinearLayout root, @NonNull XnwEditText etContent,
      @NonNull ImageView ivPhoto, @NonNull ImageView ivVoice, @NonNull LinearLayout llPictrues,
      @NonNull RecordLayout llRizhiVoice2, @NonNull PageControlView pageControlPictrues,
      @NonNull PagedDragDropGrid pictureGridview, @NonNull RelativeLayout rlQuickBottom,
      @NonNull BLTextView tvOk, @NonNull TextView tvPhotoRedPoint, @NonNull TextView tvPictureSize,
      @NonNull TextView tvVoiceRedPoint) {
    this.root = root;
    this.etContent = etContent;
    this.ivPhoto = ivPhoto;
    this.ivVoice = ivVoice;
    this.llPictrues = llPictrues;
    this.llRizhiVoice2 = llRizhiVoice2;
    this.pageControlPictrues = pageControlPictrues;
    this.pictureGridview = pictureGridview;
    this.rlQuickBottom = rlQuickBottom;
    this.tvOk = tvOk;
    this.tvPhotoRedPoint = tvPhotoRedPoint;
    this.tvPictureSize = tvPictureSize;
    this.tvVoiceRedPoint = tvVoiceRedPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentWriteExBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the inflater has no parent to build the root's
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWriteExBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it. Attaching is left to
    // the next step, so bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_write_ex, parent, false);
    // The parent must be non-null when attachToParent is true. The single-argument overload passes
    // false, so it never reaches the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWriteExBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in the fixed order below, and the first null breaks out of the block to the
    // throw after it. Only the first missing id is reported: if iv_photo and tv_ok are both
    // absent, the message names iv_photo.
    missingId: {
      id = R.id.et_content;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment. A view with this id but of another class makes the line throw
      // ClassCastException instead of the missing-view exception.
      XnwEditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.ll_pictrues;
      LinearLayout llPictrues = ViewBindings.findChildViewById(rootView, id);
      if (llPictrues == null) {
        break missingId;
      }

      id = R.id.ll_rizhi_voice2;
      RecordLayout llRizhiVoice2 = ViewBindings.findChildViewById(rootView, id);
      if (llRizhiVoice2 == null) {
        break missingId;
      }

      id = R.id.pageControl_pictrues;
      PageControlView pageControlPictrues = ViewBindings.findChildViewById(rootView, id);
      if (pageControlPictrues == null) {
        break missingId;
      }

      id = R.id.picture_gridview;
      PagedDragDropGrid pictureGridview = ViewBindings.findChildViewById(rootView, id);
      if (pictureGridview == null) {
        break missingId;
      }

      id = R.id.rl_quick_bottom;
      RelativeLayout rlQuickBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlQuickBottom == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      BLTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_photo_red_point;
      TextView tvPhotoRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoRedPoint == null) {
        break missingId;
      }

      id = R.id.tv_picture_size;
      TextView tvPictureSize = ViewBindings.findChildViewById(rootView, id);
      if (tvPictureSize == null) {
        break missingId;
      }

      id = R.id.tv_voice_red_point;
      TextView tvVoiceRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceRedPoint == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view. The cast requires the layout root to be
      // a LinearLayout.
      return new FragmentWriteExBinding((LinearLayout) rootView, etContent, ivPhoto, ivVoice,
          llPictrues, llRizhiVoice2, pageControlPictrues, pictureGridview, rlQuickBottom, tvOk,
          tvPhotoRedPoint, tvPictureSize, tvVoiceRedPoint);
    }
    // Turns the numeric id left by the failing lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
