/*
 * Shows a question stem as a vertical stack: an optional title, rich formatted content, pictures
 * and voice clips, all from one inflated layout. Every constructor chains to the three-argument
 * one, which inflates the layout and looks up the child views before any setter can run. setData
 * fills each part from a StemContentBean and hides the parts that have no data. hidePublished and
 * setTitleLineSpacing adjust single child views.
 */
package com.drarotix.qun.activity.live.test.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daquexian.flexiblerichtextview.FlexibleRichLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.CellUtils;
import com.drarotix.qun.activity.live.test.model.StemContentBean;
import com.drarotix.qun.utils.CheckUtils;
import com.drarotix.qun.view.horizontal.MorePicturesView;
import com.drarotix.qun.view.voice.VoiceListView;

public final class StemContentView extends LinearLayout {

    private final Context context;
    private LinearLayout titleLayout;
    private TextView titleView;
    private LinearLayout contentLayout;
    private FlexibleRichLayout contentText;

    private MorePicturesView imageView;
    private VoiceListView voiceList;
    private TextView publishedView;

    public StemContentView(Context context) {
        this(context, null);
    }

    public StemContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StemContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, so the lookups below search that new hierarchy.
        View view = LayoutInflater.from(context).inflate(R.layout.view_stem_content, this);
        contentText = view.findViewById(R.id.latex_text);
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

    public void setData(StemContentBean bean) {
        // A null bean leaves every child view exactly as it was.
        if (bean == null) return;
        // content needs a newer formula renderer than this app has
        if (bean.isFormulaVersionHigher()) {
            // Because of the return, no content, picture or voice view is filled or hidden, so
            // whatever was shown before stays on screen behind the dialog.
            CellUtils.showUpgradeDialog(getContext());
            return;
        }

        if (CheckUtils.notEmpty(bean.getContent())) {
            contentLayout.setVisibility(VISIBLE);

            // The title row is decided only when there is body content. When the content is empty,
            // the whole content layout is hidden and the title row is left untouched.
            if (CheckUtils.notEmpty(bean.getContentTitle())) {
                titleLayout.setVisibility(VISIBLE);
                titleView.setText(bean.getContentTitle());
            } else {
                titleLayout.setVisibility(GONE);
            }

            contentText.setText(bean.getContent());
        } else {
            contentLayout.setVisibility(GONE);
        }

        // In the empty case these views are set to GONE. In the filled case the list goes straight
        // to the child view, and no visibility is set here.
        if (CheckUtils.notEmptyList(bean.getImageList())) {
            imageView.setData(bean.getImageList());
        } else {
            imageView.setVisibility(GONE);
        }

        if (CheckUtils.notEmptyList(bean.getAudioList())) {
            // Both time arguments are passed as 0.
            voiceList.showVoices(bean.getAudioList(), 0L, 0L);
        } else {
            voiceList.setVisibility(GONE);
        }
    }

    /**
     * lineSpacing is the extra spacing, in pixels, added to each line, and the multiplier of 1
     * keeps the normal line height. For example, 10 adds 10 px between lines.
     */
    public void setTitleLineSpacing(int lineSpacing) {
        titleView.setLineSpacing(lineSpacing, 1);
    }
}
