/*
 * Binds the list row layout for a group game entry: a RelativeLayout root with an image, icon
 * views, address, time and title containers and several text views. inflate creates the tree from
 * R.layout.group_game_list_content_item and hands it to bind. bind resolves thirteen children by
 * id in order and then calls the private constructor. One field, rlGroupGameListContentItem, is
 * the root itself rather than a found child, so the root is exposed under two names.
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

public final class GroupGameListContentItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView aviQunSportListIcon;

  @NonNull
  public final ImageView ivQunSportAddressIcon;

  @NonNull
  public final ImageView ivQunSportTimeIcon;

  @NonNull
  public final RelativeLayout rlGroupGameAddress;

  @NonNull
  public final RelativeLayout rlQunSportListContent;

  /**
   * The same object as rootView; getRoot and this field are interchangeable, and a change made
   * through one shows through the other.
   */
  @NonNull
  public final RelativeLayout rlGroupGameListContentItem;

  @NonNull
  public final RelativeLayout rlQunSportTime;

  @NonNull
  public final RelativeLayout rvGroupGameTitle;

  @NonNull
  public final TextView tvGroupGameListAddress;

  @NonNull
  public final TextView tvGroupGameTitle;

  @NonNull
  public final TextView tvQunSportIsDelete;

  @NonNull
  public final TextView tvQunSportListAppliedStatus;

  @NonNull
  public final TextView tvQunSportListApplyStatus;

  @NonNull
  public final TextView tvQunSportListTime;

  /**
   * Five RelativeLayout parameters and then five TextView parameters sit in a row. The order here
   * must match the call in bind exactly, since a swap still compiles and binds the wrong views.
   */
  private GroupGameListContentItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView aviQunSportListIcon, @NonNull ImageView ivQunSportAddressIcon,
      @NonNull ImageView ivQunSportTimeIcon, @NonNull RelativeLayout rlGroupGameAddress,
      @NonNull RelativeLayout rlQunSportListContent,
      @NonNull RelativeLayout rlGroupGameListContentItem, @NonNull RelativeLayout rlQunSportTime,
      @NonNull RelativeLayout rvGroupGameTitle, @NonNull TextView tvGroupGameListAddress,
      @NonNull TextView tvGroupGameTitle, @NonNull TextView tvQunSportIsDelete,
      @NonNull TextView tvQunSportListAppliedStatus, @NonNull TextView tvQunSportListApplyStatus,
      @NonNull TextView tvQunSportListTime) {
    this.rootView = rootView;
    this.aviQunSportListIcon = aviQunSportListIcon;
    this.ivQunSportAddressIcon = ivQunSportAddressIcon;
    this.ivQunSportTimeIcon = ivQunSportTimeIcon;
    this.rlGroupGameAddress = rlGroupGameAddress;
    this.rlQunSportListContent = rlQunSportListContent;
    this.rlGroupGameListContentItem = rlGroupGameListContentItem;
    this.rlQunSportTime = rlQunSportTime;
    this.rvGroupGameTitle = rvGroupGameTitle;
    this.tvGroupGameListAddress = tvGroupGameListAddress;
    this.tvGroupGameTitle = tvGroupGameTitle;
    this.tvQunSportIsDelete = tvQunSportIsDelete;
    this.tvQunSportListAppliedStatus = tvQunSportListAppliedStatus;
    this.tvQunSportListApplyStatus = tvQunSportListApplyStatus;
    this.tvQunSportListTime = tvQunSportListTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupGameListContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupGameListContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.group_game_list_content_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupGameListContentItemBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Every failed check breaks to the throw after this block, while id still holds the id being
    // searched.
    missingId: {
      id = R.id.avi_qun_sport_list_icon;
      // The generic result is cast to AsyncImageView; a view with this id but another class throws
      // ClassCastException rather than reaching the missing-view report.
      AsyncImageView aviQunSportListIcon = ViewBindings.findChildViewById(rootView, id);
      if (aviQunSportListIcon == null) {
        break missingId;
      }

      id = R.id.iv_qun_sport_address_icon;
      ImageView ivQunSportAddressIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivQunSportAddressIcon == null) {
        break missingId;
      }

      id = R.id.iv_qun_sport_time_icon;
      ImageView ivQunSportTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivQunSportTimeIcon == null) {
        break missingId;
      }

      id = R.id.rl_group_game_address;
      RelativeLayout rlGroupGameAddress = ViewBindings.findChildViewById(rootView, id);
      if (rlGroupGameAddress == null) {
        break missingId;
      }

      id = R.id.rl_qun_sport_list_content;
      RelativeLayout rlQunSportListContent = ViewBindings.findChildViewById(rootView, id);
      if (rlQunSportListContent == null) {
        break missingId;
      }

      // Taken from rootView by cast instead of searched, because findChildViewById never returns
      // rootView itself. id is not updated and still names rl_qun_sport_list_content, and this
      // step can fail only the cast, never the lookup.
      RelativeLayout rlGroupGameListContentItem = (RelativeLayout) rootView;

      id = R.id.rl_qun_sport_time;
      RelativeLayout rlQunSportTime = ViewBindings.findChildViewById(rootView, id);
      if (rlQunSportTime == null) {
        break missingId;
      }

      id = R.id.rv_group_game_title;
      RelativeLayout rvGroupGameTitle = ViewBindings.findChildViewById(rootView, id);
      if (rvGroupGameTitle == null) {
        break missingId;
      }

      id = R.id.tv_group_game_list_address;
      TextView tvGroupGameListAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupGameListAddress == null) {
        break missingId;
      }

      id = R.id.tv_group_game_title;
      TextView tvGroupGameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupGameTitle == null) {
        break missingId;
      }

      id = R.id.tv_qun_sport_is_delete;
      // Even a view that a given row never shows must exist under this id, because a missing one
      // fails the whole bind.
      TextView tvQunSportIsDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvQunSportIsDelete == null) {
        break missingId;
      }

      id = R.id.tv_qun_sport_list_applied_status;
      TextView tvQunSportListAppliedStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvQunSportListAppliedStatus == null) {
        break missingId;
      }

      id = R.id.tv_qun_sport_list_apply_status;
      TextView tvQunSportListApplyStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvQunSportListApplyStatus == null) {
        break missingId;
      }

      id = R.id.tv_qun_sport_list_time;
      TextView tvQunSportListTime = ViewBindings.findChildViewById(rootView, id);
      if (tvQunSportListTime == null) {
        break missingId;
      }

      // The root is cast again here; it is the same object already stored as
      // rlGroupGameListContentItem.
      return new GroupGameListContentItemBinding((RelativeLayout) rootView, aviQunSportListIcon,
          ivQunSportAddressIcon, ivQunSportTimeIcon, rlGroupGameAddress, rlQunSportListContent,
          rlGroupGameListContentItem, rlQunSportTime, rvGroupGameTitle, tvGroupGameListAddress,
          tvGroupGameTitle, tvQunSportIsDelete, tvQunSportListAppliedStatus,
          tvQunSportListApplyStatus, tvQunSportListTime);
    }
    // For example, if rl_qun_sport_time is missing, the break leaves id set to
    // R.id.rl_qun_sport_time and the message names com.drarotix.qun:id/rl_qun_sport_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
