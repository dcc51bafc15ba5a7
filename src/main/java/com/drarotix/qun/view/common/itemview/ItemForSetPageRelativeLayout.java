/*
 * A settings row configured from XML attributes. initAttrs checks the item and line types against
 * ranges held in resource arrays. It then collects icons, texts, colours and sizes into an
 * ItemStyleConfig, works out the icon-area width and passes the config to the ItemViewBuilder
 * method for the itemType. While no right CheckBox is set, touching the row colours its separator
 * lines, which are children tagged "line_view", in the pressed colour and sets their left margin
 * to 0. Release or cancel restores the normal colour and the saved margin. Line types 3, 5 and 6
 * also colour the bottom line of the visible row above, found through the container's itemGroups.
 */
package com.drarotix.qun.view.common.itemview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.StyleableAttrs;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.itemview.builder.ItemViewBuilder;
import com.drarotix.qun.view.common.itemview.style.ItemStyleConfig;

import java.util.UUID;

public final class ItemForSetPageRelativeLayout extends RelativeLayout {

	/*item的具体实现视图类型*/
	private int itemType = 1;

	/*线条的类型*/
	private int lineType = 1;

	/**
	 * Passed to the ItemViewBuilder methods.
	 */
	private Context context;
	/**
	 * A random UUID followed by "item", set only in initAttrs, so it stays null for the
	 * one-argument constructor and in the layout editor. The container uses it as its map key.
	 */
	public String itemKey = null;

	/**
	 * -1 means no margin has been saved yet. Each margin is taken from the line's layout params on
	 * the first press, before it is set to 0, and is kept for all later releases.
	 */
	private int firstLineMargin = -1;
	private int lastLineMargin = -1;
	private int prevLineMargin = -1;
	private int nextLineMargin = -1;

	/**
	 * Found lazily on the first touch, and only when the direct parent is the container; otherwise
	 * no lines are highlighted.
	 */
	private ItemForSetPageContainerRelativeLayout containerLayout;

