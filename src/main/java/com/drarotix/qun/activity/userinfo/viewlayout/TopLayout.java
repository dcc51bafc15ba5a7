/*
 * Shows the top banner of a card, whose state is a level from PermissionUtil. bindData computes
 * the level from the permission, the result string and the member, sets the label text for it, and
 * picks one of three looks: hidden at 2, the more icon at 0, the label at 1. A click anywhere on
 * the frame passes the stored level to the listener given to setOnRightViewClickListener, so that
 * listener must be registered before the view can be tapped.
 */
package com.drarotix.qun.activity.userinfo.viewlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.activity.userinfo.utils.PermissionUtil;
import com.drarotix.qun.datadefine.QunPermission;

/**
 * 名片顶部
 */
public final class TopLayout extends FrameLayout {

    private final Context context;
    /**
     * Holds the level from the latest bindData; it stays 0 until the first bind and is the value
     * the click listener receives.
     */
    private int position;
    private View rootView;
    private TextView topText;
    private ImageView moreIcon;
    private OnRightViewClickListener rightViewClickListener;

    public TopLayout(@NonNull Context context) {
        this(context, null);
    }

    public TopLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_top, null);
        addView(rootView);
        moreIcon = rootView.findViewById(R.id.ivMore);
        topText = rootView.findViewById(R.id.tvTop);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value passed on is the level stored by the last bindData.
                rightViewClickListener.onRightViewClick(position);
            }
        });
    }

    public void bindData(QunPermission permission, String result, Member member) {
        position = PermissionUtil.getPermissionLevel(permission, result, member);
        // The label text is set for every level, including 0, where the label is then hidden.
        String role = PermissionUtil.getPermissionText(context, position);
        topText.setText(role);

        // Levels other than 0, 1 and 2 change no visibility, so the views keep whatever the
        // previous bind set.
        if (position == 2) {
            rootView.setVisibility(GONE);
        } else if (position == 0) {
            rootView.setVisibility(VISIBLE);
            moreIcon.setVisibility(VISIBLE);
            topText.setVisibility(GONE);
        } else if (position == 1) {
            rootView.setVisibility(VISIBLE);
            moreIcon.setVisibility(GONE);
            topText.setVisibility(VISIBLE);
        }
    }

    public void setOnRightViewClickListener(OnRightViewClickListener onRightViewClickListener) {
        rightViewClickListener = onRightViewClickListener;
    }

    public interface OnRightViewClickListener {
        void onRightViewClick(int position);
    }
}
