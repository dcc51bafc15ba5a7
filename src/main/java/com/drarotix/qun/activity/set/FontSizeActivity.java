/*
 * Lets the user pick one of five font size levels with a seek bar and previews the choice on three
 * sample texts beside the user's avatar. onCreate reads the stored level. Releasing the seek bar
 * snaps its progress to the nearest level and redraws the previews. The level is saved only on
 * back press, and only when it differs from the stored one; the tracked activities are then
 * cleared and the main screen reopened.
 */
package com.drarotix.qun.activity.set;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.controller.FontSizeMgr;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.view.AsyncImageView;

public final class FontSizeActivity extends BaseActivity
        implements SeekBar.OnSeekBarChangeListener {
    private SeekBar seekBar;
    private TextView sampleView1;
    private TextView sampleView2;
    private TextView sampleView3;
    /**
     * Level currently previewed, 1 to 5; it is compared with the stored level on back to decide
     * whether to save.
     */
    private int fontSizeLevel;

    /**
     * Maps a level to a text size in sp and a seek bar position; any unknown level is treated like
     * level 2, giving 14 and 25.
     */
    private void setFontSize(int fontSize) {
        final float size;
        final int progress;

        switch (fontSize) {
            case 1:
                size = 12;
                progress = 0;
                break;
            case 2:
                size = 14;
                progress = 25;
                break;
            case 3:
                size = 16;
                progress = 55;
                break;
            case 4:
                size = 18;
                progress = 77;
                break;
            case 5:
                size = 20;
                progress = 100;
                break;
            default:
                size = 14;
                progress = 25;
                break;
        }

        seekBar.setProgress(progress);
        sampleView1.setTextSize(size);
        sampleView2.setTextSize(size);
        sampleView3.setTextSize(size);
    }

    @Override
    public void onBackPressed() {
        // An unchanged level takes the normal back path. A changed level is saved, the activities
        // tracked by Xnw are cleared, and the main screen is relaunched.
        if (fontSizeLevel != FontSizeMgr.getFontSize(this)) {
            FontSizeMgr.setFontSize(this, fontSizeLevel);
            Xnw.getInstance().clearActivities();
            MainActivity.jump(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_size);

        AsyncImageView iv = this.findViewById(R.id.avatar);
        iv.setPicture(CacheMyAccountInfo.getIconUrl(this, AppUtils.getCurrentUid()));

        sampleView1 = this.findViewById(R.id.textView01);
        sampleView2 = this.findViewById(R.id.textView02);
        sampleView3 = this.findViewById(R.id.textView03);
        seekBar = this.findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);

        final int fontSize = FontSizeMgr.getFontSize(this);
        fontSizeLevel = fontSize;
        setFontSize(fontSize);
    }

    /**
     * The level is computed only when a drag ends, not on each progress change.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        final int progress = seekBar.getProgress();
        // The cut points 13, 38, 63 and 88 fall roughly midway between the level positions. For
        // example, progress 50 is below 63, so it gives level 3, and setFontSize then snaps the
        // bar to 55.
        if (progress < 13) {
            fontSizeLevel = 1;
        } else if (progress < 38) {
            fontSizeLevel = 2;
        } else if (progress < 63) {
            fontSizeLevel = 3;
        } else if (progress < 88) {
            fontSizeLevel = 4;
        } else {
            fontSizeLevel = 5;
        }
        setFontSize(fontSizeLevel);
    }
}
