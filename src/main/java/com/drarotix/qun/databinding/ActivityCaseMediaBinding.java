/*
 * Binds the activity_case_media layout, which has a ConstraintLayout root, to typed public fields.
 * Both inflate variants end in bind. bind checks four child ids in order, exposes the root itself
 * a second time as rootView2, and passes everything to the private constructor. If a child id is
 * missing, bind throws a NullPointerException that names it.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityCaseMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout layoutH5;

  @NonNull
  public final FrameLayout layoutMedia;

  /**
   * Same object as the private rootView, exposed publicly; it is taken from the root itself, not
   * found by id.
   */
  @NonNull
  public final ConstraintLayout rootView2;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final RelativeLayout topLayout;

  private ActivityCaseMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout layoutH5, @NonNull FrameLayout layoutMedia,
      @NonNull ConstraintLayout rootView2, @NonNull TextView titleTxt,
      @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.layoutH5 = layoutH5;
    this.layoutMedia = layoutMedia;
    this.rootView2 = rootView2;
    this.titleTxt = titleTxt;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCaseMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCaseMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only supplies layout params; when attaching is asked for,
    // it is done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_case_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCaseMediaBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Only the first id missing in the order layout_h5, layout_media, title_txt, top_layout is
    // reported.
    missingId: {
      id = R.id.layout_h5;
      FrameLayout layoutH5 = ViewBindings.findChildViewById(rootView, id);
      if (layoutH5 == null) {
        break missingId;
      }

      id = R.id.layout_media;
      FrameLayout layoutMedia = ViewBindings.findChildViewById(rootView, id);
      if (layoutMedia == null) {
        break missingId;
      }

      // No lookup happens here, so this step never breaks out; if the root is not a
      // ConstraintLayout it throws ClassCastException before title_txt is even checked.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      return new ActivityCaseMediaBinding((ConstraintLayout) rootView, layoutH5, layoutMedia,
          rootView2, titleTxt, topLayout);
    }
    // id holds the last id that was tried, so a break at top_layout reports R.id.top_layout; the
    // cast to rootView2 never changes id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
