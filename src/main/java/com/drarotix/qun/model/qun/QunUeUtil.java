/*
 * Static helpers that derive display choices and group checks from QunBean fields. setIdentify
 * asks getIdentifyResourceId for a badge drawable, and a result of -1 means no badge. The other
 * methods compare kind, type or flag values against the QunKind and QunType constants, or read
 * MyQunBean's master flag and follow status.
 */
package com.drarotix.qun.model.qun;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;

public final class QunUeUtil {
	/** 设置加v图标 */
    public static void setIdentify(@NonNull ImageView img, @NonNull QunBean item) {
		final int id = getIdentifyResourceId(item);
		// Positive means a drawable was found. INVISIBLE, unlike GONE, keeps the badge's space in
		// the layout.
		if (id > 0) {
			img.setImageResource(id);
			img.setVisibility(View.VISIBLE);
		} else {
			img.setImageDrawable(null);
			img.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * School is checked before class, and plain verification only after both. For example, kind 1
	 * with identity 0 gives qun_class_no_identify, while kind 3 with identity 0 gives -1.
	 */
	public static int getIdentifyResourceId(@NonNull QunBean item) {
		final boolean isV = isV(item);
		if (isSchool(item)) {
			return isV ? R.drawable.qun_school_identify : R.drawable.qun_school_no_identify;
		} else if (isSchoolClass(item)) {
			return isV ? R.drawable.qun_class_identify : R.drawable.qun_class_no_identify;
		} else if (isV) {
			return  R.drawable.qun_normal_identify;
		} else {
			return -1;
		}
	}

    public static boolean isV(@NonNull QunBean item) {
        // Any positive identity counts as verified; 0 or a negative value does not.
        return item.getIdentity() > 0;
    }

	/** 是否是学校圈子  kind=2 */
	public static boolean isSchool(@NonNull QunBean item) {
		return item.getKind() == QunKind.SCHOOL;
	}

	/** 是否是班级圈子  kind=1 */
	public static boolean isSchoolClass(@NonNull QunBean item) {
		return item.getKind() == QunKind.SCHOOL_CLASS;
	}

	/** 是否是班级、实名圈或学科教学圈 */
	public static boolean isClassFamily(@NonNull QunBean item) {
		final int kind = item.getKind();
		return kind == QunKind.SCHOOL_CLASS
				|| kind == QunKind.SCHOOL
				|| kind == QunKind.TEACH
				;
	}

	/** 是否是子班级 */
	public static boolean isSubClass(@NonNull QunBean item) {
		// Either signal is enough: type 6, or an isSubClass value of 1.
		return item.getType() == QunType.SUBCLASS || item.getIsSubClass() == 1;
	}

	/** Name of the class a sub class belongs to; "" when the group has none. */
	public static String getFatherQunName(@NonNull QunBean item) {
		QunBean parent = item.getParent();
		// A missing parent and a parent with a null name both give "".
		return parent == null || parent.getName() == null ? "" : parent.getName();
	}

	/** 是否属于课程类圈子 */
	public static boolean isCourseFamily(@NonNull QunBean item) {
		return QunBeanExKt.isCourseFamily(item);
	}

    /** 是否是管理员*/
    public static boolean isMaster(@NonNull MyQunBean item) {
        return item.getMaster() == 1;
    }

    /** 是否是成员  following 加入圈子  invited 被邀请加入  apply 正在申请加入  visitor 游客 */
    public static boolean isMember(@NonNull MyQunBean item) {
        // Calling equals on the literal means a null status gives false instead of throwing.
        return "following".equals(item.getFollowStatus());
    }
}
