/*
 * Holds the views of one editable row (layout, text field, two delete icons) with its list
 * position, and passes delete-icon clicks to a listener.
 */
package com.drarotix.qun.datadefine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class RelativeLayoutPollingItem {

	private int position;
	private RelativeLayout rl;
	private EditText et;
	private ImageView ivDeleteTxt, ivDeleteItem;
	private OnItemDeleteClickListener mOnClickListener;

	public interface OnItemDeleteClickListener {
		public void onItemDelete(int position);
	}
	public void setOnItemDelete(OnItemDeleteClickListener onClickListener) {
		this.mOnClickListener = onClickListener;
	}
	/**
	 * Call only after setIvDeleteItem and setOnItemDelete; the position is read at click time, so
	 * a later setPosition changes the index that is reported.
	 */
	public void setOnItemDeleteClickListener() {
		ivDeleteItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnClickListener.onItemDelete(position);
			}
		});
		
	}
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public RelativeLayout getRl() {
		return rl;
	}

	public void setRl(RelativeLayout rl) {
		this.rl = rl;
	}

	public EditText getEt() {
		return et;
	}

	public void setEt(EditText et) {
		this.et = et;
	}

	public ImageView getIvDeleteTxt() {
		return ivDeleteTxt;
	}

	public void setIvDeleteTxt(ImageView ivDeleteTxt) {
		this.ivDeleteTxt = ivDeleteTxt;
	}

	public ImageView getIvDeleteItem() {
		return ivDeleteItem;
	}

	public void setIvDeleteItem(ImageView ivDeleteItem) {
		this.ivDeleteItem = ivDeleteItem;
	}
}
