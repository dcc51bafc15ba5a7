/*
 * Binds the wrong-answer details layout: a LinearLayout root holding a title bar, an explanation
 * list, a content frame, a spacer, an inner container with ID root_view and two included sections.
 * bind checks seven IDs in order and turns each include into its own binding right after its null
 * check. The constructor stores most of these as public fields and adds three alias fields that
 * point to the same objects under other names. A missing ID throws with its resource name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.wrong.view.ExplainListLayout;
import com.drarotix.qun.widget.AppTitleBar;

public final class ActivityWrongDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTitleBar appTitleBar;

  @NonNull
  public final ExplainListLayout explainList;

  @NonNull
  public final LayoutWrongDetailRemarkBinding layoutWrongDetailRemark;

  @NonNull
  public final LayoutWrongDetailSourceBinding layoutWrongDetailSource;

  /**
   * The child whose ID is root_view, found by search. It is a different view from the private
   * rootView that getRoot returns, unless the root itself carries that ID.
   */
  @NonNull
  public final LinearLayout rootView1;

  /**
   * Held as a plain View, so only View methods such as setVisibility are available without a cast.
   */
  @NonNull
  public final View spaceExplain;

  /** The layoutWrongDetailRemark view under the name its users read. */
  @NonNull
  public final LayoutWrongDetailRemarkBinding layoutWrongDetailRemarkBinding;

  /** The layoutWrongDetailSource view under the name its users read. */
  @NonNull
  public final LayoutWrongDetailSourceBinding layoutWrongDetailSourceBinding;

  /** The rootView1 view under the name its users read. */
  @NonNull
  public final LinearLayout rootContainer;

  private ActivityWrongDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AppTitleBar appTitleBar, @NonNull ExplainListLayout explainList,
      @NonNull FrameLayout layoutContent,
      @NonNull LayoutWrongDetailRemarkBinding layoutWrongDetailRemark,
      @NonNull LayoutWrongDetailSourceBinding layoutWrongDetailSource,
      @NonNull LinearLayout rootView1, @NonNull View spaceExplain) {
    this.rootView = rootView;
    this.appTitleBar = appTitleBar;
    this.explainList = explainList;
    this.layoutWrongDetailRemark = layoutWrongDetailRemark;
    this.layoutWrongDetailSource = layoutWrongDetailSource;
    this.rootView1 = rootView1;
    this.spaceExplain = spaceExplain;
    // The three alias fields copy references already assigned above.
    // layoutWrongDetailRemarkBinding is layoutWrongDetailRemark, layoutWrongDetailSourceBinding is
    // layoutWrongDetailSource, and rootContainer is rootView1, so a change made through either
    // name affects the same object.
    this.layoutWrongDetailRemarkBinding = this.layoutWrongDetailRemark;
    this.layoutWrongDetailSourceBinding = this.layoutWrongDetailSource;
    this.rootContainer = this.rootView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWrongDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_title_bar;
      AppTitleBar appTitleBar = rootView.findViewById(id);
      if (appTitleBar == null) {
        break missingId;
      }

      id = R.id.explain_list;
      ExplainListLayout explainList = rootView.findViewById(id);
      if (explainList == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      // The include is looked up as a plain View and null-checked before
      // LayoutWrongDetailRemarkBinding.bind sees it, so its absence is reported here under
      // layout_wrong_detail_remark.
      id = R.id.layout_wrong_detail_remark;
      View layoutWrongDetailRemark = rootView.findViewById(id);
      if (layoutWrongDetailRemark == null) {
        break missingId;
      }
      LayoutWrongDetailRemarkBinding binding_layoutWrongDetailRemark = LayoutWrongDetailRemarkBinding.bind(layoutWrongDetailRemark);

      id = R.id.layout_wrong_detail_source;
      View layoutWrongDetailSource = rootView.findViewById(id);
      if (layoutWrongDetailSource == null) {
        break missingId;
      }
      LayoutWrongDetailSourceBinding binding_layoutWrongDetailSource = LayoutWrongDetailSourceBinding.bind(layoutWrongDetailSource);

      // Named rootView1 because rootView is already the method parameter. findViewById also tests
      // the root itself, so a root carrying root_view would be returned here.
      id = R.id.root_view;
      LinearLayout rootView1 = rootView.findViewById(id);
      if (rootView1 == null) {
        break missingId;
      }

      id = R.id.space_explain;
      View spaceExplain = rootView.findViewById(id);
      if (spaceExplain == null) {
        break missingId;
      }

      return new ActivityWrongDetailsBinding((LinearLayout) rootView, appTitleBar, explainList,
          layoutContent, binding_layoutWrongDetailRemark, binding_layoutWrongDetailSource, rootView1,
          spaceExplain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityWrongDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWrongDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wrong_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
