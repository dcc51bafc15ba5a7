/*
 * Binds the student list item, a RelativeLayout root, to typed references for its count-down view,
 * photo, video and more icons, content row, five text views and a divider line. Either inflate
 * overload loads the layout and passes the root to bind. bind finds the children by id in order
 * and builds the binding only when all eleven lookups succeed. The root is also exposed as
 * rootLayout, and the first missing child raises a NullPointerException naming its id.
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

public final class LayoutLiveStudentItemBinding implements ViewBinding {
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
   * Same object as rootView, filled by a cast in bind rather than by a lookup.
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
   * Declared as plain View, so a view of any class carrying the v_line id satisfies the lookup.
   */
  @NonNull
  public final View vLine;

  private LayoutLiveStudentItemBinding(@NonNull RelativeLayout rootView,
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
  public static LayoutLiveStudentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveStudentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the item's own root, which bind needs; the optional
    // addView afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_live_student_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveStudentItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out of this block past the return, leaving id set to the missing
    // child for the message after it.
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

      // The root is rootLayout itself, so it is cast instead of searched for among the children;
      // id is not updated here, so a wrong root type gives a ClassCastException, not the
      // missing-view message.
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

      // Reached only when all eleven children were found; for example, a layout lacking only
      // tv_time never gets here and reports tv_time instead.
      return new LayoutLiveStudentItemBinding((RelativeLayout) rootView, flCountDown, imgPhoto,
          imgVideo, ivMore, llContent, rootLayout, tvClass, tvDevice, tvName, tvRole, tvTime,
          vLine);
    }
    // getResourceName gives the package:type/entry form of the failed id, such as a name ending in
    // id/fl_count_down when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