	/**
	 * initAttrs is skipped here, so no children are built, itemKey stays null and both colours
	 * stay 0.
	 */
	public ItemForSetPageRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}

	public ItemForSetPageRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initAttrs(context, attrs);
	}

	public ItemForSetPageRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initAttrs(context, attrs);
	}

	/**
	 * Skipped in the layout editor. Throws IllegalStateException if either style array is empty.
	 */
	private void initAttrs(Context context, AttributeSet attrs) {
		if (!isInEditMode()) {
			itemKey = String.format("%s%s", UUID.randomUUID().toString(),
					"item");
			Resources res = this.getResources();
			int[] itemStyles = res.getIntArray(R.array.set_pages_item_style);
			int[] lineStyles = res.getIntArray(R.array.set_pages_line_style);
			if (itemStyles == null || itemStyles.length == 0
					|| lineStyles == null || lineStyles.length == 0) {
				throw new IllegalStateException(
						"ItemForSetPageRelativeLayout initialization failed");
			}

			ItemStyleConfig styleConfig = new ItemStyleConfig();

			// ------------------start：attribute settings---------------------
			TypedArray ta = context.obtainStyledAttributes(attrs,
					StyleableAttrs.Styleable.ItemOfSetPageRelativeLayout);
			// Attribute 0, default 1. Only the first and last entries of the array bound it, which
			// assumes the array is in ascending order.
			itemType = ta
					.getInt(0,
							1);
			if (itemType > itemStyles[itemStyles.length - 1]
					|| itemType < itemStyles[0]) {
				throw new IllegalStateException("itemType is wrong");
			}
			styleConfig.itemType = itemType;

			// Attribute 1, default 0, checked against the first and last entries of the line-style
			// array.
			lineType = ta
					.getInt(1,
							0);
			if (lineType < lineStyles[0]
					|| lineType > lineStyles[lineStyles.length - 1]) {
				/* wrong line type */
				throw new IllegalStateException("lineType is wrong");
			}
			styleConfig.lineType = lineType;
			// ------------------end：attribute settings---------------------

			styleConfig.size13 = getResources().getDimensionPixelSize(
					R.dimen.size_13);
			styleConfig.size16 = getResources().getDimensionPixelSize(
					R.dimen.size_16);
			styleConfig.leftPadding = getResources().getDimensionPixelSize(
					R.dimen.size_15);
			styleConfig.rightPadding = styleConfig.leftPadding;
			styleConfig.size14 = getResources().getDimensionPixelSize(
					R.dimen.size_14);
			styleConfig.lineHeight = res.getDimensionPixelOffset(R.dimen.size_1px);

			// The two colours swapped by the line highlighting.
			pressedColor = res.getColor(R.color.chatlist_item_pressed);
			normalColor = res.getColor(R.color.gray_dd);

			// ------------------start：attribute settings---------------------
			styleConfig.leftIcon = ta
					.getDrawable(2);

			Drawable rightIcon = ta
					.getDrawable(3);
			styleConfig.rightIcon = rightIcon;
			// Must come after leftIcon and rightIcon are read and after itemType is set, because
			// the width depends on all three.
			computeItemWidth(styleConfig);

			styleConfig.leftText = ta
					.getString(4);
			styleConfig.leftDescText = ta
					.getString(5);
			styleConfig.leftTextColor = ta.getColor(
					6,
					res.getColor(R.color.me_text_normal2));
			styleConfig.leftDescTextColor = ta
					.getColor(
							7,
							res.getColor(R.color.me_text_normal2));

			Drawable leftFirstIcon = ta
					.getDrawable(8);
			styleConfig.leftFirstIcon = leftFirstIcon;

			styleConfig.rightText = ta
					.getString(9);
			styleConfig.rightTextColor = ta
					.getColor(
							10,
							res.getColor(R.color.me_text_normal2));
			styleConfig.rightStatusIcon = ta
					.getDrawable(11);

			Drawable showImageSrc = ta
					.getDrawable(12);
			styleConfig.showImage = showImageSrc;

			Drawable splitIconSrc = ta
					.getDrawable(13);
			styleConfig.splitLineIcon = splitIconSrc;
			// ------------------end：attribute settings---------------------

			ta.recycle();
			// Runs after recycle; by then every attribute value has been copied into the config.
			applyItemStyle(styleConfig);
		}
	}

	/**
	 * The base width is the right icon's width, or the left icon's when there is no right icon.
	 * getIntrinsicWidth returns -1 for drawables without a size, which max turns into 0. For
	 * example, a 24 px icon with padding 15 and size13 13 gives 24 + 15 + 13 = 52, or 24 + 15 + 15
	 * = 54 for types 4 and 6. With no usable icon the width is just the left padding.
	 */
	private void computeItemWidth(ItemStyleConfig styleConfig) {
		int imgWidth1 = styleConfig.leftIcon != null ? styleConfig.leftIcon
				.getIntrinsicWidth() : 0;
		int imgWidth2 = styleConfig.rightIcon != null ? styleConfig.rightIcon
				.getIntrinsicWidth() : imgWidth1;
		styleConfig.iconAreaWidth = Math.max(imgWidth2, 0);
		if (styleConfig.iconAreaWidth > 0) {
			// 有效的图标
			if (itemType == 4 || itemType == 6) {
				/* 最左图标的宽度等于最右图标的宽度 + 左右两个间隔宽度 */
				styleConfig.iconAreaWidth += styleConfig.leftPadding + styleConfig.leftPadding;
			} else {
				styleConfig.iconAreaWidth += styleConfig.leftPadding + styleConfig.size13;
			}
		} else {
			/* 最左图标的宽度等于最右图标的宽度 */
			styleConfig.iconAreaWidth = styleConfig.leftPadding;
		}
	}

	/**
	 * 根据itemType创建item视图
	 * 
	 * @param config
	 *            规定了创建item视图的所有准备数据
	 * */
	private void applyItemStyle(ItemStyleConfig config) {
		// Types 9 and 10 both use buildType9. Any other value throws, unless the range check in
		// initAttrs has already thrown.
		switch (itemType) {
		case 1:
			ItemViewBuilder.buildType1(this, config, context);
			break;
		case 2:
			ItemViewBuilder.buildType2(this, config, context);
			break;
		case 3:
			ItemViewBuilder.buildType3(this, config, context);
			break;
		case 4:
			ItemViewBuilder.buildType4(this, config, context);
			break;
		case 5:
			ItemViewBuilder.buildType5(this, config, context);
			break;
		case 6:
			ItemViewBuilder.buildType6(this, config, context);
			break;
		case 7:
			ItemViewBuilder.buildType7(this, config, context);
			break;
		case 8:
			ItemViewBuilder.buildType8(this, config, context);
			break;
		case 9:
			ItemViewBuilder.buildType9(this, config, context);
			break;
		case 10:
			ItemViewBuilder.buildType9(this, config, context);
			break;
		default:
			throw new IllegalStateException(String.format("%s%d",
					"unknown itemType:", itemType));
		}
	}

	/**
	 * Line types 1, 2 and 4 colour only this row's first and last lines. Types 3, 5 and 6 also
	 * reach into the row above. Other types change nothing.
	 */
	private void highlightLines() {
		if (containerLayout == null) {
			ViewParent grandPa = this.getParent();
			if (grandPa instanceof ItemForSetPageContainerRelativeLayout) {
				containerLayout = (ItemForSetPageContainerRelativeLayout) grandPa;
			}
		}

		if (containerLayout != null) {
			switch (lineType) {
			case 1: {
				setLinesColor(false);
				break;
			}
			case 2: {
				setLinesColor(false);
				break;
			}
			case 3: {
				setGroupLinesColor(false);
				break;
			}
			case 4: {
				setLinesColor(false);
				break;
			}
			case 5: {
				setGroupLinesColor(false);
				break;
			}
			case 6: {
				setGroupLinesColor(false);
				break;
			}
			}
		}
	}

	/**
	 * 当前item的向前后后扩展联系组设置上下线条颜色
	 * 
	 * @param ifNormalColor
	 *            ：true，将线条颜色设置为正常色；false，将线条颜色设置为选中后高亮色
	 * */
	private void setGroupLinesColor(final boolean ifNormalColor) {
		/*设置线条颜色的同时，设置线条的左边距：
		 * 1-当高亮显示时：左边距为0
		 * 2-当为正常色调时：恢复原来的左边距*/
		View view = null;
		/*若顶部分割线并非属于当前item，则在此处高亮显示*/
		if (containerLayout.itemGroups != null) {
			// Slot 0 is the previous row's index, and -1 when there is none.
			Integer[] indexGroup = containerLayout.itemGroups.get(itemKey);
			if (indexGroup != null && indexGroup.length == 3) {
				// Steps back past hidden rows, so the visible row above supplies the line.
				view = findVisibleChild(containerLayout, indexGroup[0]);
				if (view instanceof ItemForSetPageRelativeLayout) {
					ItemForSetPageRelativeLayout previousLayout = (ItemForSetPageRelativeLayout) view;
					// The previous row's line must be its last child, tagged "line_view".
					view = previousLayout.getChildAt(previousLayout.getChildCount() - 1);

					if (view != null && "line_view".equals(view.getTag())) {
						view.setBackgroundColor(ifNormalColor ? normalColor : pressedColor);
						// The margin is saved before setLineMargin sets it to 0, so release can
						// restore it.
						if (!ifNormalColor && prevLineMargin < 0) {
							RelativeLayout.LayoutParams prevLayoutParams = (LayoutParams) view.getLayoutParams();
							prevLineMargin = prevLayoutParams.leftMargin;
						}

						setLineMargin(ifNormalColor, view, prevLineMargin);
					}
				}
			}
		}

		// 底部线条设置至最后一项
		view = getChildAt(getChildCount() - 1);
		if (view != null && "line_view".equals(view.getTag())) {
			view.setBackgroundColor(ifNormalColor ? normalColor : pressedColor);
			if (!ifNormalColor && nextLineMargin < 0) {
				RelativeLayout.LayoutParams nextLayoutParams = (LayoutParams) view.getLayoutParams();
				nextLineMargin = nextLayoutParams.leftMargin;
			}

			setLineMargin(ifNormalColor, view, nextLineMargin);
		}
	}

	/**
	 * Recurses toward index 0 while the child exists but isShown is false. For example, with row 2
	 * hidden and row 1 shown, a start at 2 returns row 1. At -1, getChildAt returns null, which
	 * ends the search.
	 */
	private View findVisibleChild(ItemForSetPageContainerRelativeLayout previousLayout, Integer index) {
		View view = previousLayout.getChildAt(index);
		if (index >= 0 && view != null && !view.isShown()) {
			return findVisibleChild(previousLayout, index - 1);
		}
		return view;
	}

	/**
	 * 只对上下线条进行颜色设置；
	 * 
	 * @param ifNormalColor
	 *            ：true，将线条颜色设置为正常色；false，将线条颜色设置为选中后高亮色
	 * */
	private void setLinesColor(boolean ifNormalColor) {
		// Colours the first and last children when tagged; in a row with a single child, the same
		// view is handled twice.
		final int childCount = getChildCount();

		View view = null;
		view = getChildAt(0);
		if (view != null && "line_view".equals(view.getTag())) {
			view.setBackgroundColor(ifNormalColor ? normalColor : pressedColor);
			if (!ifNormalColor && firstLineMargin < 0) {
				RelativeLayout.LayoutParams leftLayoutParams = (LayoutParams) view.getLayoutParams();
				firstLineMargin = leftLayoutParams.leftMargin;
			}

			setLineMargin(ifNormalColor, view, firstLineMargin);
		}

		view = getChildAt(childCount - 1);
		if (view != null && "line_view".equals(view.getTag())) {
			view.setBackgroundColor(ifNormalColor ? normalColor : pressedColor);
			if (!ifNormalColor && lastLineMargin < 0) {
				RelativeLayout.LayoutParams leftLayoutParams = (LayoutParams) view.getLayoutParams();
				lastLineMargin = leftLayoutParams.leftMargin;
			}

			setLineMargin(ifNormalColor, view, lastLineMargin);
		}
	}

	/**
	 * setLayoutParams is needed for the new margin to trigger a relayout.
	 */
	private void setLineMargin(boolean ifNormalColor, View view, int lineMargin) {
		RelativeLayout.LayoutParams lineParams = (LayoutParams) view.getLayoutParams();
		lineParams.leftMargin = ifNormalColor ? lineMargin : 0;
		view.setLayoutParams(lineParams);
	}

	/**
	 * Mirrors highlightLines with the normal colour, applying the same line-type choice.
	 */
	private void unhighlightLines() {
		if (containerLayout == null) {
			ViewParent grandPa = this.getParent();
			if (grandPa instanceof ItemForSetPageContainerRelativeLayout) {
				containerLayout = (ItemForSetPageContainerRelativeLayout) grandPa;
			}
		}

		if (containerLayout != null) {
			switch (lineType) {
			case 1: {
				setLinesColor(true);
				break;
			}
			case 2: {
				setLinesColor(true);
				break;
			}
			case 3: {
				setGroupLinesColor(true);
				break;
			}
			case 4: {
				setLinesColor(true);
				break;
			}
			case 5: {
				setGroupLinesColor(true);
				break;
			}
			case 6: {
				setGroupLinesColor(true);
				break;
			}
			}
		}
	}

	/**
	 * Rows holding a right CheckBox are never highlighted. The event always goes on to super, so
	 * click handling is unchanged; move events leave the highlight as it is.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getRightCheckBox() == null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				highlightLines();
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				unhighlightLines();
				break;
			}
			}
		}

		return super.onTouchEvent(event);
	}

	public void setArrowVisibility(int visibility) {
	}

	/**
	 * The getters return the public view fields below.
	 */
	public final ImageView getLeftImageView() {
		return leftImageView;
	}

	public final TextView getmLeftTextView() {
		return leftTextView;
	}

	public final TextView getRightDescTextView() {
		return rightDescView;
	}

	/* 左下角说明文字 */
	public final TextView getLeftBottomDescTextView() {
		return leftBottomDescView;
	}

	public final ImageView getRightImageView() {
		return rightImageView;
	}

	public final CheckBox getRightCheckBox() {
		return rightCheckBox;
	}

	public final AsyncImageView getLeftAsyncImageView() {
		return leftAsyncImageView;
	}

	/* 所有的item共用一种按下后的高亮颜色 */
	int pressedColor;
	/**
	 * Package-visible and set only in initAttrs.
	 */
	int normalColor;

	/* item内部视图 */
	public ImageView leftImageView;
	public AsyncImageView leftAsyncImageView;
	public TextView leftTextView;
	public TextView leftBottomDescView;

	public ImageView rightImageView;
	/**
	 * onTouchEvent checks this field to decide whether pressing highlights the lines.
	 */
	public CheckBox rightCheckBox;
	public TextView rightDescView;

	public ImageView extraImageView;
}
