// Stand-in for the private floatingview library (floatingview.xnw.libs; only OnClickListeners and BuildConfig are in the tree): the small floating
// player: a cover image with a progress bar, a play/pause button and a close button.
package floatingview.xnw.libs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;

import floatingview.xnw.libs.utils.DensityUtil;

public class FloatLayout extends FrameLayout {
    private final ImageView cover;
    private final ImageView playButton;
    private final ImageView closeButton;
    private final ProgressBar progressBar;
    private OnClickListeners listeners;
    private boolean playing;

    public FloatLayout(Context context) {
        this(context, null);
    }

    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = DensityUtil.dip2px(context, 56f);
        setBackgroundColor(Color.argb(0xCC, 0x33, 0x33, 0x33));
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(size, size));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(size, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        addView(playButton, new LayoutParams(size / 2, size / 2, Gravity.CENTER));
        closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(closeButton, new LayoutParams(size / 3, size / 3, Gravity.TOP | Gravity.END));
        playButton.setOnClickListener(v -> {
            if (listeners != null) {
                if (playing) {
                    listeners.onPauseClick();
                } else {
                    listeners.onPlayClick();
                }
            }
        });
        closeButton.setOnClickListener(v -> {
            if (listeners != null) {
                listeners.onCloseClick();
            }
        });
    }

    public void setImageUrl(String imageUrl) {
        Glide.with(this).load(imageUrl).into(cover);
    }

    /** Shows or hides the play button. */
    public void setPlayVisibility(boolean visible) {
        playButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Whether the audio plays: the button shows pause while it does. */
    public void setAnimationState(boolean isPlaying) {
        playing = isPlaying;
        playButton.setImageResource(isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void setClickListeners(OnClickListeners listeners) {
        this.listeners = listeners;
    }

    public void setPlayProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
