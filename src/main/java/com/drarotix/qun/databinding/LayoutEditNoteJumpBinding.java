/*
 * Binds four views of the layout_edit_note_jump layout: two icons and two text views. Unlike a
 * standalone binding it has only a parent-taking inflate. That method adds the inflated content
 * straight into the given parent and then binds the parent itself, so getRoot returns the caller's
 * container rather than a new view.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutEditNoteJumpBinding implements ViewBinding {
  /**
   * Holds the parent given to inflate, or whatever view was passed to bind; it stays a plain View
   * because bind makes no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final ImageView select;

  @NonNull
  public final TextView detail;

  @NonNull
  public final AppCompatTextView time;

  private LayoutEditNoteJumpBinding(@NonNull View rootView, @NonNull ImageView clear,
      @NonNull ImageView select, @NonNull TextView detail, @NonNull AppCompatTextView time) {
    this.rootView = rootView;
    this.clear = clear;
    this.select = select;
    this.detail = detail;
    this.time = time;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditNoteJumpBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so a null parent is rejected here with the message
    // "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the result to parent. Because parent is then bound, the
    // lookups search every view inside parent, not only the newly inflated ones.
    inflater.inflate(R.layout.layout_edit_note_jump, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutEditNoteJumpBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id set.
    int id;
    // Ids resolve in the order iv_jump_clear, iv_jump_select, tv_jump_detail, tv_jump_time; a
    // missing tv_jump_detail leaves id at that value and discards both icons already found.
    missingId: {
      id = R.id.iv_jump_clear;
      ImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.iv_jump_select;
      ImageView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.tv_jump_detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.tv_jump_time;
      AppCompatTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // No cast is needed because the root type here is View.
      return new LayoutEditNoteJumpBinding(rootView, clear, select, detail, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
