/*
 * Binds the note item layout: a BLConstraintLayout root with a content text, an AsyncImageView
 * cover and an empty-state text. inflate creates the root unattached, adds it to the parent only
 * on request, and passes it to bind. bind resolves the three ids in order and throws on the first
 * absent one, naming its resource.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLConstraintLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class NoteItemBinding implements ViewBinding {
  /**
   * Kept with its specific layout type so that getRoot returns it without a cast.
   */
  @NonNull
  private final BLConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final AsyncImageView ivCover;

  @NonNull
  public final TextView tvEmpty;

  private NoteItemBinding(@NonNull BLConstraintLayout rootView, @NonNull TextView content,
      @NonNull AsyncImageView ivCover, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.content = content;
    this.ivCover = ivCover;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView, which runs only when requested and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.note_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoteItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the view being searched, so a break names it in the exception; for example,
    // a missing tv_empty is reported after content and the cover were found.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      AsyncImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // This cast requires the root to be a BLConstraintLayout.
      return new NoteItemBinding((BLConstraintLayout) rootView, content, ivCover, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
