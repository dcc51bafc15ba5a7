package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.replay.widget.PausePointPromptBar;

public final class ActivityNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout layoutMedia;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final FrameLayout layoutNote;

  @NonNull
  public final FrameLayout layoutNoteOther;

  @NonNull
  public final ImageView layoutRemarkIcon;

  @NonNull
  public final PausePointPromptBar pausePrompt;

  @NonNull
  public final ViewStub stubOtherPerson;

  private ActivityNoteBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout layoutMedia, @NonNull LinearLayout llContent, @NonNull FrameLayout layoutNote, @NonNull FrameLayout layoutNoteOther, @NonNull ImageView layoutRemarkIcon, @NonNull PausePointPromptBar pausePrompt, @NonNull ViewStub stubOtherPerson) {
    this.rootView = rootView;
    this.layoutMedia = layoutMedia;
    this.llContent = llContent;
    this.layoutNote = layoutNote;
    this.layoutNoteOther = layoutNoteOther;
    this.layoutRemarkIcon = layoutRemarkIcon;
    this.pausePrompt = pausePrompt;
    this.stubOtherPerson = stubOtherPerson;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_media;
      FrameLayout layoutMedia = ViewBindings.findChildViewById(rootView, id);
      if (layoutMedia == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.layout_note;
      FrameLayout layoutNote = ViewBindings.findChildViewById(rootView, id);
      if (layoutNote == null) {
        break missingId;
      }

      id = R.id.layout_note_other;
      FrameLayout layoutNoteOther = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoteOther == null) {
        break missingId;
      }

      id = R.id.layout_remark_icon;
      ImageView layoutRemarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemarkIcon == null) {
        break missingId;
      }

      id = R.id.pause_prompt;
      PausePointPromptBar pausePrompt = ViewBindings.findChildViewById(rootView, id);
      if (pausePrompt == null) {
        break missingId;
      }

      id = R.id.stub_other_person;
      ViewStub stubOtherPerson = ViewBindings.findChildViewById(rootView, id);
      if (stubOtherPerson == null) {
        break missingId;
      }

      return new ActivityNoteBinding((ConstraintLayout) rootView, layoutMedia, llContent, layoutNote, layoutNoteOther, layoutRemarkIcon, pausePrompt, stubOtherPerson);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
