/*
 * Compound form row: inflates item_view into this FrameLayout and fills its left icon, left label
 * and edit field from the leftImage, leftTxtStr, editTxtStr and hintStr attributes. The public
 * setters hide the icon or the label when given no resource or text.
 */
package com.drarotix.qun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;

public final class LinearItemView extends FrameLayout {
	private final ImageView leftImage;
	private final TextView leftTextView;
	private final EditText rightEditText;

	public LinearItemView(Context context) {
		this(context, null);
	}

	public LinearItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LinearItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 获得我们所定义的自定义样式属性
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LinearItemView);
		// 获取TextView需要显示的文字
		String leftTxtStr = a.getString(R.styleable.LinearItemView_leftTxtStr);
		String editTxtStr = a.getString(R.styleable.LinearItemView_editTxtStr);
		String hintStr = a.getString(R.styleable.LinearItemView_hintStr);
		// A missing leftImage attribute yields 0, which setLeftImage turns into a hidden icon.
		int leftImage = a.getResourceId(R.styleable.LinearItemView_leftImage, 0);
		a.recycle();

		// 将自己定义好的布局文件设置给当前control
		LayoutInflater.from(context).inflate(R.layout.item_view, this);
		// The inflated layout must contain these ids; each field is assigned once here and exposed
		// through the getters.
		this.leftImage = findViewById(R.id.left_image);
		this.leftTextView = findViewById(R.id.left_txt);
		this.rightEditText = findViewById(R.id.et_txt);
		// 更换布局中的内容
		setLeftImage(leftImage);
		setLeftTxt(leftTxtStr);
		setEditTxt(editTxtStr);
		setEditTxtHint(hintStr);
		setClickable(true);
	}

	private void setEditTxtHint(String hintStr) {
		rightEditText.setHint(hintStr);
	}

	private void setEditTxtLayoutGravity(int gravity) {
		rightEditText.setGravity(gravity);
	}

	public ImageView getLeftImage() {
		return leftImage;
	}

	public TextView getLeftTextView() {
		return leftTextView;
	}

	public EditText getRightEditText() {
		return rightEditText;
	}

	public void setEditTxt(CharSequence rightTxt) {
		// Null or empty input becomes an empty string so length() can be called; the cursor goes
		// to the end of the text, e.g. index 3 after "abc".
		if (TextUtils.isEmpty(rightTxt)) {
			rightTxt = "";
		}
		rightEditText.setText(rightTxt);
		rightEditText.setSelection(rightTxt.length());
	}

	public void setLeftImage(int resId) {
		if (resId != 0) {
			leftImage.setVisibility(VISIBLE);
			leftImage.setImageResource(resId);
		} else {
			leftImage.setVisibility(GONE);
		}
	}

	public void setLeftTxt(CharSequence leftTxt) {
		if (!TextUtils.isEmpty(leftTxt)) {
			leftTextView.setVisibility(VISIBLE);
			leftTextView.setText(leftTxt);
		} else {
			// The text is cleared as well as hidden, so the label reads empty after a blank value.
			leftTextView.setText("");
			leftTextView.setVisibility(GONE);
		}
	}

	/**
	 * Returns the field's live Editable rather than a snapshot.
	 */
	public CharSequence getEditTxt() {
		return rightEditText.getText();
	}
}
