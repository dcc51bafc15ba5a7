/*
 * Builds the avatar area of an invitation. It picks and inflates a layout from the icon count and
 * layout type, then collects that layout's image views in slot order. createView must run before
 * findIcons, because findIcons searches the view that createView stored. Counts 1 and 2 share one
 * single-image layout, and counts 3 to 9 each get a layout with that many slots. The caller then
 * fills the returned views with image URLs.
 */
package com.drarotix.qun.activity.qun.inviteletter;

import android.content.Context;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public final class MultiIconCreator {
	private final int iconCount, layoutType;
	/**
	 * Set by createView and read by findIcons; it stays null until createView inflates a layout.
	 */
	private View view;
	/**
	 * Rebuilt on every findIcons call; earlier arrays are not reused.
	 */
	private AsyncImageView[] icons;
	private final Context context;
	private final List iconList = new ArrayList();

	public MultiIconCreator(Context context, int iconCount, int layoutType) {
		this.context = context;
		this.iconCount = iconCount;
		this.layoutType = layoutType;
	}

	public View createView() {
		// Layout type 0 ignores the count and always uses the single group layout; any other type
		// selects the layout by count.
		if (layoutType == 0) {
			view = View.inflate(context, R.layout.multi_head_0_qun, null);
			return view;
		} else {
			// A count outside 1 to 9 matches no case, so view keeps its previous value and that is
			// returned; on the first call it is null.
			switch (iconCount) {
			case 1:
			case 2:
				view = View.inflate(context, R.layout.multi_head_1, null);

				break;
			case 3:
				view = View.inflate(context, R.layout.multi_head_3, null);

				break;
			case 4:
				view = View.inflate(context, R.layout.multi_head_4, null);

				break;
			case 5:
				view = View.inflate(context, R.layout.multi_head_5, null);

				break;
			case 6:
				view = View.inflate(context, R.layout.multi_head_6, null);

				break;
			case 7:
				view = View.inflate(context, R.layout.multi_head_7, null);

				break;
			case 8:
				view = View.inflate(context, R.layout.multi_head_8, null);

				break;
			case 9:
				view = View.inflate(context, R.layout.multi_head_9, null);

				break;
			}
			return view;
		}

	}


	/**
	 * 找到头像控件
	 * 
	 * @return 头像数组
	 */
	public AsyncImageView[] findIcons() {
		// One or two icons map to one slot, matching the shared layout chosen in createView; other
		// counts get one slot per icon, e.g. 5 gives five slots. A count of 0 gives an empty
		// array, and a negative count makes the array creation throw NegativeArraySizeException.
		if (iconCount > 0 && iconCount <= 2) {
			icons = new AsyncImageView[1];

		} else {
			icons = new AsyncImageView[iconCount];
		}


		// Each case fills slots 0 to n-1 from ids qun_icon_1 to qun_icon_n. A count above 9
		// matches no case, so its array of that size stays all null.
		switch (iconCount) {
		case 1:
		case 2:
			icons[0] = (AsyncImageView) view.findViewById(R.id.qun_icon_1);
			break;
		case 3:
			icons[0] = (AsyncImageView) view.findViewById(R.id.qun_icon_1);
			icons[1] = (AsyncImageView) view.findViewById(R.id.qun_icon_2);
			icons[2] = (AsyncImageView) view.findViewById(R.id.qun_icon_3);
			break;

		case 4:
			icons[0] = (AsyncImageView) view.findViewById(R.id.qun_icon_1);
			icons[1] = (AsyncImageView) view.findViewById(R.id.qun_icon_2);
			icons[2] = (AsyncImageView) view.findViewById(R.id.qun_icon_3);
			icons[3] = (AsyncImageView) view.findViewById(R.id.qun_icon_4);
			break;

		case 5:
			icons[0] = (AsyncImageView) view.findViewById(R.id.qun_icon_1);
			icons[1] = (AsyncImageView) view.findViewById(R.id.qun_icon_2);
			icons[2] = (AsyncImageView) view.findViewById(R.id.qun_icon_3);
			icons[3] = (AsyncImageView) view.findViewById(R.id.qun_icon_4);
			icons[4] = (AsyncImageView) view.findViewById(R.id.qun_icon_5);
			break;
		case 6:
			icons[0] = (AsyncImageView) view.findViewById(R.id.qun_icon_1);
			icons[1] = (AsyncImageView) view.findViewById(R.id.qun_icon_2);
			icons[2] = (AsyncImageView) view.findViewById(R.id.qun_icon_3);
			icons[3] = (AsyncImageView) view.findViewById(R.id.qun_icon_4);
			icons[4] = (AsyncImageView) view.findViewById(R.id.qun_icon_5);
			icons[5] = (AsyncImageView) view.findViewById(R.id.qun_icon_6);
			break;
		case 7:

			icons[0] = (AsyncImageView) view.findViewById(R.id.qun_icon_1);
			icons[1] = (AsyncImageView) view.findViewById(R.id.qun_icon_2);
			icons[2] = (AsyncImageView) view.findViewById(R.id.qun_icon_3);
			icons[3] = (AsyncImageView) view.findViewById(R.id.qun_icon_4);
			icons[4] = (AsyncImageView) view.findViewById(R.id.qun_icon_5);
			icons[5] = (AsyncImageView) view.findViewById(R.id.qun_icon_6);
			icons[6] = (AsyncImageView) view.findViewById(R.id.qun_icon_7);
			break;
		case 8:
			icons[0] = (AsyncImageView) view.findViewById(R.id.qun_icon_1);
			icons[1] = (AsyncImageView) view.findViewById(R.id.qun_icon_2);
			icons[2] = (AsyncImageView) view.findViewById(R.id.qun_icon_3);
			icons[3] = (AsyncImageView) view.findViewById(R.id.qun_icon_4);
			icons[4] = (AsyncImageView) view.findViewById(R.id.qun_icon_5);
			icons[5] = (AsyncImageView) view.findViewById(R.id.qun_icon_6);
			icons[6] = (AsyncImageView) view.findViewById(R.id.qun_icon_7);
			icons[7] = (AsyncImageView) view.findViewById(R.id.qun_icon_8);
			break;
		case 9:
			icons[0] = (AsyncImageView) view.findViewById(R.id.qun_icon_1);
			icons[1] = (AsyncImageView) view.findViewById(R.id.qun_icon_2);
			icons[2] = (AsyncImageView) view.findViewById(R.id.qun_icon_3);
			icons[3] = (AsyncImageView) view.findViewById(R.id.qun_icon_4);
			icons[4] = (AsyncImageView) view.findViewById(R.id.qun_icon_5);
			icons[5] = (AsyncImageView) view.findViewById(R.id.qun_icon_6);
			icons[6] = (AsyncImageView) view.findViewById(R.id.qun_icon_7);
			icons[7] = (AsyncImageView) view.findViewById(R.id.qun_icon_8);
			icons[8] = (AsyncImageView) view.findViewById(R.id.qun_icon_9);
			break;
		}

		return icons;
	}

}
