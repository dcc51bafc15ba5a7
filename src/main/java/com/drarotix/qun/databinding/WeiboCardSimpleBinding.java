/*
 * Binds a RelativeLayout card that shows a compact weibo preview. Its children are an async image,
 * three icon images, three nested RelativeLayouts, two text views and a FlexibleRichLayout for
 * LaTeX-style text. inflate builds the tree and calls bind, which looks up all ten children by id
 * in a fixed order. The first one not found aborts bind with a NullPointerException carrying that
 * id's resource name, so callers can rely on every field being set once a binding exists.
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

import com.daquexian.flexiblerichtextview.FlexibleRichLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class WeiboCardSimpleBinding implements ViewBinding {
  /**
   * The RelativeLayout returned by getRoot; no public field aliases it here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView aviTopWeiboImg;

  @NonNull
  public final ImageView ivTopWeiboTopIcon;

  @NonNull
  public final ImageView ivTopWeiboTypeTag;

  @NonNull
  public final ImageView ivTopWeiboVideoIcon;

  @NonNull
  public final RelativeLayout rlTopWeiboBody;

  @NonNull
  public final RelativeLayout rlTopWeiboContext;

  @NonNull
  public final RelativeLayout rlTopWeiboImg;

  @NonNull
  public final TextView tvTopWeiboContext;

  @NonNull
  public final TextView tvTopWeiboIsDelete;

  /**
   * Although its name starts with tv, this field holds a FlexibleRichLayout, not a TextView.
   */
  @NonNull
  public final FlexibleRichLayout tvTopWeiboLatex;

  private WeiboCardSimpleBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView aviTopWeiboImg, @NonNull ImageView ivTopWeiboTopIcon,
      @NonNull ImageView ivTopWeiboTypeTag, @NonNull ImageView ivTopWeiboVideoIcon,
      @NonNull RelativeLayout rlTopWeiboBody, @NonNull RelativeLayout rlTopWeiboContext,
      @NonNull RelativeLayout rlTopWeiboImg, @NonNull TextView tvTopWeiboContext,
      @NonNull TextView tvTopWeiboIsDelete, @NonNull FlexibleRichLayout tvTopWeiboLatex) {
    this.rootView = rootView;
    this.aviTopWeiboImg = aviTopWeiboImg;
    this.ivTopWeiboTopIcon = ivTopWeiboTopIcon;
    this.ivTopWeiboTypeTag = ivTopWeiboTypeTag;
    this.ivTopWeiboVideoIcon = ivTopWeiboVideoIcon;
    this.rlTopWeiboBody = rlTopWeiboBody;
    this.rlTopWeiboContext = rlTopWeiboContext;
    this.rlTopWeiboImg = rlTopWeiboImg;
    this.tvTopWeiboContext = tvTopWeiboContext;
    this.tvTopWeiboIsDelete = tvTopWeiboIsDelete;
    this.tvTopWeiboLatex = tvTopWeiboLatex;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboCardSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboCardSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only layout params during inflation, so the card root itself is returned
    // for binding; it is attached with addView only when attachToParent is true, which then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.weibo_card_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboCardSimpleBinding bind(@NonNull View rootView) {
    // Before each lookup, id is set to the id being sought, so a break sends the exact missing id
    // to the throw; for example, with the first four views present and rl_top_weibo_body absent,
    // the message names rl_top_weibo_body.
    int id;
    missingId: {
      id = R.id.avi_top_weibo_img;
      AsyncImageView aviTopWeiboImg = ViewBindings.findChildViewById(rootView, id);
      if (aviTopWeiboImg == null) {
        break missingId;
      }

      id = R.id.iv_top_weibo_top_icon;
      ImageView ivTopWeiboTopIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTopWeiboTopIcon == null) {
        break missingId;
      }

      id = R.id.iv_top_weibo_type_tag;
      ImageView ivTopWeiboTypeTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTopWeiboTypeTag == null) {
        break missingId;
      }

      id = R.id.iv_top_weibo_video_icon;
      ImageView ivTopWeiboVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTopWeiboVideoIcon == null) {
        break missingId;
      }

      id = R.id.rl_top_weibo_body;
      // The three RelativeLayout containers are found by id like leaf views, so a container that
      // holds other looked-up views must itself carry its id.
      RelativeLayout rlTopWeiboBody = ViewBindings.findChildViewById(rootView, id);
      if (rlTopWeiboBody == null) {
        break missingId;
      }

      id = R.id.rl_top_weibo_context;
      RelativeLayout rlTopWeiboContext = ViewBindings.findChildViewById(rootView, id);
      if (rlTopWeiboContext == null) {
        break missingId;
      }

      id = R.id.rl_top_weibo_img;
      RelativeLayout rlTopWeiboImg = ViewBindings.findChildViewById(rootView, id);
      if (rlTopWeiboImg == null) {
        break missingId;
      }

      id = R.id.tv_top_weibo_context;
      TextView tvTopWeiboContext = ViewBindings.findChildViewById(rootView, id);
      if (tvTopWeiboContext == null) {
        break missingId;
      }

      id = R.id.tv_top_weibo_is_delete;
      TextView tvTopWeiboIsDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvTopWeiboIsDelete == null) {
        break missingId;
      }

      id = R.id.tv_top_weibo_latex;
      // The generic lookup returns the view as the declared type, so a view of another class under
      // this id fails with ClassCastException, not with the missing-view exception.
      FlexibleRichLayout tvTopWeiboLatex = ViewBindings.findChildViewById(rootView, id);
      if (tvTopWeiboLatex == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all ten lookups succeed.
      return new WeiboCardSimpleBinding((RelativeLayout) rootView, aviTopWeiboImg, ivTopWeiboTopIcon,
          ivTopWeiboTypeTag, ivTopWeiboVideoIcon, rlTopWeiboBody, rlTopWeiboContext, rlTopWeiboImg,
          tvTopWeiboContext, tvTopWeiboIsDelete, tvTopWeiboLatex);
    }
    // getResourceName turns the numeric id into its resource name, so the exception message is
    // readable.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
