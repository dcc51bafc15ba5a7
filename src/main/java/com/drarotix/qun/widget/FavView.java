/*
 * Favorite toggle: inflates a single label into this frame and switches between a filled and a
 * bordered background and two strings, depending on the state. The label's enabled flag follows
 * the state.
 */
package com.drarotix.qun.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarotix.qun.R;

public final class FavView extends FrameLayout {

    private final Context context;
    private TextView favText;

    public FavView(Context context) {
        this(context, null);
    }

    public FavView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflation attaches the layout to this frame, so the returned view is this frame itself.
        final View view = LayoutInflater.from(context).inflate(R.layout.faview, this);
        favText = view.findViewById(R.id.tvFav);
    }

    /**
     * true selects the filled background and the had_collection text; false selects the bordered
     * background and the text_collection text.
     */
    public void setFavorite(boolean isFavorite) {
        Drawable drawable = getResources().getDrawable(R.drawable.bg_ffaa33_radius100);
        Drawable faDrawable = getResources().getDrawable(R.drawable.bg_white_border_ffaa33_radius100);
        setBackgroundDrawable(isFavorite ? drawable : faDrawable);
        if (favText != null) {
            // Enabled only in the favorite state, so enabled-dependent styling on the label can
            // follow the state.
            favText.setEnabled(isFavorite);
        }
        String text = isFavorite ? getResources().getString(R.string.had_collection) : getResources().getString(R.string.text_collection);
        favText.setText(text);
    }

    /** Same as setFavorite. */
    public void setChecked(boolean isFavorite) {
        setFavorite(isFavorite);
    }
}
