/*
 * Binds the activity_clss_student_detail layout into a LinearLayout root plus two FrameLayouts, a
 * RelativeLayout and a TextView. bind looks up fl_main, flMore, rlTitle and viewTitle in that
 * order and throws a NullPointerException naming the first one it cannot find. The inflate
 * overloads create the tree and delegate to bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityClssStudentDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout mainFrame;

  @NonNull
  public final FrameLayout moreFrame;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * Bound from viewTitle. The result of the generic lookup is cast on assignment, so the view with
   * that id must be a TextView or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final TextView titleText;

  /**
   * mainFrame and moreFrame share a type, so their order in bind is all that keeps fl_main and
   * flMore on the right fields.
   */
  private ActivityClssStudentDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout mainFrame, @NonNull FrameLayout moreFrame,
      @NonNull RelativeLayout titleLayout, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.mainFrame = mainFrame;
    this.moreFrame = moreFrame;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClssStudentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClssStudentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; the addView below attaches the root and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_clss_student_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClssStudentDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception names the first missing view.
    int id;
    // A null lookup breaks to the exception with id still set; e.g. if flMore is absent, rlTitle
    // and viewTitle are not checked.
    missingId: {
      id = R.id.fl_main;
      FrameLayout mainFrame = ViewBindings.findChildViewById(rootView, id);
      if (mainFrame == null) {
        break missingId;
      }

      id = R.id.flMore;
      FrameLayout moreFrame = ViewBindings.findChildViewById(rootView, id);
      if (moreFrame == null) {
        break missingId;
      }

      id = R.id.rlTitle;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ActivityClssStudentDetailBinding((LinearLayout) rootView, mainFrame, moreFrame,
          titleLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
