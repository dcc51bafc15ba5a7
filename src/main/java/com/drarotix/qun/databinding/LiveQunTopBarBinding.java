/*
 * Gives typed access to the nine required views of the live_qun_top_bar layout. inflate puts the
 * layout directly into a parent the caller supplies and binds that parent, so the root is the
 * parent and is typed as View. bind checks each id in a fixed order and throws on the first one it
 * cannot find, naming it by its resource name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LiveQunTopBarBinding implements ViewBinding {
  /**
   * Whatever view bind received, which through inflate is the caller's parent. It is never cast to
   * any layout class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivCommonSet;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final ImageView ivMembers;

  @NonNull
  public final ImageView ivShare;

  /**
   * The lookup result is cast to ConstraintLayout, so the view under rl_name_id must be a
   * ConstraintLayout or a subclass of one, or bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rlNameId;

  @NonNull
  public final TextView tvClassName;

  @NonNull
  public final TextView tvQunName;

  @NonNull
  public final TextView tvUnread;

  private LiveQunTopBarBinding(@NonNull View rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivCommonSet, @NonNull ImageView ivFavorite, @NonNull ImageView ivMembers,
      @NonNull ImageView ivShare, @NonNull ConstraintLayout rlNameId,
      @NonNull TextView tvClassName, @NonNull TextView tvQunName, @NonNull TextView tvUnread) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivCommonSet = ivCommonSet;
    this.ivFavorite = ivFavorite;
    this.ivMembers = ivMembers;
    this.ivShare = ivShare;
    this.rlNameId = rlNameId;
    this.tvClassName = tvClassName;
    this.tvQunName = tvQunName;
    this.tvUnread = tvUnread;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates live_qun_top_bar into parent with attachment, which returns parent, and then binds
   * parent. A null parent is rejected up front with a NullPointerException naming it, since no
   * detached form exists.
   */
  @NonNull
  public static LiveQunTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.live_qun_top_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveQunTopBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The lookups run in this order: iv_arrow, iv_common_set, ivFavorite, ivMembers, iv_share,
    // rl_name_id, tv_class_name, tv_qun_name and tv_unread. The ids are used exactly as declared
    // in R, mixed naming included, so renaming one in the layout breaks the matching lookup here.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_common_set;
      ImageView ivCommonSet = ViewBindings.findChildViewById(rootView, id);
      if (ivCommonSet == null) {
        break missingId;
      }

      id = R.id.ivFavorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.ivMembers;
      ImageView ivMembers = ViewBindings.findChildViewById(rootView, id);
      if (ivMembers == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.rl_name_id;
      ConstraintLayout rlNameId = ViewBindings.findChildViewById(rootView, id);
      if (rlNameId == null) {
        break missingId;
      }

      id = R.id.tv_class_name;
      TextView tvClassName = ViewBindings.findChildViewById(rootView, id);
      if (tvClassName == null) {
        break missingId;
      }

      id = R.id.tv_qun_name;
      TextView tvQunName = ViewBindings.findChildViewById(rootView, id);
      if (tvQunName == null) {
        break missingId;
      }

      id = R.id.tv_unread;
      TextView tvUnread = ViewBindings.findChildViewById(rootView, id);
      if (tvUnread == null) {
        break missingId;
      }

      // Reached only when all nine views were found. rootView is passed on uncast.
      return new LiveQunTopBarBinding(rootView, ivArrow, ivCommonSet, ivFavorite, ivMembers, ivShare,
          rlNameId, tvClassName, tvQunName, tvUnread);
    }
    // For example, if tv_unread is missing, the first eight lookups succeed, id ends as
    // R.id.tv_unread, and the exception message carries that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
