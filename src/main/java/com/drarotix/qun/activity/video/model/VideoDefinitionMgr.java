/*
 * Builds the quality options and wraps a VideoDefinitionView popup around them, relaying the
 * popup's callbacks to the caller. The constructor fills the list with a general entry, adds a
 * high-definition entry only when showHighDefinition is true, and then creates the view with that
 * list. Selections and dismissals from the popup arrive here and are passed on to the two
 * listeners given at construction. refresh shows the popup at its anchor, and dismissPopup closes
 * it only if it is showing.
 */
package com.drarotix.qun.activity.video.model;

import android.content.Context;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.VideoDefinitionView;

import java.util.ArrayList;
import java.util.List;

/**
 * 清晰度动态管理
 * 用来动态管理清晰的标题、设置清晰度改变监听器、设置清晰度退出监听键等。
 * 
 */
public final class VideoDefinitionMgr implements VideoDefinitionView.OnSelectedListener,
        VideoDefinitionView.OnDismissListener {

  private final Context                    context;
  private final DefinitionChangedListener  changedListener;
  private final DefinitionViewDismissListener dismissListener;
  private final List                       definitions = new ArrayList();
  private final boolean                    showHighDefinition;
  private VideoDefinitionView definitionView;

  public VideoDefinitionMgr(Context context, View anchor, int yOffset, boolean showHighDefinition,
          DefinitionChangedListener changedListener, DefinitionViewDismissListener dismissListener) {
    this.context = context;
    this.showHighDefinition = showHighDefinition;
    this.changedListener = changedListener;
    this.dismissListener = dismissListener;

    // Runs before the view is built, so the list handed to the view is already filled.
    initDefinitions();

    if (this.definitionView == null) {
      this.definitionView = new VideoDefinitionView(context, anchor, yOffset, this.definitions, this,
              this);
    }
  }

  private void initDefinitions() {
    // Returns early when entries exist, so a repeated call adds no duplicates.
    if (!(this.definitions.isEmpty())) {
      return;
    }
    VideoDefinition definition = new VideoDefinition();
    definition.setName(this.context.getResources().getString(R.string.str_general_definition));
    definition.setGeneral(true);
    this.definitions.add(definition);
    if (this.showHighDefinition) {
      definition = new VideoDefinition();
      definition.setName(this.context.getResources().getString(R.string.str_high_definition));
      this.definitions.add(definition);
    }
  }

  @Override
  public void onSelected(int position) {
    if (this.changedListener == null)
      return;
    // The popup's position is passed on unchanged; with no listener the selection is ignored.
    this.changedListener.onDefinitionChanged(position);
  }

  public void dismissPopup() {
    // Checks that the popup is showing, so calling this when the popup is already closed does
    // nothing.
    if ((this.definitionView != null) && (this.definitionView.isShowing()))
      this.definitionView.dismiss();
  }

  public void refresh() {
    if (this.definitionView != null)
      this.definitionView.showAtAnchor();
  }

  @Override
  public void onDismiss() {
    if (this.dismissListener == null)
      return;
    this.dismissListener.onDismiss();
  }

  public interface DefinitionChangedListener {
    public abstract void onDefinitionChanged(int definition);
  }

  public interface DefinitionViewDismissListener {
    public abstract void onDismiss();
  }

}
