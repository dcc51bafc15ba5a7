/*
 * Holds the fourteen views of the home top bar layout, including an AsyncImageView, in typed final
 * fields. inflate puts the layout's views into a caller-supplied parent and binds that parent, so
 * the parent serves as the root. bind resolves each id in a fixed order and builds the binding
 * only when all fourteen are found. Otherwise it throws a NullPointerException naming the first
 * missing resource, so no instance exists with a null field.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class QunHome6TopBarBinding implements ViewBinding {
  /**
   * After inflate this is the parent passed in, because the layout's views are attached to it
   * rather than returned as a separate root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivMembers;

  /**
   * Typed as the app's own image view; a view with this id of any other class makes the assignment
   * in bind throw ClassCastException.
   */
  @NonNull
  public final AsyncImageView ivQunIcon;

  @NonNull
  public final ImageView ivSet;

  @NonNull
  public final RelativeLayout qunTitle;

  @NonNull
  public final RelativeLayout rlBack;

  @NonNull
  public final RelativeLayout rlMultiDelTitle;

  @NonNull
  public final RelativeLayout rlNameId;

  @NonNull
  public final RelativeLayout rlQunIcon;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvMultiDelLeft;

  @NonNull
  public final TextView tvMultiDelRight;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvQunId;

  @NonNull
  public final TextView tvUnread;

  private QunHome6TopBarBinding(@NonNull View rootView, @NonNull ImageView ivMembers,
      @NonNull AsyncImageView ivQunIcon, @NonNull ImageView ivSet,
      @NonNull RelativeLayout qunTitle, @NonNull RelativeLayout rlBack,
      @NonNull RelativeLayout rlMultiDelTitle, @NonNull RelativeLayout rlNameId,
      @NonNull RelativeLayout rlQunIcon, @NonNull TextView tvBack,
      @NonNull TextView tvMultiDelLeft, @NonNull TextView tvMultiDelRight,
      @NonNull TextView tvName, @NonNull TextView tvQunId, @NonNull TextView tvUnread) {
    this.rootView = rootView;
    this.ivMembers = ivMembers;
    this.ivQunIcon = ivQunIcon;
    this.ivSet = ivSet;
    this.qunTitle = qunTitle;
    this.rlBack = rlBack;
    this.rlMultiDelTitle = rlMultiDelTitle;
    this.rlNameId = rlNameId;
    this.rlQunIcon = rlQunIcon;
    this.tvBack = tvBack;
    this.tvMultiDelLeft = tvMultiDelLeft;
    this.tvMultiDelRight = tvMultiDelRight;
    this.tvName = tvName;
    this.tvQunId = tvQunId;
    this.tvUnread = tvUnread;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Always attaches to parent, so a parent is required; the binding wraps that parent, not a new
   * view.
   */
  @NonNull
  public static QunHome6TopBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with the message "parent" instead of letting inflate run without a root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null root with this two-argument overload attaches the inflated views to parent, which
    // is why the return value is not kept.
    inflater.inflate(R.layout.qun_home6_top_bar, parent);
    return bind(parent);
  }

  /**
   * findChildViewById is generic, so each result is cast to the declared local type at assignment;
   * a null result jumps out of the block with id still holding the id being looked for.
   */
  @NonNull
  public static QunHome6TopBarBinding bind(@NonNull View rootView) {
    // A missing view leaves the block early so its id can be reported below.
    int id;
    missingId: {
      id = R.id.iv_members;
      ImageView ivMembers = ViewBindings.findChildViewById(rootView, id);
      if (ivMembers == null) {
        break missingId;
      }

      id = R.id.iv_qun_icon;
      AsyncImageView ivQunIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivQunIcon == null) {
        break missingId;
      }

      id = R.id.iv_set;
      ImageView ivSet = ViewBindings.findChildViewById(rootView, id);
      if (ivSet == null) {
        break missingId;
      }

      id = R.id.qun_title;
      RelativeLayout qunTitle = ViewBindings.findChildViewById(rootView, id);
      if (qunTitle == null) {
        break missingId;
      }

      id = R.id.rl_back;
      RelativeLayout rlBack = ViewBindings.findChildViewById(rootView, id);
      if (rlBack == null) {
        break missingId;
      }

      id = R.id.rl_multi_del_title;
      RelativeLayout rlMultiDelTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlMultiDelTitle == null) {
        break missingId;
      }

      id = R.id.rl_name_id;
      RelativeLayout rlNameId = ViewBindings.findChildViewById(rootView, id);
      if (rlNameId == null) {
        break missingId;
      }

      id = R.id.rl_qun_icon;
      RelativeLayout rlQunIcon = ViewBindings.findChildViewById(rootView, id);
      if (rlQunIcon == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_multi_del_left;
      TextView tvMultiDelLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiDelLeft == null) {
        break missingId;
      }

      id = R.id.tv_multi_del_right;
      TextView tvMultiDelRight = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiDelRight == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_qun_id;
      TextView tvQunId = ViewBindings.findChildViewById(rootView, id);
      if (tvQunId == null) {
        break missingId;
      }

      id = R.id.tv_unread;
      TextView tvUnread = ViewBindings.findChildViewById(rootView, id);
      if (tvUnread == null) {
        break missingId;
      }

      // Several parameters share the type TextView or RelativeLayout, so this argument order must
      // match the constructor's order exactly; a swap would still compile but would store views in
      // the wrong fields.
      return new QunHome6TopBarBinding(rootView, ivMembers, ivQunIcon, ivSet, qunTitle, rlBack,
          rlMultiDelTitle, rlNameId, rlQunIcon, tvBack, tvMultiDelLeft, tvMultiDelRight, tvName,
          tvQunId, tvUnread);
    }
    // id holds the last id tried, so the message names exactly the view that was missing, for
    // example one ending in id/rl_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
