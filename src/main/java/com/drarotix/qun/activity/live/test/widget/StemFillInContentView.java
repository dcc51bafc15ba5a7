/*
 * Shows a fill-in-the-blank question stem: a title, blank-bearing content, pictures and voice
 * clips, all from one inflated layout. It follows the same steps as the plain stem view, but its
 * content goes to a FillTextView together with the option cells, the given answers and flags for
 * touch input and result display. A tip row is created on demand from a ViewStub found in the
 * window's root view. The input listener is handed straight to the FillTextView, which is also
 * exposed as a public field.
 */
package com.drarotix.qun.activity.live.test.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.CellUtils;
import com.drarotix.qun.activity.live.test.model.OptionCell;
import com.drarotix.qun.activity.live.test.model.StemContentBean;
import com.drarotix.qun.utils.CheckUtils;
import com.drarotix.qun.view.horizontal.MorePicturesView;
import com.drarotix.qun.view.voice.VoiceListView;

import java.util.List;

public final class StemFillInContentView extends LinearLayout {

    private final Context context;
    private LinearLayout titleLayout;
    private TextView titleView;
    private LinearLayout contentLayout;
    public FillTextView fillText;

    private MorePicturesView imageView;
    private VoiceListView voiceList;
    private TextView publishedView;
    private TextView fillInTipView;

    public StemFillInContentView(Context context) {
        this(context, null);
    }

    public StemFillInContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StemFillInContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_stem_fill_in_content, this);
        fillText = view.findViewById(R.id.fill_text_stem);
        titleView = view.findViewById(R.id.stemc_text_title);
        publishedView = view.findViewById(R.id.tvPublished);
        contentLayout = view.findViewById(R.id.ll_stemc_text);
        titleLayout = view.findViewById(R.id.ll_stemc_text_title);
        voiceList = view.findViewById(R.id.stemc_voices);
        imageView = view.findViewById(R.id.stemc_image);
    }

    public void hidePublished() {
        publishedView.setVisibility(GONE);
    }

    /**
     * enableTouchFillIn is applied to the FillTextView before its content is set. showResult goes
     * to setContent. isSolutionResultEmpty only decides whether an existing title row is shown.
     */
    public void setData(StemContentBean bean, List<OptionCell> optionCells, List<String> answers, boolean enableTouchFillIn, boolean isSolutionResultEmpty, boolean showResult) {
        if (bean == null) return;
        // content needs a newer formula renderer than this app has
        if (bean.isFormulaVersionHigher()) {
            CellUtils.showUpgradeDialog(getContext());
            return;
        }

        if (CheckUtils.notEmpty(bean.getContent())) {
            contentLayout.setVisibility(VISIBLE);

            if (CheckUtils.notEmpty(bean.getContentTitle())) {
                // When a title exists, isSolutionResultEmpty being true hides the row, and the
                // title text is set in both cases.
                if (isSolutionResultEmpty){
                    titleLayout.setVisibility(GONE);
                }else {
                    titleLayout.setVisibility(VISIBLE);
                }
                titleView.setText(bean.getContentTitle());
            } else {
                titleLayout.setVisibility(GONE);
            }
            fillText.setEnableTouchFillIn(enableTouchFillIn);
            // The FillTextView is updated only when there is content. When there is none, it keeps
            // what it last showed while its layout is hidden.
            fillText.setContent(bean.getContent(), optionCells, answers, showResult);
        } else {
            contentLayout.setVisibility(GONE);
        }

        // In the empty case the view is hidden. In the filled case the list is passed on, and
        // visibility is not set here.
        if (CheckUtils.notEmptyList(bean.getImageList())) {
            imageView.setData(bean.getImageList());
        } else {
            imageView.setVisibility(GONE);
        }

        if (CheckUtils.notEmptyList(bean.getAudioList())) {
            voiceList.showVoices(bean.getAudioList(), 0L, 0L);
        } else {
            voiceList.setVisibility(GONE);
        }
    }

    /**
     * The stub is looked up through getRootView rather than this view, so the tip can sit anywhere
     * in the window's hierarchy. Showing the tip also hides the published label, and hiding the
     * tip leaves that label as it is.
     */
    public void showFillInTip(boolean isShowFillIn) {

        // the tip view is inflated lazily from a stub in the root view
        if (fillInTipView == null && getRootView() != null) {
            ViewStub viewStub = getRootView().findViewById(R.id.vs_fill_in);
            viewStub.inflate();
            fillInTipView = getRootView().findViewById(R.id.tv_fill_in_tip);
        }
        if (fillInTipView != null) {
            if (isShowFillIn) {
                fillInTipView.setVisibility(VISIBLE);
                if (publishedView != null) {
                    publishedView.setVisibility(GONE);
                }
            } else {
                fillInTipView.setVisibility(GONE);
            }
        }
    }

    /**
     * Forwards the listener to the FillTextView found in initViews. The constructors always run
     * that lookup, so the field is set before this can be called.
     */
    public void setOnInputListener(FillTextView.OnInputListener listener) {
       fillText.setOnInputListener(listener);
    }
}
