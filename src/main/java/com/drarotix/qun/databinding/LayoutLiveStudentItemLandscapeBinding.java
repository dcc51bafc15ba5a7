/*
 * Binds the landscape student list item, a RelativeLayout root, to the same set of typed children
 * as the portrait item: count-down view, photo, video and more icons, content row, five text views
 * and a divider. The inflate overloads load the landscape layout and delegate to bind. bind checks
 * the eleven children in a fixed order, publishes the root again as rootLayout, and throws a
 * NullPointerException naming the first id it cannot find.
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
import com.drarotix.qun.activity.room.interact.widget.CountDownView;
import com.drarotix.qun.view.AsyncImageView;

public final class LayoutLiveStudentItemLandscapeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CountDownView flCountDown;

  @NonNull
  public final AsyncImageView imgPhoto;

  @NonNull
  public final ImageView imgVideo;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Refers to the root itself; bind takes it by casting rootView, not by a lookup.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView tvClass;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRole;

  @NonNull
  public final TextView tvTime;

  /**
   * Typed only as View, so the divider may be of any view class.
   */
  @NonNull
  public final View vLine;

  private LayoutLiveStudentItemLandscapeBinding(@NonNull RelativeLayout rootView,
      @NonNull CountDownView flCountDown, @NonNull AsyncImageView imgPhoto,
      @NonNull ImageView imgVideo, @NonNull ImageView ivMore, @NonNull LinearLayout llContent,
      @NonNull RelativeLayout rootLayout, @NonNull TextView tvClass, @NonNull TextView tvDevice,
      @NonNull TextView tvName, @NonNull TextView tvRole, @NonNull TextView tvTime,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.flCountDown = flCountDown;
    this.imgPhoto = imgPhoto;
    this.imgVideo = imgVideo;
    this.ivMore = ivMore;
    this.llContent = llContent;
    this.rootLayout = rootLayout;
    this.tvClass = tvClass;
    this.tvDevice = tvDevice;
    this.tvName = tvName;
    this.tvRole = tvRole;
    this.tvTime = tvTime;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveStudentItemLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveStudentItemLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false sizes the root for that parent while returning the root
    // itself; attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_live_student_item_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveStudentItemLandscapeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Every failed lookup jumps out of this block, skipping the return, so the throw below runs
    // only with id holding the child that was absent.
    missingId: {
      id = R.id.fl_count_down;
      CountDownView flCountDown = ViewBindings.findChildViewById(rootView, id);
      if (flCountDown == null) {
        break missingId;
      }

      id = R.id.img_photo;
      AsyncImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      id = R.id.img_video;
      ImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // A cast rather than a lookup, because this view is the root; id keeps the previous value,
      // so a root of the wrong type throws ClassCastException instead of the missing-view message.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.tv_class;
      TextView tvClass = ViewBindings.findChildViewById(rootView, id);
      if (tvClass == null) {
        break missingId;
      }

      id = R.id.tv_device;
      TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_role;
      TextView tvRole = ViewBindings.findChildViewById(rootView, id);
      if (tvRole == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned views; if img_video and v_line were both
      // missing, control would already have left at img_video.
      return new LayoutLiveStudentItemLandscapeBinding((RelativeLayout) rootView, flCountDown,
          imgPhoto, imgVideo, ivMore, llContent, rootLayout, tvClass, tvDevice, tvName, tvRole,
          tvTime, vLine);
    }
    // getResourceName produces the package:type/entry name for the failed int id, for example one
    // ending in id/tv_role, which is joined onto the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
