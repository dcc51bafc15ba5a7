/*
 * Gives typed access to the twelve required children of the header_banner_album layout, plus its
 * RelativeLayout root. The inflate overloads inflate the layout and pass the root to bind. bind
 * searches each child by id in a fixed order and builds the instance through the private
 * constructor only after every lookup succeeds. The first child that is absent stops the search
 * with a NullPointerException that carries that child's resource name. The instance keeps no other
 * state.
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

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;

public final class HeaderBannerAlbumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivProgress;

  @NonNull
  public final LinearLayout llChannel;

  @NonNull
  public final LinearLayout llayoutTransfer;

  @NonNull
  public final LinearLayout llayoutUpload;

  @NonNull
  public final ImageView pbProgressBar;

  @NonNull
  public final ImageView qunHomeIcon;

  @NonNull
  public final RelativeLayout rlHeaderNet;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final FontSizeTextView tvForward;

  @NonNull
  public final FontSizeTextView tvUpload;

  @NonNull
  public final TextView tvWarn;

  /**
   * Private, so instances come only from bind or from the inflate overloads that call it. The
   * thirteen arguments are stored as final fields and never reassigned.
   */
  private HeaderBannerAlbumBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull ImageView ivProgress, @NonNull LinearLayout llChannel,
      @NonNull LinearLayout llayoutTransfer, @NonNull LinearLayout llayoutUpload,
      @NonNull ImageView pbProgressBar, @NonNull ImageView qunHomeIcon,
      @NonNull RelativeLayout rlHeaderNet, @NonNull TextView tvDetail,
      @NonNull FontSizeTextView tvForward, @NonNull FontSizeTextView tvUpload,
      @NonNull TextView tvWarn) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.ivProgress = ivProgress;
    this.llChannel = llChannel;
    this.llayoutTransfer = llayoutTransfer;
    this.llayoutUpload = llayoutUpload;
    this.pbProgressBar = pbProgressBar;
    this.qunHomeIcon = qunHomeIcon;
    this.rlHeaderNet = rlHeaderNet;
    this.tvDetail = tvDetail;
    this.tvForward = tvForward;
    this.tvUpload = tvUpload;
    this.tvWarn = tvWarn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBannerAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderBannerAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the parent only supplies layout parameters. The root is added
    // afterwards when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.header_banner_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBannerAlbumBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id naming the view that was missing. For
    // example, if tv_detail is absent, the message names tv_detail and the lookups for tv_forward,
    // tv_upload and tv_warn are skipped.
    missingId: {
      // The field imageView comes from the id imageView1. The names differ, so search by the id
      // when tracing this view in the layout.
      id = R.id.imageView1;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_progress;
      ImageView ivProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivProgress == null) {
        break missingId;
      }

      id = R.id.ll_channel;
      LinearLayout llChannel = ViewBindings.findChildViewById(rootView, id);
      if (llChannel == null) {
        break missingId;
      }

      id = R.id.llayout_transfer;
      LinearLayout llayoutTransfer = ViewBindings.findChildViewById(rootView, id);
      if (llayoutTransfer == null) {
        break missingId;
      }

      id = R.id.llayout_upload;
      LinearLayout llayoutUpload = ViewBindings.findChildViewById(rootView, id);
      if (llayoutUpload == null) {
        break missingId;
      }

      id = R.id.pb_progressBar;
      ImageView pbProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (pbProgressBar == null) {
        break missingId;
      }

      id = R.id.qun_home_icon;
      ImageView qunHomeIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunHomeIcon == null) {
        break missingId;
      }

      id = R.id.rl_header_net;
      RelativeLayout rlHeaderNet = ViewBindings.findChildViewById(rootView, id);
      if (rlHeaderNet == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_forward;
      FontSizeTextView tvForward = ViewBindings.findChildViewById(rootView, id);
      if (tvForward == null) {
        break missingId;
      }

      id = R.id.tv_upload;
      FontSizeTextView tvUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvUpload == null) {
        break missingId;
      }

      id = R.id.tv_warn;
      TextView tvWarn = ViewBindings.findChildViewById(rootView, id);
      if (tvWarn == null) {
        break missingId;
      }

      // Reached only after all twelve lookups return non-null. The cast requires the layout root
      // to be a RelativeLayout, or a ClassCastException is thrown.
      return new HeaderBannerAlbumBinding((RelativeLayout) rootView, imageView, ivProgress,
          llChannel, llayoutTransfer, llayoutUpload, pbProgressBar, qunHomeIcon, rlHeaderNet,
          tvDetail, tvForward, tvUpload, tvWarn);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message shows
    // the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
