/*
 * Binds the qun_member_parents_header layout, a LinearLayout root among whose children are two
 * subtrees, each wrapped in its own QunMemberTextButtonBinding. bind walks six ids in order. For
 * each of the two subtrees it first finds the subtree's root here and then delegates to
 * QunMemberTextButtonBinding.bind. Callers therefore reach the inner button, edit text, image and
 * text views through rlParentNickname and rlParentPhoneNumber.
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

public final class QunMemberParentsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout llBody;

  /**
   * Nested holder for the rl_parent_nickname subtree; its getRoot returns the view found under
   * that id.
   */
  @NonNull
  public final QunMemberTextButtonBinding rlParentNickname;

  @NonNull
  public final QunMemberTextButtonBinding rlParentPhoneNumber;

  @NonNull
  public final RelativeLayout rlTextPlate;

  @NonNull
  public final TextView tvRelation;

  private QunMemberParentsHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImage,
      @NonNull LinearLayout llBody, @NonNull QunMemberTextButtonBinding rlParentNickname,
      @NonNull QunMemberTextButtonBinding rlParentPhoneNumber,
      @NonNull RelativeLayout rlTextPlate, @NonNull TextView tvRelation) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.llBody = llBody;
    this.rlParentNickname = rlParentNickname;
    this.rlParentPhoneNumber = rlParentPhoneNumber;
    this.rlTextPlate = rlTextPlate;
    this.tvRelation = tvRelation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunMemberParentsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunMemberParentsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qun_member_parents_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunMemberParentsHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // iv_image and rl_text_plate are also ids inside each nested subtree. Since the lookup
      // searches depth-first through the whole tree under the root, the view returned is the first
      // with that id in child order.
      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ll_body;
      LinearLayout llBody = ViewBindings.findChildViewById(rootView, id);
      if (llBody == null) {
        break missingId;
      }

      id = R.id.rl_parent_nickname;
      // Only the subtree's root is needed here, so it is kept as a plain View; the typed children
      // come from the nested bind.
      View rlParentNickname = ViewBindings.findChildViewById(rootView, id);
      if (rlParentNickname == null) {
        break missingId;
      }
      // The nested bind runs its own checks and throws its own NullPointerException naming an
      // inner id, such as et_text, if the subtree lacks one. In that case the ids after this one
      // are never checked here.
      QunMemberTextButtonBinding binding_rlParentNickname = QunMemberTextButtonBinding.bind(rlParentNickname);

      id = R.id.rl_parent_phone_number;
      View rlParentPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (rlParentPhoneNumber == null) {
        break missingId;
      }
      // Searching from this subtree's root keeps the nested lookups scoped. The inner ids shared
      // by both subtrees therefore resolve to this subtree's views and not to the nickname
      // subtree's views.
      QunMemberTextButtonBinding binding_rlParentPhoneNumber = QunMemberTextButtonBinding.bind(rlParentPhoneNumber);

      id = R.id.rl_text_plate;
      RelativeLayout rlTextPlate = ViewBindings.findChildViewById(rootView, id);
      if (rlTextPlate == null) {
        break missingId;
      }

      id = R.id.tv_relation;
      TextView tvRelation = ViewBindings.findChildViewById(rootView, id);
      if (tvRelation == null) {
        break missingId;
      }

      return new QunMemberParentsHeaderBinding((LinearLayout) rootView, ivImage, llBody,
          binding_rlParentNickname, binding_rlParentPhoneNumber, rlTextPlate, tvRelation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
