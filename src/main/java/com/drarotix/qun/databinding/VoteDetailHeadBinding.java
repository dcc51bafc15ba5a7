/*
 * Binds the header of a vote detail screen: a user icon, a teacher-identity image, a nested
 * user-info layout, and account, nickname and two further text views. Callers either inflate the
 * layout and bind it in one step through an inflate overload, or bind a view they already have.
 * bind finds every child once and keeps the references in final fields. The RelativeLayout root is
 * exposed twice, privately through getRoot and publicly as rlContainer, and both refer to the same
 * object.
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

public final class VoteDetailHeadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView aivUserIcon;

  @NonNull
  public final ImageView ivIdentifyTeacher;

  /**
   * Although its name starts with ll, this child is bound as a RelativeLayout. Code that casts it
   * to a LinearLayout would fail.
   */
  @NonNull
  public final RelativeLayout llUserMsg;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvUserNick;

  @NonNull
  public final TextView userQunSrc;

  /**
   * This second text view is a separate child with its own ID, distinct from userQunSrc.
   */
  @NonNull
  public final TextView userQunSrc1;

  private VoteDetailHeadBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView aivUserIcon, @NonNull ImageView ivIdentifyTeacher,
      @NonNull RelativeLayout llUserMsg, @NonNull RelativeLayout rlContainer,
      @NonNull TextView tvAccount, @NonNull TextView tvUserNick, @NonNull TextView userQunSrc,
      @NonNull TextView userQunSrc1) {
    this.rootView = rootView;
    this.aivUserIcon = aivUserIcon;
    this.ivIdentifyTeacher = ivIdentifyTeacher;
    this.llUserMsg = llUserMsg;
    this.rlContainer = rlContainer;
    this.tvAccount = tvAccount;
    this.tvUserNick = tvUserNick;
    this.userQunSrc = userQunSrc;
    this.userQunSrc1 = userQunSrc1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoteDetailHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflating with no parent and no attachment, so the root has no parent
    // layout params until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoteDetailHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the layout params come from parent while the attach
    // step stays explicit. When attachToParent is true, parent must be non-null for addView to
    // succeed.
    View root = inflater.inflate(R.layout.vote_detail_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoteDetailHeadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in a fixed order: icon, teacher image, user-info layout, account, nickname, then
    // the two source texts. The first one that returns null ends the block, and id still names it.
    missingId: {
      id = R.id.aiv_user_icon;
      AsyncImageView aivUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (aivUserIcon == null) {
        break missingId;
      }

      id = R.id.iv_identify_teacher;
      ImageView ivIdentifyTeacher = ViewBindings.findChildViewById(rootView, id);
      if (ivIdentifyTeacher == null) {
        break missingId;
      }

      id = R.id.ll_user_msg;
      RelativeLayout llUserMsg = ViewBindings.findChildViewById(rootView, id);
      if (llUserMsg == null) {
        break missingId;
      }

      // The container is the root itself, taken by cast rather than lookup. A root that is not a
      // RelativeLayout throws ClassCastException here, after the first three children have already
      // been found.
      RelativeLayout rlContainer = (RelativeLayout) rootView;

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_user_nick;
      TextView tvUserNick = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNick == null) {
        break missingId;
      }

      id = R.id.user_qun_src;
      TextView userQunSrc = ViewBindings.findChildViewById(rootView, id);
      if (userQunSrc == null) {
        break missingId;
      }

      id = R.id.user_qun_src_1;
      TextView userQunSrc1 = ViewBindings.findChildViewById(rootView, id);
      if (userQunSrc1 == null) {
        break missingId;
      }

      return new VoteDetailHeadBinding((RelativeLayout) rootView, aivUserIcon, ivIdentifyTeacher,
          llUserMsg, rlContainer, tvAccount, tvUserNick, userQunSrc, userQunSrc1);
    }
    // The resource name is resolved only on this failure path. For example, a missing tv_account
    // yields a message that ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
