/*
 * Binds the fragment_fill_in layout: a FrameLayout root with a FillInView fill_in_view, a
 * ScrollView nsView, an AppCompatButton submit_btn and a TextView tv_publish_tip. inflate builds
 * the tree, bind confirms all four exist in that order, and the holder exposes them as fields.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.widget.FillInView;

public final class FragmentFillInBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FillInView fillInView;

  /**
   * A ScrollView found by id nsView; the view under that id must be a ScrollView or a subclass, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final ScrollView nsView;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final TextView tvPublishTip;

  private FragmentFillInBinding(@NonNull FrameLayout rootView, @NonNull FillInView fillInView,
      @NonNull ScrollView nsView, @NonNull AppCompatButton submitBtn,
      @NonNull TextView tvPublishTip) {
    this.rootView = rootView;
    this.fillInView = fillInView;
    this.nsView = nsView;
    this.submitBtn = submitBtn;
    this.tvPublishTip = tvPublishTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFillInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the root is attached by
   * parent.addView after inflating unattached.
   */
  @NonNull
  public static FragmentFillInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fill_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFillInBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id in `id` so a missing view can be reported by name.
    int id;
    // fill_in_view is checked first and tv_publish_tip last; if only tv_publish_tip is absent, the
    // other three were found and the message names ...:id/tv_publish_tip.
    missingId: {
      id = R.id.fill_in_view;
      FillInView fillInView = rootView.findViewById(id);
      if (fillInView == null) {
        break missingId;
      }

      id = R.id.nsView;
      ScrollView nsView = rootView.findViewById(id);
      if (nsView == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = rootView.findViewById(id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.tv_publish_tip;
      TextView tvPublishTip = rootView.findViewById(id);
      if (tvPublishTip == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new FragmentFillInBinding((FrameLayout) rootView, fillInView, nsView, submitBtn,
          tvPublishTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
