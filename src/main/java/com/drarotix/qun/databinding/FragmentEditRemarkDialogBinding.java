/*
 * Holds typed, final references to the views of the fragment_edit_remark_dialog layout, so callers
 * can reach them without repeated lookups. Both inflate overloads build the view tree and hand it
 * to bind. bind finds each required child by id in a fixed order and wraps the five included
 * layouts in their own bindings. Only when every lookup succeeds does it call the private
 * constructor. Each field is set once in that constructor, so a binding always points at the
 * single tree it was built from.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class FragmentEditRemarkDialogBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts the view it receives to FrameLayout, so the layout's top
   * element has to be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox cbImageUpText;

  @NonNull
  public final CheckBox cbPause;

  /**
   * Binding for an included layout; the views inside it are reached through this object rather
   * than as fields of this class.
   */
  @NonNull
  public final LayoutEditCoverVideoBinding editCoverVideo;

  @NonNull
  public final LayoutEditNoteCheckboxBinding editNoteCheckboxLayout;

  @NonNull
  public final LayoutEditNoteResTagBinding editNoteNoteResTag;

  @NonNull
  public final LayoutEditNoteTime25Binding editNoteTime;

  @NonNull
  public final XnwEditText edtCountDown;

  @NonNull
  public final XnwEditText edtPauseAdvice;

  @NonNull
  public final XnwEditText edtPausingText;

  @NonNull
  public final XnwEditText edtRemarkText;

  @NonNull
  public final LinearLayout frameJump;

  @NonNull
  public final BLLinearLayout layout;

  @NonNull
  public final LinearLayout layoutCountDown;

  /**
   * Also an included-layout binding, looked up under R.id.layout_grid_after and built by
   * LayoutGridHalfBinding.bind.
   */
  @NonNull
  public final LayoutGridHalfBinding layoutGridAfter;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final LinearLayout llNormal;

  @NonNull
  public final BLLinearLayout llPauseCb;

  @NonNull
  public final LinearLayout llPausing;

  @NonNull
  public final FrameLayout resLayout;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Typed as ImageView, matching the cast-free lookup of R.id.tv_cancel in bind.
   */
  @NonNull
  public final ImageView tvCancel;

  @NonNull
  public final BLTextView tvConfirm;

  @NonNull
  public final AppCompatTextView tvOften;

  @NonNull
  public final AppCompatTextView tvOftenPausing;

  @NonNull
  public final TextView tvResNullTip;

  @NonNull
  public final TextView tvResTip01;

  @NonNull
  public final AppCompatTextView tvStar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleNormal;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null; it only stores references and does no lookup of its own.
   */
  private FragmentEditRemarkDialogBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox cbImageUpText, @NonNull CheckBox cbPause,
      @NonNull LayoutEditCoverVideoBinding editCoverVideo,
      @NonNull LayoutEditNoteCheckboxBinding editNoteCheckboxLayout,
      @NonNull LayoutEditNoteResTagBinding editNoteNoteResTag,
      @NonNull LayoutEditNoteTime25Binding editNoteTime, @NonNull XnwEditText edtCountDown,
      @NonNull XnwEditText edtPauseAdvice, @NonNull XnwEditText edtPausingText,
      @NonNull XnwEditText edtRemarkText, @NonNull LinearLayout frameJump,
      @NonNull BLLinearLayout layout, @NonNull LinearLayout layoutCountDown,
      @NonNull LayoutGridHalfBinding layoutGridAfter, @NonNull LinearLayout llLayout,
      @NonNull LinearLayout llNormal, @NonNull BLLinearLayout llPauseCb,
      @NonNull LinearLayout llPausing, @NonNull FrameLayout resLayout,
      @NonNull NestedScrollView scrollView, @NonNull ImageView tvCancel,
      @NonNull BLTextView tvConfirm, @NonNull AppCompatTextView tvOften,
      @NonNull AppCompatTextView tvOftenPausing, @NonNull TextView tvResNullTip,
      @NonNull TextView tvResTip01, @NonNull AppCompatTextView tvStar, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleNormal) {
    this.rootView = rootView;
    this.cbImageUpText = cbImageUpText;
    this.cbPause = cbPause;
    this.editCoverVideo = editCoverVideo;
    this.editNoteCheckboxLayout = editNoteCheckboxLayout;
    this.editNoteNoteResTag = editNoteNoteResTag;
    this.editNoteTime = editNoteTime;
    this.edtCountDown = edtCountDown;
    this.edtPauseAdvice = edtPauseAdvice;
    this.edtPausingText = edtPausingText;
    this.edtRemarkText = edtRemarkText;
    this.frameJump = frameJump;
    this.layout = layout;
    this.layoutCountDown = layoutCountDown;
    this.layoutGridAfter = layoutGridAfter;
    this.llLayout = llLayout;
    this.llNormal = llNormal;
    this.llPauseCb = llPauseCb;
    this.llPausing = llPausing;
    this.resLayout = resLayout;
    this.scrollView = scrollView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvOften = tvOften;
    this.tvOftenPausing = tvOftenPausing;
    this.tvResNullTip = tvResNullTip;
    this.tvResTip01 = tvResTip01;
    this.tvStar = tvStar;
    this.tvTitle = tvTitle;
    this.tvTitleNormal = tvTitleNormal;
  }

  /**
   * Returns the same view that was passed to bind, typed as FrameLayout so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached tree: passes a null parent and false, so the root gets no layout
   * params from any parent.
   */
  @NonNull
  public static FragmentEditRemarkDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static FragmentEditRemarkDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent still supplies layout
    // params but the call returns the layout's own root rather than the parent; the attach is then
    // done by hand below.
    View root = inflater.inflate(R.layout.fragment_edit_remark_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a lookup throws, the root has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Works on any tree that contains these ids, for example a view inflated elsewhere; it either
   * returns a complete binding or throws, never a partial one.
   */
  @NonNull
  public static FragmentEditRemarkDialogBinding bind(@NonNull View rootView) {
    // Always holds the id being looked up, so after a break it names exactly the view that was not
    // found.
    int id;
    // Labeled block: each failed lookup breaks out to the throw after the block, and only a full
    // pass reaches the return inside it.
    missingId: {
      // Lookups follow this fixed order, and only the first absent view is reported; if both
      // cb_pause and tv_title were missing, the message would name cb_pause.
      id = R.id.cb_image_up_text;
      CheckBox cbImageUpText = ViewBindings.findChildViewById(rootView, id);
      if (cbImageUpText == null) {
        break missingId;
      }

      id = R.id.cb_pause;
      CheckBox cbPause = ViewBindings.findChildViewById(rootView, id);
      if (cbPause == null) {
        break missingId;
      }

      // Included layouts are found as plain Views and then passed to their own bind, which runs
      // its own required-view checks and can throw for ids of its own layout.
      id = R.id.edit_cover_video;
      View editCoverVideo = ViewBindings.findChildViewById(rootView, id);
      if (editCoverVideo == null) {
        break missingId;
      }
      // Built right after the null check, so a failure inside the included layout surfaces before
      // any later id in this method is checked.
      LayoutEditCoverVideoBinding binding_editCoverVideo = LayoutEditCoverVideoBinding.bind(editCoverVideo);

      id = R.id.edit_note_checkbox_layout;
      View editNoteCheckboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (editNoteCheckboxLayout == null) {
        break missingId;
      }
      LayoutEditNoteCheckboxBinding binding_editNoteCheckboxLayout = LayoutEditNoteCheckboxBinding.bind(editNoteCheckboxLayout);

      id = R.id.edit_note_note_res_tag;
      View editNoteNoteResTag = ViewBindings.findChildViewById(rootView, id);
      if (editNoteNoteResTag == null) {
        break missingId;
      }
      LayoutEditNoteResTagBinding binding_editNoteNoteResTag = LayoutEditNoteResTagBinding.bind(editNoteNoteResTag);

      id = R.id.edit_note_time;
      View editNoteTime = ViewBindings.findChildViewById(rootView, id);
      if (editNoteTime == null) {
        break missingId;
      }
      LayoutEditNoteTime25Binding binding_editNoteTime = LayoutEditNoteTime25Binding.bind(editNoteTime);

      id = R.id.edt_count_down;
      XnwEditText edtCountDown = ViewBindings.findChildViewById(rootView, id);
      if (edtCountDown == null) {
        break missingId;
      }

      id = R.id.edt_pause_advice;
      XnwEditText edtPauseAdvice = ViewBindings.findChildViewById(rootView, id);
      if (edtPauseAdvice == null) {
        break missingId;
      }

      id = R.id.edt_pausing_text;
      XnwEditText edtPausingText = ViewBindings.findChildViewById(rootView, id);
      if (edtPausingText == null) {
        break missingId;
      }

      id = R.id.edt_remark_text;
      XnwEditText edtRemarkText = ViewBindings.findChildViewById(rootView, id);
      if (edtRemarkText == null) {
        break missingId;
      }

      id = R.id.frame_jump;
      LinearLayout frameJump = ViewBindings.findChildViewById(rootView, id);
      if (frameJump == null) {
        break missingId;
      }

      id = R.id.layout;
      BLLinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout_count_down;
      LinearLayout layoutCountDown = ViewBindings.findChildViewById(rootView, id);
      if (layoutCountDown == null) {
        break missingId;
      }

      id = R.id.layout_grid_after;
      View layoutGridAfter = ViewBindings.findChildViewById(rootView, id);
      if (layoutGridAfter == null) {
        break missingId;
      }
      LayoutGridHalfBinding binding_layoutGridAfter = LayoutGridHalfBinding.bind(layoutGridAfter);

      id = R.id.ll_layout;
      LinearLayout llLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLayout == null) {
        break missingId;
      }

      id = R.id.ll_normal;
      LinearLayout llNormal = ViewBindings.findChildViewById(rootView, id);
      if (llNormal == null) {
        break missingId;
      }

      id = R.id.ll_pause_cb;
      BLLinearLayout llPauseCb = ViewBindings.findChildViewById(rootView, id);
      if (llPauseCb == null) {
        break missingId;
      }

      id = R.id.ll_pausing;
      LinearLayout llPausing = ViewBindings.findChildViewById(rootView, id);
      if (llPausing == null) {
        break missingId;
      }

      id = R.id.res_layout;
      FrameLayout resLayout = ViewBindings.findChildViewById(rootView, id);
      if (resLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      ImageView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      BLTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_often;
      AppCompatTextView tvOften = ViewBindings.findChildViewById(rootView, id);
      if (tvOften == null) {
        break missingId;
      }

      id = R.id.tv_often_pausing;
      AppCompatTextView tvOftenPausing = ViewBindings.findChildViewById(rootView, id);
      if (tvOftenPausing == null) {
        break missingId;
      }

      id = R.id.tv_res_null_tip;
      TextView tvResNullTip = ViewBindings.findChildViewById(rootView, id);
      if (tvResNullTip == null) {
        break missingId;
      }

      id = R.id.tv_res_tip_01;
      TextView tvResTip01 = ViewBindings.findChildViewById(rootView, id);
      if (tvResTip01 == null) {
        break missingId;
      }

      id = R.id.tv_star;
      AppCompatTextView tvStar = ViewBindings.findChildViewById(rootView, id);
      if (tvStar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_normal;
      TextView tvTitleNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleNormal == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a FrameLayout; any other root type fails here
      // with a ClassCastException even though every lookup passed.
      return new FragmentEditRemarkDialogBinding((FrameLayout) rootView, cbImageUpText, cbPause,
          binding_editCoverVideo, binding_editNoteCheckboxLayout, binding_editNoteNoteResTag,
          binding_editNoteTime, edtCountDown, edtPauseAdvice, edtPausingText, edtRemarkText,
          frameJump, layout, layoutCountDown, binding_layoutGridAfter, llLayout, llNormal,
          llPauseCb, llPausing, resLayout, scrollView, tvCancel, tvConfirm, tvOften, tvOftenPausing,
          tvResNullTip, tvResTip01, tvStar, tvTitle, tvTitleNormal);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as a NullPointerException, so the message reads as the fixed prefix followed by that
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
