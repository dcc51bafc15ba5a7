/*
 * Binds the classroom list item layout: a FrameLayout root with an AsyncImageView icon, an
 * evaluation flag image, several nested layouts and three text views. bind resolves all ten child
 * views by id in a fixed order and stores them in final fields, throwing on the first one that is
 * missing. The inflate overloads build the layout, optionally attach it, and delegate to bind.
 * Callers reach every view through the public fields instead of searching the tree themselves.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ClassroomListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AsyncImageView icon;

  /**
   * A FrameLayout found among the root's descendants, distinct from rootView itself.
   */
  @NonNull
  public final FrameLayout middle;

  @NonNull
  public final ImageView evaluationFlag;

  @NonNull
  public final LinearLayout body;

  @NonNull
  public final LinearLayout recordCount;

  @NonNull
  public final LinearLayout recordEnd;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView modify;

  @NonNull
  public final TextView topName;

  private ClassroomListItemBinding(@NonNull FrameLayout rootView, @NonNull AsyncImageView icon,
      @NonNull FrameLayout middle, @NonNull ImageView evaluationFlag,
      @NonNull LinearLayout body, @NonNull LinearLayout recordCount,
      @NonNull LinearLayout recordEnd, @NonNull RelativeLayout topLayout,
      @NonNull TextView date, @NonNull TextView modify, @NonNull TextView topName) {
    this.rootView = rootView;
    this.icon = icon;
    this.middle = middle;
    this.evaluationFlag = evaluationFlag;
    this.body = body;
    this.recordCount = recordCount;
    this.recordEnd = recordEnd;
    this.topLayout = topLayout;
    this.date = date;
    this.modify = modify;
    this.topName = topName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the inflated FrameLayout, the same object bind received.
    return rootView;
  }

  @NonNull
  public static ClassroomListItemBinding bind(@NonNull View rootView) {
    // Ten lookups share this id variable, and whichever one returns null leaves its id here for
    // the error message. A row missing tv_modify passes the first eight lookups and reports a name
    // ending in id/tv_modify.
    int id;
    missingId: {
      id = R.id.aiv_icon;
      AsyncImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.fl_middle;
      FrameLayout middle = ViewBindings.findChildViewById(rootView, id);
      if (middle == null) {
        break missingId;
      }

      id = R.id.iv_evaluation_flag;
      ImageView evaluationFlag = ViewBindings.findChildViewById(rootView, id);
      if (evaluationFlag == null) {
        break missingId;
      }

      id = R.id.ll_body;
      LinearLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.ll_record_count;
      LinearLayout recordCount = ViewBindings.findChildViewById(rootView, id);
      if (recordCount == null) {
        break missingId;
      }

      id = R.id.ll_record_end;
      LinearLayout recordEnd = ViewBindings.findChildViewById(rootView, id);
      if (recordEnd == null) {
        break missingId;
      }

      id = R.id.rl_top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.tv_modify;
      TextView modify = ViewBindings.findChildViewById(rootView, id);
      if (modify == null) {
        break missingId;
      }

      id = R.id.tv_top_name;
      TextView topName = ViewBindings.findChildViewById(rootView, id);
      if (topName == null) {
        break missingId;
      }

      // Arguments follow the lookup order. Several share a type (three LinearLayouts, three
      // TextViews), so swapping two would still compile but store the wrong view in a field.
      return new ClassroomListItemBinding((FrameLayout) rootView, icon, middle, evaluationFlag,
          body, recordCount, recordEnd, topLayout, date, modify, topName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ClassroomListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassroomListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here leaves attaching to the addView call below, which requires parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.classroom_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
