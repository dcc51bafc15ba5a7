/*
 * Binds the views of layout_choice_ex_toolbar to typed fields, but the binding has no root of its
 * own: inflate adds the layout's views straight into the given parent and then binds parent
 * itself. bind walks the required descendants in a fixed order and stops at the first absent one
 * with a NullPointerException naming its id. Only when all are found does the private constructor
 * store them. getRoot returns parent, and lookups search everything under it, including views that
 * were already there.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.widget.RecordLayout;
import com.drarotix.qun.activity.weibo.widget.SelectExpressionLayout;
import com.drarotix.qun.activity.weibo.widget.SelectImagesLayout;
import com.drarotix.qun.activity.weibo.widget.VideoPlayLayout;

public final class LayoutChoiceExToolbarBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever container the views were inflated into, not
   * a view defined by the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivWeiboat;

  @NonNull
  public final ImageView ivWeiboexpress;

  @NonNull
  public final ImageView ivWeibofile;

  @NonNull
  public final ImageView ivWeibophoto;

  @NonNull
  public final ImageView ivWeibovideo;

  @NonNull
  public final ImageView ivWeibovoice;

  /**
   * Filled from the view with id linear1, not from an id matching this field's name.
   */
  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final LottieAnimationView lottieVoice;

  @NonNull
  public final RecordLayout recordLayout;

  @NonNull
  public final RelativeLayout rlQuickAt;

  @NonNull
  public final RelativeLayout rlWeibofile;

  @NonNull
  public final RelativeLayout rlWeibovideo;

  @NonNull
  public final RelativeLayout rlWeibovoice;

  @NonNull
  public final SelectImagesLayout silImages;

  @NonNull
  public final SelectExpressionLayout slExpression;

  @NonNull
  public final TextView tvFileCount;

  @NonNull
  public final TextView tvPhotoCount;

  @NonNull
  public final TextView tvVideoCount;

  @NonNull
  public final TextView tvVoiceCount;

  @NonNull
  public final VideoPlayLayout vplVideo;

  /**
   * Private: instances come only from bind, after each lookup has passed its null check.
   */
  private LayoutChoiceExToolbarBinding(@NonNull View rootView, @NonNull ImageView ivWeiboat,
      @NonNull ImageView ivWeiboexpress, @NonNull ImageView ivWeibofile,
      @NonNull ImageView ivWeibophoto, @NonNull ImageView ivWeibovideo,
      @NonNull ImageView ivWeibovoice, @NonNull LinearLayout linearContainer,
      @NonNull LottieAnimationView lottieVoice, @NonNull RecordLayout recordLayout,
      @NonNull RelativeLayout rlQuickAt, @NonNull RelativeLayout rlWeibofile,
      @NonNull RelativeLayout rlWeibovideo, @NonNull RelativeLayout rlWeibovoice,
      @NonNull SelectImagesLayout silImages, @NonNull SelectExpressionLayout slExpression,
      @NonNull TextView tvFileCount, @NonNull TextView tvPhotoCount, @NonNull TextView tvVideoCount,
      @NonNull TextView tvVoiceCount, @NonNull VideoPlayLayout vplVideo) {
    this.rootView = rootView;
    this.ivWeiboat = ivWeiboat;
    this.ivWeiboexpress = ivWeiboexpress;
    this.ivWeibofile = ivWeibofile;
    this.ivWeibophoto = ivWeibophoto;
    this.ivWeibovideo = ivWeibovideo;
    this.ivWeibovoice = ivWeibovoice;
    this.linearContainer = linearContainer;
    this.lottieVoice = lottieVoice;
    this.recordLayout = recordLayout;
    this.rlQuickAt = rlQuickAt;
    this.rlWeibofile = rlWeibofile;
    this.rlWeibovideo = rlWeibovideo;
    this.rlWeibovoice = rlWeibovoice;
    this.silImages = silImages;
    this.slExpression = slExpression;
    this.tvFileCount = tvFileCount;
    this.tvPhotoCount = tvPhotoCount;
    this.tvVideoCount = tvVideoCount;
    this.tvVoiceCount = tvVoiceCount;
    this.vplVideo = vplVideo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parentless overload, since the layout's views need a container; parent is required
   * and is always attached to.
   */
  @NonNull
  public static LayoutChoiceExToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so this explicit check makes a null
    // parent fail with a clear message before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent because parent is non-null.
    // Its return value is not needed, since bind works from parent.
    inflater.inflate(R.layout.layout_choice_ex_toolbar, parent);
    // Binding parent rather than an inflated root means getRoot() returns the caller's container.
    return bind(parent);
  }

  /**
   * No cast is applied to the root, so any ViewGroup whose descendants include all the ids binds.
   * A root that is not a ViewGroup finds nothing and is reported as missing iv_weiboat.
   */
  @NonNull
  public static LayoutChoiceExToolbarBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; breaks out with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.iv_weiboat;
      // Only descendants of rootView are searched, and the first match in child order wins. If
      // parent already held a view with one of these ids before inflation, that earlier child may
      // be bound instead.
      ImageView ivWeiboat = ViewBindings.findChildViewById(rootView, id);
      if (ivWeiboat == null) {
        break missingId;
      }

      id = R.id.iv_weiboexpress;
      ImageView ivWeiboexpress = ViewBindings.findChildViewById(rootView, id);
      if (ivWeiboexpress == null) {
        break missingId;
      }

      id = R.id.iv_weibofile;
      ImageView ivWeibofile = ViewBindings.findChildViewById(rootView, id);
      if (ivWeibofile == null) {
        break missingId;
      }

      id = R.id.iv_weibophoto;
      ImageView ivWeibophoto = ViewBindings.findChildViewById(rootView, id);
      if (ivWeibophoto == null) {
        break missingId;
      }

      id = R.id.iv_weibovideo;
      ImageView ivWeibovideo = ViewBindings.findChildViewById(rootView, id);
      if (ivWeibovideo == null) {
        break missingId;
      }

      id = R.id.iv_weibovoice;
      ImageView ivWeibovoice = ViewBindings.findChildViewById(rootView, id);
      if (ivWeibovoice == null) {
        break missingId;
      }

      // If this view is absent, the message reports linear1, not linearContainer.
      id = R.id.linear1;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = R.id.lottie_voice;
      LottieAnimationView lottieVoice = ViewBindings.findChildViewById(rootView, id);
      if (lottieVoice == null) {
        break missingId;
      }

      id = R.id.recordLayout;
      // A view with this id that is not a RecordLayout throws ClassCastException on assignment
      // rather than the missing-view error; the same holds for each custom layout type checked
      // below.
      RecordLayout recordLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordLayout == null) {
        break missingId;
      }

      id = R.id.rl_quick_at;
      RelativeLayout rlQuickAt = ViewBindings.findChildViewById(rootView, id);
      if (rlQuickAt == null) {
        break missingId;
      }

      id = R.id.rl_weibofile;
      RelativeLayout rlWeibofile = ViewBindings.findChildViewById(rootView, id);
      if (rlWeibofile == null) {
        break missingId;
      }

      id = R.id.rl_weibovideo;
      RelativeLayout rlWeibovideo = ViewBindings.findChildViewById(rootView, id);
      if (rlWeibovideo == null) {
        break missingId;
      }

      id = R.id.rl_weibovoice;
      RelativeLayout rlWeibovoice = ViewBindings.findChildViewById(rootView, id);
      if (rlWeibovoice == null) {
        break missingId;
      }

      id = R.id.sil_images;
      SelectImagesLayout silImages = ViewBindings.findChildViewById(rootView, id);
      if (silImages == null) {
        break missingId;
      }

      id = R.id.sl_expression;
      SelectExpressionLayout slExpression = ViewBindings.findChildViewById(rootView, id);
      if (slExpression == null) {
        break missingId;
      }

      id = R.id.tv_file_count;
      TextView tvFileCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFileCount == null) {
        break missingId;
      }

      id = R.id.tv_photo_count;
      TextView tvPhotoCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoCount == null) {
        break missingId;
      }

      id = R.id.tv_video_count;
      TextView tvVideoCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoCount == null) {
        break missingId;
      }

      id = R.id.tv_voice_count;
      TextView tvVoiceCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceCount == null) {
        break missingId;
      }

      id = R.id.vpl_video;
      VideoPlayLayout vplVideo = ViewBindings.findChildViewById(rootView, id);
      if (vplVideo == null) {
        break missingId;
      }

      // rootView is passed uncast, so no ClassCastException can come from the root here.
      return new LayoutChoiceExToolbarBinding(rootView, ivWeiboat, ivWeiboexpress, ivWeibofile,
          ivWeibophoto, ivWeibovideo, ivWeibovoice, linearContainer, lottieVoice, recordLayout,
          rlQuickAt, rlWeibofile, rlWeibovideo, rlWeibovoice, silImages, slExpression, tvFileCount,
          tvPhotoCount, tvVideoCount, tvVoiceCount, vplVideo);
    }
    // For example, if every view up to sl_expression is found but tv_file_count is absent, id
    // holds R.id.tv_file_count, and getResourceName yields its full name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
