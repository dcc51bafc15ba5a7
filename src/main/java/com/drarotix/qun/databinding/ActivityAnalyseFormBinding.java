/*
 * Binds the activity_analyse_form layout, whose root is a LinearLayout, to final fields for its
 * title bar, containers, three RecyclerViews, labels and two anchor views. Both inflate overloads
 * end in bind, which runs twenty-three id lookups in a fixed order and casts the root once partway
 * through. bind returns an instance only when all lookups succeed. Otherwise it throws on the
 * first missing id, so callers can use every field without null checks. rootLayout and rootView
 * hold the same object, so getRoot and rootLayout give the same view.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLLinearLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.widget.AppTitleBarAnalyseScore;

public final class ActivityAnalyseFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTitleBarAnalyseScore appTitleBar;

  @NonNull
  public final ConstraintLayout clForm;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final FrameLayout flContentContainer;

  @NonNull
  public final FrameLayout flFormRoot00;

  @NonNull
  public final ImageView ivArrowDown;

  @NonNull
  public final ImageView ivDataPackage;

  @NonNull
  public final BLLinearLayout layoutType;

  @NonNull
  public final LinearLayout llBarRight;

  @NonNull
  public final LinearLayout llChapter;

  @NonNull
  public final LinearLayout llLeftTopContainer;

  /**
   * Same object as rootView; bind fills it with a cast of the root, not an id lookup.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView rvHorizontal;

  @NonNull
  public final RecyclerView rvLeftTitle;

  @NonNull
  public final RecyclerView rvTitle;

  @NonNull
  public final TextView tvChapterName;

  @NonNull
  public final TextView tvDataPackage;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvLeftTopSecondTitle;

  @NonNull
  public final TextView tvLeftTopTitle;

  @NonNull
  public final TextView tvSelectSector;

  @NonNull
  public final TextView tvTypeName;

  @NonNull
  public final View vAnchor;

  @NonNull
  public final View vAnchorPop;

  /**
   * Private, so only bind creates instances; bind passes rootLayout and the cast rootView, which
   * are one object.
   */
  private ActivityAnalyseFormBinding(@NonNull LinearLayout rootView,
      @NonNull AppTitleBarAnalyseScore appTitleBar, @NonNull ConstraintLayout clForm,
      @NonNull FrameLayout contentLayout, @NonNull FrameLayout flContentContainer,
      @NonNull FrameLayout flFormRoot00, @NonNull ImageView ivArrowDown,
      @NonNull ImageView ivDataPackage, @NonNull BLLinearLayout layoutType,
      @NonNull LinearLayout llBarRight, @NonNull LinearLayout llChapter,
      @NonNull LinearLayout llLeftTopContainer, @NonNull LinearLayout rootLayout,
      @NonNull RecyclerView rvHorizontal, @NonNull RecyclerView rvLeftTitle,
      @NonNull RecyclerView rvTitle, @NonNull TextView tvChapterName,
      @NonNull TextView tvDataPackage, @NonNull TextView tvEmpty,
      @NonNull TextView tvLeftTopSecondTitle, @NonNull TextView tvLeftTopTitle,
      @NonNull TextView tvSelectSector, @NonNull TextView tvTypeName, @NonNull View vAnchor,
      @NonNull View vAnchorPop) {
    this.rootView = rootView;
    this.appTitleBar = appTitleBar;
    this.clForm = clForm;
    this.contentLayout = contentLayout;
    this.flContentContainer = flContentContainer;
    this.flFormRoot00 = flFormRoot00;
    this.ivArrowDown = ivArrowDown;
    this.ivDataPackage = ivDataPackage;
    this.layoutType = layoutType;
    this.llBarRight = llBarRight;
    this.llChapter = llChapter;
    this.llLeftTopContainer = llLeftTopContainer;
    this.rootLayout = rootLayout;
    this.rvHorizontal = rvHorizontal;
    this.rvLeftTitle = rvLeftTitle;
    this.rvTitle = rvTitle;
    this.tvChapterName = tvChapterName;
    this.tvDataPackage = tvDataPackage;
    this.tvEmpty = tvEmpty;
    this.tvLeftTopSecondTitle = tvLeftTopSecondTitle;
    this.tvLeftTopTitle = tvLeftTopTitle;
    this.tvSelectSector = tvSelectSector;
    this.tvTypeName = tvTypeName;
    this.vAnchor = vAnchor;
    this.vAnchorPop = vAnchorPop;
  }

  /**
   * Returns the LinearLayout that bind received, the same object stored in rootLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnalyseFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to build the root's layout params from, and the
    // tree stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnalyseFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching stays false so the returned view is
    // the layout root that bind expects, not the parent. With attachToParent true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_analyse_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnalyseFormBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Lookups stop at the first miss. For example, if tv_empty is absent, id holds R.id.tv_empty
    // at the break, and the six ids after it are never searched.
    missingId: {
      id = R.id.app_title_bar;
      // The found view is cast to the local's declared type. A view with this id but of another
      // class throws ClassCastException, not the missing-view exception.
      AppTitleBarAnalyseScore appTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (appTitleBar == null) {
        break missingId;
      }

      id = R.id.cl_form;
      ConstraintLayout clForm = ViewBindings.findChildViewById(rootView, id);
      if (clForm == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.fl_content_container;
      FrameLayout flContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContentContainer == null) {
        break missingId;
      }

      id = R.id.fl_form_root00;
      FrameLayout flFormRoot00 = ViewBindings.findChildViewById(rootView, id);
      if (flFormRoot00 == null) {
        break missingId;
      }

      id = R.id.iv_arrow_down;
      ImageView ivArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowDown == null) {
        break missingId;
      }

      id = R.id.iv_data_package;
      ImageView ivDataPackage = ViewBindings.findChildViewById(rootView, id);
      if (ivDataPackage == null) {
        break missingId;
      }

      id = R.id.layout_type;
      BLLinearLayout layoutType = ViewBindings.findChildViewById(rootView, id);
      if (layoutType == null) {
        break missingId;
      }

      id = R.id.ll_bar_right;
      LinearLayout llBarRight = ViewBindings.findChildViewById(rootView, id);
      if (llBarRight == null) {
        break missingId;
      }

      id = R.id.ll_chapter;
      LinearLayout llChapter = ViewBindings.findChildViewById(rootView, id);
      if (llChapter == null) {
        break missingId;
      }

      id = R.id.ll_left_top_container;
      LinearLayout llLeftTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (llLeftTopContainer == null) {
        break missingId;
      }

      // This cast comes after the first eleven lookups. A root that is not a LinearLayout is
      // reported as ClassCastException only if app_title_bar through ll_left_top_container were
      // all found; a miss among those is reported first.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.rv_horizontal;
      RecyclerView rvHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (rvHorizontal == null) {
        break missingId;
      }

      id = R.id.rv_left_title;
      RecyclerView rvLeftTitle = ViewBindings.findChildViewById(rootView, id);
      if (rvLeftTitle == null) {
        break missingId;
      }

      id = R.id.rv_title;
      RecyclerView rvTitle = ViewBindings.findChildViewById(rootView, id);
      if (rvTitle == null) {
        break missingId;
      }

      id = R.id.tv_chapter_name;
      TextView tvChapterName = ViewBindings.findChildViewById(rootView, id);
      if (tvChapterName == null) {
        break missingId;
      }

      id = R.id.tv_data_package;
      TextView tvDataPackage = ViewBindings.findChildViewById(rootView, id);
      if (tvDataPackage == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_left_top_second_title;
      TextView tvLeftTopSecondTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftTopSecondTitle == null) {
        break missingId;
      }

      id = R.id.tv_left_top_title;
      TextView tvLeftTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftTopTitle == null) {
        break missingId;
      }

      id = R.id.tv_select_sector;
      TextView tvSelectSector = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectSector == null) {
        break missingId;
      }

      id = R.id.tv_type_name;
      TextView tvTypeName = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeName == null) {
        break missingId;
      }

      id = R.id.v_anchor;
      // Declared as plain View, so any view type carrying v_anchor passes; only an absent id fails
      // here.
      View vAnchor = ViewBindings.findChildViewById(rootView, id);
      if (vAnchor == null) {
        break missingId;
      }

      id = R.id.v_anchor_pop;
      View vAnchorPop = ViewBindings.findChildViewById(rootView, id);
      if (vAnchorPop == null) {
        break missingId;
      }

      // This cast of rootView cannot fail, since the same cast already succeeded for rootLayout.
      return new ActivityAnalyseFormBinding((LinearLayout) rootView, appTitleBar, clForm,
          contentLayout, flContentContainer, flFormRoot00, ivArrowDown, ivDataPackage, layoutType,
          llBarRight, llChapter, llLeftTopContainer, rootLayout, rvHorizontal, rvLeftTitle, rvTitle,
          tvChapterName, tvDataPackage, tvEmpty, tvLeftTopSecondTitle, tvLeftTopTitle,
          tvSelectSector, tvTypeName, vAnchor, vAnchorPop);
    }
    // Reached only by a break. getResourceName renders id in package:id/entry form, so the message
    // names the first missing child of the twenty-three.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
