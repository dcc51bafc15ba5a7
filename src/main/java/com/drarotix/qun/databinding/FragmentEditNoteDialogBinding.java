/*
 * Binds fragment_edit_note_dialog, a FrameLayout root with three included layouts and ten direct
 * views, to typed fields. The three includes come first in bind; each is located as a plain View
 * and wrapped by its own binding's bind. The ten direct lookups follow, in the order the
 * constructor takes them. Every lookup must succeed: the first missing id stops the chain and is
 * reported by resource name in a NullPointerException, and no partly filled binding is returned.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.drarotix.qun.R;

public final class FragmentEditNoteDialogBinding implements ViewBinding {
  /**
   * This is the root handed to bind, kept as the FrameLayout it is cast to there.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * These are the nested bindings for the three includes; views inside them are reached through
   * these objects, not as fields of this class.
   */
  @NonNull
  public final LayoutEditNoteCheckboxBinding editNoteCheckboxLayout;

  @NonNull
  public final LayoutEditNoteResTagBinding editNoteNoteResTag;

  @NonNull
  public final LayoutEditNoteTimeBinding editNoteTime;

  @NonNull
  public final LinearLayout frameJump;

  @NonNull
  public final BLLinearLayout layout;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final FrameLayout resLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView tvCancel;

  @NonNull
  public final BLTextView tvConfirm;

  @NonNull
  public final TextView tvResNullTip;

  @NonNull
  public final TextView tvResTip01;

  @NonNull
  public final AppCompatTextView tvStar;

  /**
   * The constructor takes fourteen arguments in a fixed order: the root, three nested bindings,
   * then ten views. Because tvResNullTip and tvResTip01 are both TextView, and frameJump and
   * llLayout are both LinearLayout, swapping either pair here or in the return statement still
   * compiles and silently mixes the views.
   */
  private FragmentEditNoteDialogBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutEditNoteCheckboxBinding editNoteCheckboxLayout,
      @NonNull LayoutEditNoteResTagBinding editNoteNoteResTag,
      @NonNull LayoutEditNoteTimeBinding editNoteTime, @NonNull LinearLayout frameJump,
      @NonNull BLLinearLayout layout, @NonNull LinearLayout llLayout,
      @NonNull FrameLayout resLayout, @NonNull NestedScrollView scrollView,
      @NonNull ImageView tvCancel, @NonNull BLTextView tvConfirm, @NonNull TextView tvResNullTip,
      @NonNull TextView tvResTip01, @NonNull AppCompatTextView tvStar) {
    this.rootView = rootView;
    this.editNoteCheckboxLayout = editNoteCheckboxLayout;
    this.editNoteNoteResTag = editNoteNoteResTag;
    this.editNoteTime = editNoteTime;
    this.frameJump = frameJump;
    this.layout = layout;
    this.llLayout = llLayout;
    this.resLayout = resLayout;
    this.scrollView = scrollView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvResNullTip = tvResNullTip;
    this.tvResTip01 = tvResTip01;
    this.tvStar = tvStar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditNoteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditNoteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so the returned view is the layout root, which bind then
    // casts to FrameLayout.
    View root = inflater.inflate(R.layout.fragment_edit_note_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditNoteDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding that view's id.
    int id;
    missingId: {
      id = R.id.edit_note_checkbox_layout;
      View editNoteCheckboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (editNoteCheckboxLayout == null) {
        break missingId;
      }
      // Exceptions from this nested bind propagate past the missingId block, so a fault inside the
      // include is reported by the nested binding, not by the message built below.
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
      LayoutEditNoteTimeBinding binding_editNoteTime = LayoutEditNoteTimeBinding.bind(editNoteTime);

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

      id = R.id.ll_layout;
      LinearLayout llLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLayout == null) {
        break missingId;
      }

      id = R.id.res_layout;
      FrameLayout resLayout = ViewBindings.findChildViewById(rootView, id);
      if (resLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // The assignment casts to NestedScrollView, so a scroll_view of another class fails with
      // ClassCastException rather than with the missing-view exception.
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

      id = R.id.tv_res_null_tip;
      TextView tvResNullTip = ViewBindings.findChildViewById(rootView, id);
      if (tvResNullTip == null) {
        break missingId;
      }

      // This is read after tv_res_null_tip; both are plain TextView, so only the id tells them
      // apart.
      id = R.id.tv_res_tip_01;
      TextView tvResTip01 = ViewBindings.findChildViewById(rootView, id);
      if (tvResTip01 == null) {
        break missingId;
      }

      // This is the last lookup; if only tv_star is absent, all twelve earlier steps succeed,
      // including the three nested binds, and the exception still names tv_star.
      id = R.id.tv_star;
      AppCompatTextView tvStar = ViewBindings.findChildViewById(rootView, id);
      if (tvStar == null) {
        break missingId;
      }

      return new FragmentEditNoteDialogBinding((FrameLayout) rootView,
          binding_editNoteCheckboxLayout, binding_editNoteNoteResTag, binding_editNoteTime,
          frameJump, layout, llLayout, resLayout, scrollView, tvCancel, tvConfirm, tvResNullTip,
          tvResTip01, tvStar);
    }
    // getResourceName turns the int id into a package:type/name string for the message, since the
    // int alone would not show which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
