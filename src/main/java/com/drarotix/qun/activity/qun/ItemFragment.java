/*
 * Abstract base fragment for the header bar above a list of items, either a sort bar or a choose
 * bar, bound by initSortBar or initChooseBar on the fragment's root view. The control visibility
 * methods and hideChooseViews need the matching init call first, because the view fields they
 * touch are only set there. Bar clicks go to abstract hooks or to MyEventListener, and scroll
 * changes are turned into onShown/onHidden events that fire only when the bar's visibility
 * changes. The choose bar's button either publishes directly or opens a bottom dialog whose
 * choices relabel the button and call the matching abstract loader.
 */
package com.drarotix.qun.activity.qun;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.qun.model.QunContentTransactionData;
import com.drarotix.qun.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class ItemFragment extends BaseFragment implements ViewTreeObserver.OnScrollChangedListener {
    /**
     * The item count drives whether bar controls are shown (see hasMultipleItems).
     */
    protected final List items = new ArrayList();
    /**
     * Set by hide(); the init methods check it, so calling hide() before the bar is bound still
     * leaves the bar GONE once it is bound.
     */
    protected boolean hidden;
    protected long qunId;
    protected boolean loading;
    protected MyEventListener eventListener;
    protected OnRequestListener requestListener;
    protected View rootView;

    protected ImageView sortIcon;
    private View divider;

    protected ImageView modeIcon;
    protected RadioButton essentialButton;
    protected RadioButton chooseButton;


    /**
     * Last visibility reported to the event listener; only changes of this value produce onShown
     * or onHidden.
     */
    private boolean wasVisible;
    /**
     * Reference rectangle taken from the root view's first non-empty global visible rect, then
     * reused as the baseline for later scroll checks.
     */
    private final Rect visibleRect = new Rect();


    /**
     * True for two or more items; zero or one item gives false.
     */
    private boolean hasMultipleItems() {
        return items.size() > 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public abstract void bindItems(List items, boolean more);

    /**
     * No-op by default; subclasses may override it to take transaction data along with the items.
     */
    public void bindData(QunContentTransactionData data, final List items, final boolean append) {
    }

    public void setEventListener(MyEventListener listener) {
        this.eventListener = listener;
    }

    public void setRequestListener(OnRequestListener listener) {
        this.requestListener = listener;
    }

    /**
     * The root view must contain iv_sort, v_line, iv_mode and search_bar; if any is missing,
     * findViewById returns null and the setOnClickListener calls throw a NullPointerException.
     */
    protected void initSortBar(View rootView){
        this.rootView = rootView;
        sortIcon = this.rootView.findViewById(R.id.iv_sort);
        divider = this.rootView.findViewById(R.id.v_line);
        modeIcon = this.rootView.findViewById(R.id.iv_mode);
        View searchBar = this.rootView.findViewById(R.id.search_bar);
        sortIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSort();
            }
        });
        modeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMode();
            }
        });
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySearch();
            }
        });
        // The bar starts out as visible, so the first scroll that moves it out of view reports
        // onHidden, not onShown.
        wasVisible = true;
        if (hidden) {
            this.rootView.setVisibility(View.GONE);
        }
    }

    /**
     * The choose bar needs rb_essential, rb_choose, iv_mode and search_bar. It leaves sortIcon and
     * divider unset, so use updateChooseVisibility, not updateSortVisibility, after this init.
     */
    protected void initChooseBar(View rootView) {
        this.rootView = rootView;
        essentialButton = this.rootView.findViewById(R.id.rb_essential);
        chooseButton = this.rootView.findViewById(R.id.rb_choose);
        modeIcon = this.rootView.findViewById(R.id.iv_mode);
        View searchBar = this.rootView.findViewById(R.id.search_bar);
        essentialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseButton.setText(getActivity().getResources().getString(R.string.rb_journal_choose_publish_new));
                // Arms the one-shot path: the next tap on chooseButton publishes instead of
                // opening the dialog.
                choosePending = true;
                showEssential();
            }
        });
        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishes only when the label is the publish-new text and the flag is armed.
                // Example: tap essential (label becomes publish-new, flag true), tap choose
                // (publishNew runs, flag false), tap choose again (label unchanged but flag false,
                // so the dialog opens).
                if (chooseButton.getText().toString().equals(getActivity().getResources().getString(R.string.rb_journal_choose_publish_new)) && choosePending) {
                    choosePending = false;
                    publishNew(chooseButton);
                } else {
                    openChooseDialog();
                }
            }
        });
        modeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMode();
            }
        });
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySearch();
            }
        });
        wasVisible = true;
        if (hidden) {
            this.rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Requires initChooseBar first; otherwise these fields are null.
     */
    protected void hideChooseViews(){
        essentialButton.setVisibility(View.GONE);
        chooseButton.setVisibility(View.GONE);
        modeIcon.setVisibility(View.GONE);
    }

    // 隐藏
    public void hide() {
        // Safe to call before the view exists; the flag is applied later by the init methods.
        hidden = true;
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    protected abstract void showSort();

    protected abstract void toggleMode();

    private void notifySearch() {
        if (eventListener != null) {
            eventListener.onSearch();
        }
    }


    /**
     * Controls are VISIBLE with zero or one item and GONE with two or more. For example, 1 item
     * shows them and 3 items hide them.
     */
    protected void updateSortVisibility() {
        sortIcon.setVisibility(hasMultipleItems() ? View.GONE : View.VISIBLE);
        divider.setVisibility(hasMultipleItems() ? View.GONE : View.VISIBLE);
        modeIcon.setVisibility(hasMultipleItems() ? View.GONE : View.VISIBLE);
    }

    /**
     * Same rule as updateSortVisibility, applied to the choose-bar controls.
     */
    protected void updateChooseVisibility() {
        essentialButton.setVisibility(hasMultipleItems() ? View.GONE : View.VISIBLE);
        chooseButton.setVisibility(hasMultipleItems() ? View.GONE : View.VISIBLE);
        modeIcon.setVisibility(hasMultipleItems() ? View.GONE : View.VISIBLE);
    }

    /**
     * Once registered with a ViewTreeObserver, each scroll in that tree re-checks the bar's
     * visibility.
     */
    @Override
    public void onScrollChanged() {
        notifyVisibilityChanged();
    }

    private void notifyVisibilityChanged() {
        // The baseline is captured only while it is still empty, so it stays fixed after the first
        // successful measurement.
        if (visibleRect.height() == 0) {
            rootView.getGlobalVisibleRect(visibleRect);
        }
        if (eventListener != null) {
            try {
                Rect currentVisible = new Rect();
                // The bar counts as shown when it is on screen and its bottom edge is at least 10
                // px below the baseline top. With a baseline top of 200, a bottom of 205 counts as
                // hidden and 215 counts as shown.
                if (rootView.getGlobalVisibleRect(currentVisible) && currentVisible.bottom >= visibleRect.top + 10) {
                    if (!wasVisible) {
                        wasVisible = true;
                        eventListener.onShown();
                    }
                } else {
                    if (wasVisible) {
                        wasVisible = false;
                        eventListener.onHidden();
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Starts armed, so the first tap on the choose button publishes if its label already reads
     * publish-new.
     */
    protected boolean choosePending = true;

    abstract protected void publishNew(RadioButton rb);
    abstract protected void showNewComments();
    abstract protected void loadMoreReaders();
    abstract protected void loadMoreComments();
    abstract protected void loadMorePraises();
    abstract protected void showEssential();

    /**
     * <p>弹出对话框，发表新的，选择阅读更多、评论最新、评论更多、点赞更多<p></>
     */
    private void openChooseDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog2);
        final View layout = View.inflate(getActivity(), R.layout.layout_qun_content_choose_bg, null);
        // The dialog is shown before its window is configured; AlertDialog installs its own layout
        // when first shown, so the content view set below would otherwise be replaced.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The dialog is pinned to the bottom at full width, with 8dp side padding and 10dp bottom
        // padding on the decor view.
        window.setGravity(Gravity.BOTTOM);
        int padding8dp = DensityUtil.dip2px(getActivity(), 8f);
        int padding10dp = DensityUtil.dip2px(getActivity(), 10f);
        window.getDecorView().setPadding(padding8dp, 0, padding8dp, padding10dp);//(left, top, right, bottom)
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setContentView(layout);

        View cancel1 = window.findViewById(R.id.vv_cancel);
        cancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null)
                    alertDialog.dismiss();
            }
        });
        View publishNew = window.findViewById(R.id.tv_publish_new);
        // Unlike the other options, this one leaves the button label and choosePending unchanged.
        publishNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null)
                    alertDialog.dismiss();
                publishNew(chooseButton);
            }
        });
        View commentNew = window.findViewById(R.id.tv_comment_new);
        // Each option below relabels chooseButton to the chosen mode, dismisses the dialog, then
        // calls the matching abstract hook.
        commentNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseButton.setText(getActivity().getResources().getString(R.string.rb_journal_choose_comment_new));
                if (alertDialog != null)
                    alertDialog.dismiss();
                showNewComments();
            }
        });
        View readerMore = window.findViewById(R.id.tv_reader_more);
        readerMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseButton.setText(getActivity().getResources().getString(R.string.rb_journal_choose_reader_more));
                if (alertDialog != null)
                    alertDialog.dismiss();
                loadMoreReaders();
            }
        });
        View commentMore = window.findViewById(R.id.tv_comment_more);
        commentMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseButton.setText(getActivity().getResources().getString(R.string.rb_journal_choose_comment_more));
                if (alertDialog != null)
                    alertDialog.dismiss();
                loadMoreComments();
            }
        });
        View priseMore = window.findViewById(R.id.tv_prise_more);
        priseMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseButton.setText(getActivity().getResources().getString(R.string.rb_journal_choose_prise_more));
                if (alertDialog != null)
                    alertDialog.dismiss();
                loadMorePraises();
            }
        });
        View cancel = window.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null)
                    alertDialog.dismiss();
            }
        });
    }

    public interface OnRequestListener {
        void onResult(JSONObject root);

        void onRequestDone();
    }

    /**
     * Within this class only onSearch, onShown and onHidden are called; the sort and mode
     * callbacks are left to subclasses.
     */
    public interface MyEventListener {
        void onSortRequested();

        void onSearch();

        void onModeChanged();

        void onHidden();

        void onShown();
    }
}
