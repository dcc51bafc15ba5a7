package com.drarotix.qun.view.tag;

import android.content.Context;
import android.view.View;

final public class XNWTag extends View {

	public int tagId;

	public String tagText;

	public int tagColor;

	/** Background colour of the label, and while it is pressed; 0 uses tagColor. */
	public int layoutColor;

	public int layoutColorPress;

	/** Text colour of the label; 0 uses the default. */
	public int tagTextColor;

	public float strokeWidth;

	public int paddingLeft;

	public int paddingRight;

	public boolean deletable;

	public int radius;

	public float paddingTop;

	public float paddingBottom;

	public String subText;

	public int textSize;

	public int drawableLeft;

	public int drawableRight;

	private Object tag;

	public XNWTag(Context context) {
		super(context);
	}

	/** Whether the tag shows a delete mark (the field deletable, as a property for Kotlin callers). */
	public boolean isDeletable() {
		return deletable;
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	private void initTag(int tagId, String tagText, int tagColor,
			float strokeWidth, int paddingLeft, int paddingRight,
			boolean deletable, int radius, float paddingTop,
			float paddingBottom, String subText, int textSize,
			int drawableLeft, int drawableRight) {
		this.tagId = tagId;
		this.tagText = tagText;
		this.tagColor = tagColor;
		this.strokeWidth = strokeWidth;
		this.paddingLeft = paddingLeft;
		this.paddingRight = paddingRight;
		this.deletable = deletable;
		this.radius = radius;
		this.paddingTop = paddingTop;
		this.paddingBottom = paddingBottom;
		this.subText = subText;
		this.textSize = textSize;
		this.drawableLeft = drawableLeft;
		this.drawableRight = drawableRight;
	}

	@Override
	public Object getTag() {
		return tag;
	}

	public int getTagId() {
		return tagId;
	}

	public String getTagText() {
		return tagText;
	}

	public void setDrawableRight(int drawableRight) {
		this.drawableRight = drawableRight;
	}

	@Override
	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public void setTagText(String tagText) {
		this.tagText = tagText;
	}

	/**
	 * Constructor
	 *
	 * @param context
	 * @param text
	 *            : the title you want to give the tag.
	 */
	public XNWTag(Context context, String text) {
		super(context);
		initTag(0, text, XNWTagConstants.DEFAULT_TAG_COLOR, 7f, XNWTagConstants.DEFAULT_PADDING_LEFT,
				XNWTagConstants.DEFAULT_PADDING_RIGHT,
				true, XNWTagConstants.DEFAULT_RADIUS, 7f, 7f, XNWTagConstants.DEFAULT_SUB_TEXT,
				XNWTagConstants.DEFAULT_TEXT_SIZE, 0, 0);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param text
	 *            : the title you want to give the tag.
	 * @param paddingLeft
	 *            : left padding of the tag
	 */
	public XNWTag(Context context, String text, int paddingLeft) {
		super(context);
		initTag(0, text, XNWTagConstants.DEFAULT_TAG_COLOR, 7f, paddingLeft, XNWTagConstants.DEFAULT_PADDING_RIGHT, true,
				XNWTagConstants.DEFAULT_RADIUS, 7f, 7f, XNWTagConstants.DEFAULT_SUB_TEXT,
				XNWTagConstants.DEFAULT_TEXT_SIZE, 0, 0);
	}
}
