/*
 * Binds the views of the activity_score_analysis layout to typed fields so callers can reach them
 * without their own lookups. A caller either inflates the layout through one of the inflate
 * overloads, which hand the new tree to bind, or passes an existing tree straight to bind. bind
 * looks up every required ID below the root and wraps the rl_1 view in a TitleCommonBinding. Only
 * then does it call the private constructor, so an instance exists only when every field holds a
 * view. The first ID not found stops the lookups and is reported by its resource name in a
 * NullPointerException.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.LineChartView;

/**
 * Every field is final and is set once by the private constructor, which only bind calls.
 */
public final class ActivityScoreAnalysisBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the root to RelativeLayout, so a
   * layout whose top view has another type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final FrameLayout btnNextContainer;

  @NonNull
  public final FrameLayout btnPreContainer;

  @NonNull
  public final ImageView btnNextIcon;

  @NonNull
  public final ImageView btnPreIcon;

  @NonNull
  public final LinearLayout btnContainer;

  @NonNull
  public final LinearLayout line01Content;

  @NonNull
  public final LinearLayout line01Title;

  @NonNull
  public final LinearLayout line02Content;

  @NonNull
  public final LinearLayout line02Title;

  @NonNull
  public final LinearLayout line03Content;

  @NonNull
  public final LinearLayout line03Title;

  @NonNull
  public final LinearLayout lineChartContainer;

  @NonNull
  public final LinearLayout personalContainer;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final LinearLayout tableParent;

  @NonNull
  public final LinearLayout totalContainer;

  @NonNull
  public final TextView medianText;

  /**
   * Typed as the app's LineChartView. The assignment in bind casts whatever view carries
   * line_chart_view to this type, so a different view class under that ID fails with a
   * ClassCastException rather than the missing-ID message.
   */
  @NonNull
  public final LineChartView lineChartView;

  /**
   * A nested binding rather than a view. bind finds the rl_1 view and passes it to
   * TitleCommonBinding.bind, so the title bar's own children are reached through this object's
   * fields.
   */
  @NonNull
  public final TitleCommonBinding titleBar;

  @NonNull
  public final TextView line01Content01;

  @NonNull
  public final TextView line01Content02;

  @NonNull
  public final TextView line01Title01;

  @NonNull
  public final TextView line01Title02;

  @NonNull
  public final TextView line02Content01;

  @NonNull
  public final TextView line02Content02;

  @NonNull
  public final TextView line02Title01;

  @NonNull
  public final TextView line02Title02;

  @NonNull
  public final TextView line03Content01;

  @NonNull
  public final TextView line03Content02;

  @NonNull
  public final TextView line03Title01;

  @NonNull
  public final TextView line03Title02;

  @NonNull
  public final TextView personalScore;

  @NonNull
  public final TextView scoreTitle;

  @NonNull
  public final TextView tendencyChartTitle;

  /**
   * Typed as plain View, so any view class under v_space satisfies the lookup without a cast
   * failure.
   */
  @NonNull
  public final View spaceView;

  private ActivityScoreAnalysisBinding(@NonNull RelativeLayout root,
      @NonNull FrameLayout btnNextContainer, @NonNull FrameLayout btnPreContainer,
      @NonNull ImageView btnNextIcon, @NonNull ImageView btnPreIcon,
      @NonNull LinearLayout btnContainer, @NonNull LinearLayout line01Content,
      @NonNull LinearLayout line01Title, @NonNull LinearLayout line02Content,
      @NonNull LinearLayout line02Title, @NonNull LinearLayout line03Content,
      @NonNull LinearLayout line03Title, @NonNull LinearLayout lineChartContainer,
      @NonNull LinearLayout personalContainer, @NonNull ScrollView scrollContainer,
      @NonNull LinearLayout tableParent, @NonNull LinearLayout totalContainer,
      @NonNull TextView medianText, @NonNull LineChartView lineChartView,
      @NonNull TitleCommonBinding titleBar, @NonNull TextView line01Content01,
      @NonNull TextView line01Content02, @NonNull TextView line01Title01,
      @NonNull TextView line01Title02, @NonNull TextView line02Content01,
      @NonNull TextView line02Content02, @NonNull TextView line02Title01,
      @NonNull TextView line02Title02, @NonNull TextView line03Content01,
      @NonNull TextView line03Content02, @NonNull TextView line03Title01,
      @NonNull TextView line03Title02, @NonNull TextView personalScore,
      @NonNull TextView scoreTitle, @NonNull TextView tendencyChartTitle, @NonNull View spaceView) {
    this.root = root;
    this.btnNextContainer = btnNextContainer;
    this.btnPreContainer = btnPreContainer;
    this.btnNextIcon = btnNextIcon;
    this.btnPreIcon = btnPreIcon;
    this.btnContainer = btnContainer;
    this.line01Content = line01Content;
    this.line01Title = line01Title;
    this.line02Content = line02Content;
    this.line02Title = line02Title;
    this.line03Content = line03Content;
    this.line03Title = line03Title;
    this.lineChartContainer = lineChartContainer;
    this.personalContainer = personalContainer;
    this.scrollContainer = scrollContainer;
    this.tableParent = tableParent;
    this.totalContainer = totalContainer;
    this.medianText = medianText;
    this.lineChartView = lineChartView;
    this.titleBar = titleBar;
    this.line01Content01 = line01Content01;
    this.line01Content02 = line01Content02;
    this.line01Title01 = line01Title01;
    this.line01Title02 = line01Title02;
    this.line02Content01 = line02Content01;
    this.line02Content02 = line02Content02;
    this.line02Title01 = line02Title01;
    this.line02Title02 = line02Title02;
    this.line03Content01 = line03Content01;
    this.line03Content02 = line03Content02;
    this.line03Title01 = line03Title01;
    this.line03Title02 = line03Title02;
    this.personalScore = personalScore;
    this.scoreTitle = scoreTitle;
    this.tendencyChartTitle = tendencyChartTitle;
    this.spaceView = spaceView;
  }

  /**
   * Returns the same RelativeLayout passed to the constructor. The narrowed return type spares
   * callers a cast from View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere. The caller must add getRoot() itself.
   */
  @NonNull
  public static ActivityScoreAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater with attachToRoot false, so the parent can supply layout params
   * for the root while attaching stays under this method's control. When attachToParent is true,
   * parent must be non-null because it receives addView. The view is added before bind runs, so a
   * missing ID throws with the view already in the parent.
   */
  @NonNull
  public static ActivityScoreAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_score_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree, including the one the inflate overloads create. Each
   * lookup assigns id before searching, so when a lookup returns null, id still names the view
   * that was missing. The order of the lookups therefore decides which ID is reported when several
   * are absent.
   */
  @NonNull
  public static ActivityScoreAnalysisBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single failure exit. Each null check breaks out here, skipping the
    // return, and control falls to the code after the block, which turns id into a resource name.
    missingId: {
      id = R.id.fl_btn_next;
      FrameLayout btnNextContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnNextContainer == null) {
        break missingId;
      }

      id = R.id.fl_btn_pre;
      FrameLayout btnPreContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnPreContainer == null) {
        break missingId;
      }

      id = R.id.iv_btn_next;
      ImageView btnNextIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnNextIcon == null) {
        break missingId;
      }

      id = R.id.iv_btn_pre;
      ImageView btnPreIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnPreIcon == null) {
        break missingId;
      }

      id = R.id.line_chart_view;
      LineChartView lineChartView = ViewBindings.findChildViewById(rootView, id);
      if (lineChartView == null) {
        break missingId;
      }

      id = R.id.ll_btn_container;
      LinearLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      id = R.id.ll_line01_content;
      LinearLayout line01Content = ViewBindings.findChildViewById(rootView, id);
      if (line01Content == null) {
        break missingId;
      }

      id = R.id.ll_line01_title;
      LinearLayout line01Title = ViewBindings.findChildViewById(rootView, id);
      if (line01Title == null) {
        break missingId;
      }

      id = R.id.ll_line02_content;
      LinearLayout line02Content = ViewBindings.findChildViewById(rootView, id);
      if (line02Content == null) {
        break missingId;
      }

      id = R.id.ll_line02_title;
      LinearLayout line02Title = ViewBindings.findChildViewById(rootView, id);
      if (line02Title == null) {
        break missingId;
      }

      id = R.id.ll_line03_content;
      LinearLayout line03Content = ViewBindings.findChildViewById(rootView, id);
      if (line03Content == null) {
        break missingId;
      }

      id = R.id.ll_line03_title;
      LinearLayout line03Title = ViewBindings.findChildViewById(rootView, id);
      if (line03Title == null) {
        break missingId;
      }

      id = R.id.ll_line_chart_view;
      LinearLayout lineChartContainer = ViewBindings.findChildViewById(rootView, id);
      if (lineChartContainer == null) {
        break missingId;
      }

      id = R.id.ll_personal_container;
      LinearLayout personalContainer = ViewBindings.findChildViewById(rootView, id);
      if (personalContainer == null) {
        break missingId;
      }

      id = R.id.ll_table_parent;
      LinearLayout tableParent = ViewBindings.findChildViewById(rootView, id);
      if (tableParent == null) {
        break missingId;
      }

      id = R.id.ll_total_container;
      LinearLayout totalContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalContainer == null) {
        break missingId;
      }

      id = R.id.rl_1;
      // Typed as plain View because the title bar is wrapped in its own binding below instead of
      // being stored directly.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Runs outside this block's null checks, so whatever TitleCommonBinding.bind throws
      // propagates unchanged and does not carry this method's missing-ID message. It also runs
      // before the remaining lookups, so a failure here hides any later missing ID.
      TitleCommonBinding binding_titleBar = TitleCommonBinding.bind(titleBar);

      id = R.id.scv_container;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.tv_line01_content01;
      TextView line01Content01 = ViewBindings.findChildViewById(rootView, id);
      if (line01Content01 == null) {
        break missingId;
      }

      id = R.id.tv_line01_content02;
      TextView line01Content02 = ViewBindings.findChildViewById(rootView, id);
      if (line01Content02 == null) {
        break missingId;
      }

      id = R.id.tv_line01_title01;
      TextView line01Title01 = ViewBindings.findChildViewById(rootView, id);
      if (line01Title01 == null) {
        break missingId;
      }

      id = R.id.tv_line01_title02;
      TextView line01Title02 = ViewBindings.findChildViewById(rootView, id);
      if (line01Title02 == null) {
        break missingId;
      }

      id = R.id.tv_line02_content01;
      TextView line02Content01 = ViewBindings.findChildViewById(rootView, id);
      if (line02Content01 == null) {
        break missingId;
      }

      id = R.id.tv_line02_content02;
      TextView line02Content02 = ViewBindings.findChildViewById(rootView, id);
      if (line02Content02 == null) {
        break missingId;
      }

      id = R.id.tv_line02_title01;
      TextView line02Title01 = ViewBindings.findChildViewById(rootView, id);
      if (line02Title01 == null) {
        break missingId;
      }

      id = R.id.tv_line02_title02;
      TextView line02Title02 = ViewBindings.findChildViewById(rootView, id);
      if (line02Title02 == null) {
        break missingId;
      }

      id = R.id.tv_line03_content01;
      TextView line03Content01 = ViewBindings.findChildViewById(rootView, id);
      if (line03Content01 == null) {
        break missingId;
      }

      id = R.id.tv_line03_content02;
      TextView line03Content02 = ViewBindings.findChildViewById(rootView, id);
      if (line03Content02 == null) {
        break missingId;
      }

      id = R.id.tv_line03_title01;
      TextView line03Title01 = ViewBindings.findChildViewById(rootView, id);
      if (line03Title01 == null) {
        break missingId;
      }

      id = R.id.tv_line03_title02;
      TextView line03Title02 = ViewBindings.findChildViewById(rootView, id);
      if (line03Title02 == null) {
        break missingId;
      }

      id = R.id.tv_median;
      TextView medianText = ViewBindings.findChildViewById(rootView, id);
      if (medianText == null) {
        break missingId;
      }

      id = R.id.tv_personal_score;
      TextView personalScore = ViewBindings.findChildViewById(rootView, id);
      if (personalScore == null) {
        break missingId;
      }

      id = R.id.tv_score_title;
      TextView scoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (scoreTitle == null) {
        break missingId;
      }

      id = R.id.tv_tendency_chart_title;
      TextView tendencyChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tendencyChartTitle == null) {
        break missingId;
      }

      id = R.id.v_space;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block. The cast of rootView to RelativeLayout
      // happens here, after every child has been found.
      return new ActivityScoreAnalysisBinding((RelativeLayout) rootView, btnNextContainer,
          btnPreContainer, btnNextIcon, btnPreIcon, btnContainer, line01Content, line01Title,
          line02Content, line02Title, line03Content, line03Title, lineChartContainer,
          personalContainer, scrollContainer, tableParent, totalContainer, medianText,
          lineChartView, binding_titleBar, line01Content01, line01Content02, line01Title01,
          line01Title02, line02Content01, line02Content02, line02Title01, line02Title02,
          line03Content01, line03Content02, line03Title01, line03Title02, personalScore,
          scoreTitle, tendencyChartTitle, spaceView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name; for example, an
    // absent tv_median yields a message ending in id/tv_median instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any binding object exists, and as an unchecked exception it does not force
    // callers to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
