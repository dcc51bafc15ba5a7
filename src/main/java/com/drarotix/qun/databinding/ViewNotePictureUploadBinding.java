/*
 * Binds the picture-upload view, whose content is inflated straight into a parent the caller
 * supplies. The only inflate overload adds the layout to that parent and then binds against the
 * parent, so getRoot returns the parent rather than a root of the layout's own. bind collects
 * twenty-two child views in a fixed order. It then either builds the binding or throws with the
 * name of the first id it could not find.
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

import com.drarotix.qun.R;

public final class ViewNotePictureUploadBinding implements ViewBinding {
  /**
   * This is typed as plain View because it is whatever view bind received. After inflate, it is
   * the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView iv01;

  @NonNull
  public final ImageView iv02;

  @NonNull
  public final ImageView iv03;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPre;

  @NonNull
  public final LinearLayout ll01;

  @NonNull
  public final LinearLayout ll02;

  @NonNull
  public final LinearLayout ll03;

  @NonNull
  public final LinearLayout llNext;

  @NonNull
  public final LinearLayout llPre;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final RelativeLayout rlUploadFail;

  @NonNull
  public final TextView tv01;

  @NonNull
  public final TextView tv02;

  @NonNull
  public final TextView tv03;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvPre;

  @NonNull
  public final TextView tvUploadFailCancel;

  @NonNull
  public final TextView tvUploadFailRetry;

  @NonNull
  public final TextView tvUploadFailTip;

  @NonNull
  public final TextView tvUploadingNum;

  @NonNull
  public final TextView tvUploadingTip;

  private ViewNotePictureUploadBinding(@NonNull View rootView, @NonNull ImageView iv01,
      @NonNull ImageView iv02, @NonNull ImageView iv03, @NonNull ImageView ivNext,
      @NonNull ImageView ivPre, @NonNull LinearLayout ll01, @NonNull LinearLayout ll02,
      @NonNull LinearLayout ll03, @NonNull LinearLayout llNext, @NonNull LinearLayout llPre,
      @NonNull RelativeLayout rlLoading, @NonNull RelativeLayout rlUploadFail, @NonNull TextView tv01,
      @NonNull TextView tv02, @NonNull TextView tv03, @NonNull TextView tvNext,
      @NonNull TextView tvPre, @NonNull TextView tvUploadFailCancel,
      @NonNull TextView tvUploadFailRetry, @NonNull TextView tvUploadFailTip,
      @NonNull TextView tvUploadingNum, @NonNull TextView tvUploadingTip) {
    this.rootView = rootView;
    this.iv01 = iv01;
    this.iv02 = iv02;
    this.iv03 = iv03;
    this.ivNext = ivNext;
    this.ivPre = ivPre;
    this.ll01 = ll01;
    this.ll02 = ll02;
    this.ll03 = ll03;
    this.llNext = llNext;
    this.llPre = llPre;
    this.rlLoading = rlLoading;
    this.rlUploadFail = rlUploadFail;
    this.tv01 = tv01;
    this.tv02 = tv02;
    this.tv03 = tv03;
    this.tvNext = tvNext;
    this.tvPre = tvPre;
    this.tvUploadFailCancel = tvUploadFailCancel;
    this.tvUploadFailRetry = tvUploadFailRetry;
    this.tvUploadFailTip = tvUploadFailTip;
    this.tvUploadingNum = tvUploadingNum;
    this.tvUploadingTip = tvUploadingTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNotePictureUploadBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time, so this explicit test fails early, with
    // the argument's name, before the inflater is reached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // When the root is non-null, the two-argument inflate attaches the content to parent and
    // returns parent. So there is no separate addView step, and this class offers no way to
    // inflate without attaching.
    inflater.inflate(R.layout.view_note_picture_upload, parent);
    // bind receives parent, so its lookups search everything below parent, including any views
    // parent already held before this call.
    return bind(parent);
  }

  @NonNull
  public static ViewNotePictureUploadBinding bind(@NonNull View rootView) {
    // Leaving the block means id holds the first view that was not found.
    int id;
    // Checks follow field order: the three iv_0 ids, iv_next, iv_pre, then the ll_ group,
    // rl_loading, rl_upload_fail and the TextViews. For example, with every ImageView present but
    // ll_02 absent, the block breaks at ll_02 and the message names it.
    missingId: {
      id = R.id.iv_01;
      ImageView iv01 = ViewBindings.findChildViewById(rootView, id);
      if (iv01 == null) {
        break missingId;
      }

      id = R.id.iv_02;
      ImageView iv02 = ViewBindings.findChildViewById(rootView, id);
      if (iv02 == null) {
        break missingId;
      }

      id = R.id.iv_03;
      ImageView iv03 = ViewBindings.findChildViewById(rootView, id);
      if (iv03 == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_pre;
      ImageView ivPre = ViewBindings.findChildViewById(rootView, id);
      if (ivPre == null) {
        break missingId;
      }

      id = R.id.ll_01;
      LinearLayout ll01 = ViewBindings.findChildViewById(rootView, id);
      if (ll01 == null) {
        break missingId;
      }

      id = R.id.ll_02;
      LinearLayout ll02 = ViewBindings.findChildViewById(rootView, id);
      if (ll02 == null) {
        break missingId;
      }

      id = R.id.ll_03;
      LinearLayout ll03 = ViewBindings.findChildViewById(rootView, id);
      if (ll03 == null) {
        break missingId;
      }

      id = R.id.ll_next;
      LinearLayout llNext = ViewBindings.findChildViewById(rootView, id);
      if (llNext == null) {
        break missingId;
      }

      id = R.id.ll_pre;
      LinearLayout llPre = ViewBindings.findChildViewById(rootView, id);
      if (llPre == null) {
        break missingId;
      }

      id = R.id.rl_loading;
      RelativeLayout rlLoading = ViewBindings.findChildViewById(rootView, id);
      if (rlLoading == null) {
        break missingId;
      }

      // rl_upload_fail and rl_loading are both required, so the binding exists only if the tree
      // contains both of them.
      id = R.id.rl_upload_fail;
      RelativeLayout rlUploadFail = ViewBindings.findChildViewById(rootView, id);
      if (rlUploadFail == null) {
        break missingId;
      }

      id = R.id.tv_01;
      TextView tv01 = ViewBindings.findChildViewById(rootView, id);
      if (tv01 == null) {
        break missingId;
      }

      id = R.id.tv_02;
      TextView tv02 = ViewBindings.findChildViewById(rootView, id);
      if (tv02 == null) {
        break missingId;
      }

      id = R.id.tv_03;
      TextView tv03 = ViewBindings.findChildViewById(rootView, id);
      if (tv03 == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_pre;
      TextView tvPre = ViewBindings.findChildViewById(rootView, id);
      if (tvPre == null) {
        break missingId;
      }

      id = R.id.tv_upload_fail_cancel;
      TextView tvUploadFailCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadFailCancel == null) {
        break missingId;
      }

      id = R.id.tv_upload_fail_retry;
      TextView tvUploadFailRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadFailRetry == null) {
        break missingId;
      }

      id = R.id.tv_upload_fail_tip;
      TextView tvUploadFailTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadFailTip == null) {
        break missingId;
      }

      id = R.id.tv_uploading_num;
      TextView tvUploadingNum = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadingNum == null) {
        break missingId;
      }

      id = R.id.tv_uploading_tip;
      TextView tvUploadingTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadingTip == null) {
        break missingId;
      }

      // Unlike layouts with a typed root, no cast happens here. Any view whose descendants hold
      // all twenty-two ids is accepted and stored as is.
      return new ViewNotePictureUploadBinding(rootView, iv01, iv02, iv03, ivNext, ivPre, ll01, ll02,
          ll03, llNext, llPre, rlLoading, rlUploadFail, tv01, tv02, tv03, tvNext, tvPre,
          tvUploadFailCancel, tvUploadFailRetry, tvUploadFailTip, tvUploadingNum, tvUploadingTip);
    }
    // This is reached only through a break, so id still holds the first absent view's id, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
