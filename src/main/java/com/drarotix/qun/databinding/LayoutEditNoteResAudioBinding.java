/*
 * Binds the three views of the layout_edit_note_res_audio layout under a ConstraintLayout root: a
 * delete icon, a name text view and a voice view. The inflate overloads build the tree and pass it
 * to bind. bind resolves each id, then the private constructor stores all three. The btn_delete
 * and tv_name ids are shared with the exam, game and image bindings, and each binding resolves
 * them only within its own root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.voice.WeiboVoiceView;

public final class LayoutEditNoteResAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Comes from id btn_delete; because the search is limited to rootView, the same id in another
   * item's layout does not interfere.
   */
  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView name;

  @NonNull
  public final WeiboVoiceView audio;

  private LayoutEditNoteResAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView delete, @NonNull TextView name, @NonNull WeiboVoiceView audio) {
    this.rootView = rootView;
    this.delete = delete;
    this.name = name;
    this.audio = audio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditNoteResAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and attaches through addView only when asked, so attachToParent true
   * requires a non-null parent.
   */
  @NonNull
  public static LayoutEditNoteResAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_edit_note_res_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditNoteResAudioBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id set.
    int id;
    // Order is btn_delete, tv_name, v_audio; if v_audio is missing, id holds it when the block is
    // left and both earlier views are discarded.
    missingId: {
      id = R.id.btn_delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.v_audio;
      // The assignment casts the found view to WeiboVoiceView, so a view of another class under
      // v_audio throws ClassCastException here.
      WeiboVoiceView audio = ViewBindings.findChildViewById(rootView, id);
      if (audio == null) {
        break missingId;
      }

      // Succeeds only when the layout root is a ConstraintLayout.
      return new LayoutEditNoteResAudioBinding((ConstraintLayout) rootView, delete, name, audio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
