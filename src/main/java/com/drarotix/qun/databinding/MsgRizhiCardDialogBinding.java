/*
 * Binds the msg_rizhi_card_dialog layout. bind looks up eleven children under the LinearLayout
 * root and stops at the first one it cannot find. These are two buttons, an AsyncImageView, three
 * ImageViews, a nested LinearLayout and four text views. Both inflate overloads route through
 * bind, so a binding only exists once all eleven have been found. The private constructor then
 * stores them in final fields, so the binding always refers to the same views.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class MsgRizhiCardDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final AsyncImageView ivQunIcon;

  /**
   * Declared as a plain ImageView. A view of any ImageView subclass with this ID is accepted, but
   * a view of another type fails in bind with ClassCastException.
   */
  @NonNull
  public final ImageView ivTopWeiboTypeTag;

  @NonNull
  public final ImageView ivVoteIcon0;

  @NonNull
  public final ImageView ivVoteIcon1;

  /**
   * bind searches below each child of the root, so llVoteRoot and the vote views it may contain
   * need not be direct children of the root.
   */
  @NonNull
  public final LinearLayout llVoteRoot;

  /**
   * tvOpt0 and tvOpt1 sit beside ivVoteIcon0 and ivVoteIcon1 by their matching suffixes, but bind
   * checks each of them separately.
   */
  @NonNull
  public final TextView tvOpt0;

  @NonNull
  public final TextView tvOpt1;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvVoteTitle;

  private MsgRizhiCardDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSend, @NonNull AsyncImageView ivQunIcon,
      @NonNull ImageView ivTopWeiboTypeTag, @NonNull ImageView ivVoteIcon0,
      @NonNull ImageView ivVoteIcon1, @NonNull LinearLayout llVoteRoot, @NonNull TextView tvOpt0,
      @NonNull TextView tvOpt1, @NonNull TextView tvUserName, @NonNull TextView tvVoteTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSend = btnSend;
    this.ivQunIcon = ivQunIcon;
    this.ivTopWeiboTypeTag = ivTopWeiboTypeTag;
    this.ivVoteIcon0 = ivVoteIcon0;
    this.ivVoteIcon1 = ivVoteIcon1;
    this.llVoteRoot = llVoteRoot;
    this.tvOpt0 = tvOpt0;
    this.tvOpt1 = tvOpt1;
    this.tvUserName = tvUserName;
    this.tvVoteTitle = tvVoteTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgRizhiCardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgRizhiCardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The addView below attaches the root and
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.msg_rizhi_card_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgRizhiCardDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the error below.
    int id;
    // Each failed lookup leaves id set to the missing ID and breaks here. For example, if only
    // tv_vote_title is absent, ten views are found first and the error names tv_vote_title.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.iv_qun_icon;
      AsyncImageView ivQunIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivQunIcon == null) {
        break missingId;
      }

      id = R.id.iv_top_weibo_type_tag;
      ImageView ivTopWeiboTypeTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTopWeiboTypeTag == null) {
        break missingId;
      }

      id = R.id.iv_vote_icon0;
      ImageView ivVoteIcon0 = ViewBindings.findChildViewById(rootView, id);
      if (ivVoteIcon0 == null) {
        break missingId;
      }

      id = R.id.iv_vote_icon1;
      ImageView ivVoteIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivVoteIcon1 == null) {
        break missingId;
      }

      id = R.id.ll_vote_root;
      LinearLayout llVoteRoot = ViewBindings.findChildViewById(rootView, id);
      if (llVoteRoot == null) {
        break missingId;
      }

      id = R.id.tv_opt0;
      TextView tvOpt0 = ViewBindings.findChildViewById(rootView, id);
      if (tvOpt0 == null) {
        break missingId;
      }

      id = R.id.tv_opt1;
      TextView tvOpt1 = ViewBindings.findChildViewById(rootView, id);
      if (tvOpt1 == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_vote_title;
      TextView tvVoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteTitle == null) {
        break missingId;
      }

      // The unchecked cast of the root comes after all eleven lookups, so a wrongly typed root is
      // reported only once every child exists.
      return new MsgRizhiCardDialogBinding((LinearLayout) rootView, btnCancel, btnSend, ivQunIcon,
          ivTopWeiboTypeTag, ivVoteIcon0, ivVoteIcon1, llVoteRoot, tvOpt0, tvOpt1, tvUserName,
          tvVoteTitle);
    }
    // Resolves the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
