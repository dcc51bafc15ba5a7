/*
 * Binds R.layout.pulldown_header: a RelativeLayout root and nine descendants, namely three
 * ImageViews, three TextViews, a LinearLayout and two nested RelativeLayouts. inflate creates the
 * tree, optionally adds it to a parent, and then delegates to bind. bind resolves the nine ids one
 * after another and only constructs the binding once every one of them is found. The instance
 * keeps direct references for its whole life; nothing is looked up again after bind returns.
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

public final class PulldownHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView pulldownHeaderArrow;

  @NonNull
  public final TextView pulldownHeaderDate;

  @NonNull
  public final ImageView pulldownHeaderLoading;

  @NonNull
  public final TextView pulldownHeaderText;

  @NonNull
  public final LinearLayout pulldownLinearLayout;

  @NonNull
  public final RelativeLayout rlNet;

  @NonNull
  public final RelativeLayout rlPulldown;

  @NonNull
  public final TextView tvWarn;

  private PulldownHeaderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView1,
      @NonNull ImageView pulldownHeaderArrow, @NonNull TextView pulldownHeaderDate,
      @NonNull ImageView pulldownHeaderLoading, @NonNull TextView pulldownHeaderText,
      @NonNull LinearLayout pulldownLinearLayout, @NonNull RelativeLayout rlNet,
      @NonNull RelativeLayout rlPulldown, @NonNull TextView tvWarn) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.pulldownHeaderArrow = pulldownHeaderArrow;
    this.pulldownHeaderDate = pulldownHeaderDate;
    this.pulldownHeaderLoading = pulldownHeaderLoading;
    this.pulldownHeaderText = pulldownHeaderText;
    this.pulldownLinearLayout = pulldownLinearLayout;
    this.rlNet = rlNet;
    this.rlPulldown = rlPulldown;
    this.tvWarn = tvWarn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout type that bind casts to, narrowing the View declared by
    // ViewBinding, so callers get layout-specific methods without casting.
    return rootView;
  }

  @NonNull
  public static PulldownHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PulldownHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pulldown_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PulldownHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The lookups run in the order written, and the first null ends the search. For example, if
    // imageView1 and pulldown_header_arrow exist but pulldown_header_date does not, the later six
    // ids are never checked, and the error names pulldown_header_date only.
    missingId: {
      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.pulldown_header_arrow;
      ImageView pulldownHeaderArrow = ViewBindings.findChildViewById(rootView, id);
      if (pulldownHeaderArrow == null) {
        break missingId;
      }

      id = R.id.pulldown_header_date;
      TextView pulldownHeaderDate = ViewBindings.findChildViewById(rootView, id);
      if (pulldownHeaderDate == null) {
        break missingId;
      }

      id = R.id.pulldown_header_loading;
      ImageView pulldownHeaderLoading = ViewBindings.findChildViewById(rootView, id);
      if (pulldownHeaderLoading == null) {
        break missingId;
      }

      id = R.id.pulldown_header_text;
      TextView pulldownHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (pulldownHeaderText == null) {
        break missingId;
      }

      id = R.id.pulldown_linearLayout;
      LinearLayout pulldownLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (pulldownLinearLayout == null) {
        break missingId;
      }

      id = R.id.rl_net;
      RelativeLayout rlNet = ViewBindings.findChildViewById(rootView, id);
      if (rlNet == null) {
        break missingId;
      }

      id = R.id.rl_pulldown;
      RelativeLayout rlPulldown = ViewBindings.findChildViewById(rootView, id);
      if (rlPulldown == null) {
        break missingId;
      }

      id = R.id.tv_warn;
      TextView tvWarn = ViewBindings.findChildViewById(rootView, id);
      if (tvWarn == null) {
        break missingId;
      }

      // The nested RelativeLayouts rl_net and rl_pulldown were found by id as descendants. Only
      // rootView itself is cast here.
      return new PulldownHeaderBinding((RelativeLayout) rootView, imageView1, pulldownHeaderArrow,
          pulldownHeaderDate, pulldownHeaderLoading, pulldownHeaderText, pulldownLinearLayout,
          rlNet, rlPulldown, tvWarn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying the resource name, not as a null
    // field, so a layout that lacks an id fails at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
