/*
 * Holds typed references to the views of the sub_student_sum layout: a frame, four text views and
 * the root row. Both inflate methods build the layout without attaching it during inflation, add
 * it to the parent if asked, and hand it to bind. bind checks the five child ids in a fixed order
 * and stops at the first one that is absent. A layout edit that drops or renames one of these ids
 * therefore surfaces as a NullPointerException that names it.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class SubStudentSumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flSub;

  /**
   * Not a child: bind stores the root row here, so this field is identical to getRoot.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvAttendCount;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvOnlineCount;

  @NonNull
  public final TextView tvSub;

  private SubStudentSumBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flSub,
      @NonNull LinearLayout llContent, @NonNull TextView tvAttendCount, @NonNull TextView tvCount,
      @NonNull TextView tvOnlineCount, @NonNull TextView tvSub) {
    this.rootView = rootView;
    this.flSub = flSub;
    this.llContent = llContent;
    this.tvAttendCount = tvAttendCount;
    this.tvCount = tvCount;
    this.tvOnlineCount = tvOnlineCount;
    this.tvSub = tvSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubStudentSumBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller adds getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubStudentSumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sub_student_sum, parent, false);
    // If attachToParent is true and parent is null, this addView call throws, so the flag needs a
    // real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubStudentSumBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.fl_sub;
      FrameLayout flSub = ViewBindings.findChildViewById(rootView, id);
      if (flSub == null) {
        break missingId;
      }

      // The root is cast after the fl_sub check, so a root that is not a LinearLayout throws
      // ClassCastException only once fl_sub has been found.
      LinearLayout llContent = (LinearLayout) rootView;
      id = R.id.tv_attend_count;
      TextView tvAttendCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAttendCount == null) {
        break missingId;
      }

      // Each lookup overwrites id before it searches, which is what lets the error path report the
      // view that failed.
      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_online_count;
      TextView tvOnlineCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineCount == null) {
        break missingId;
      }

      id = R.id.tv_sub;
      TextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      return new SubStudentSumBinding((LinearLayout) rootView, flSub, llContent, tvAttendCount,
          tvCount, tvOnlineCount, tvSub);
    }
    // getResourceName turns the numeric id into its full resource name for the message. For
    // example, if fl_sub and tv_attend_count exist but tv_count does not, id is R.id.tv_count
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
