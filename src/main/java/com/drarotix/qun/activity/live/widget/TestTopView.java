/*
 * A framed header bar that inflates its own layout, keeps the left text and close icon, and sends
 * taps on both through one onClick. Only a close-icon tap is forwarded, and only to the listener
 * given by setCloseListener. Taps on the left text reach onClick but do nothing there, unless a
 * caller replaces that view's listener through getLeftTxt.
 */
package com.drarotix.qun.activity.live.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarotix.qun.R;

public class TestTopView extends FrameLayout implements View.OnClickListener {

    protected TextView leftTxt;
    protected AppCompatImageView closeView;
	private OnClickListener closeListener;

    public TestTopView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TestTopView(Context context,@Nullable AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        initView();
    }

    private void initView() {
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_test_top, this);
        leftTxt = parent.findViewById(R.id.left_txt);
        leftTxt.setOnClickListener(this);
        closeView = parent.findViewById(R.id.close_view);
        closeView.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.close_view:
				if(closeListener != null){
					closeListener.onClick(v);
				}
				break;
			default:
				break;
		}
	}
    public TextView getLeftTxt(){
        return leftTxt;
    }

	/**
	 * Can be set at any time; until it is, close taps are ignored.
	 */
	public void setCloseListener(OnClickListener closeListener) {
		this.closeListener = closeListener;
	}
}
