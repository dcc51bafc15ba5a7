/*
 * Holds typed references to the views of the CRM detail family header: a RelativeLayout root, the
 * llAttendance LinearLayout and three TextViews, tvCorrect, tvCourse and tvGood. inflate builds
 * the tree unattached, optionally adds it to the parent and then calls bind. bind resolves the
 * four ids in a fixed order and stops at the first one that is absent, so a holder exists only
 * when all four views are found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutCrmDetailOnFamilyHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llAttendance;

  @NonNull
  public final TextView tvCorrect;

  @NonNull
  public final TextView tvCourse;

  @NonNull
  public final TextView tvGood;

  private LayoutCrmDetailOnFamilyHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llAttendance, @NonNull TextView tvCorrect, @NonNull TextView tvCourse,
      @NonNull TextView tvGood) {
    this.rootView = rootView;
    this.llAttendance = llAttendance;
    this.tvCorrect = tvCorrect;
    this.tvCourse = tvCourse;
    this.tvGood = tvGood;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCrmDetailOnFamilyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCrmDetailOnFamilyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_crm_detail_on_family_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCrmDetailOnFamilyHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The ids are checked in the order ll_attendance, tv_correct, tv_course, tv_good. For example,
    // if tv_correct and tv_good are both absent, the break happens at tv_correct and only that
    // name reaches the message.
    missingId: {
      id = R.id.ll_attendance;
      LinearLayout llAttendance = ViewBindings.findChildViewById(rootView, id);
      if (llAttendance == null) {
        break missingId;
      }

      id = R.id.tv_correct;
      TextView tvCorrect = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrect == null) {
        break missingId;
      }

      id = R.id.tv_course;
      TextView tvCourse = ViewBindings.findChildViewById(rootView, id);
      if (tvCourse == null) {
        break missingId;
      }

      id = R.id.tv_good;
      TextView tvGood = ViewBindings.findChildViewById(rootView, id);
      if (tvGood == null) {
        break missingId;
      }

      // The constructor takes the views in the same order they were looked up. The root must be a
      // RelativeLayout or the cast throws ClassCastException.
      return new LayoutCrmDetailOnFamilyHeaderBinding((RelativeLayout) rootView, llAttendance,
          tvCorrect, tvCourse, tvGood);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
