/*
 * Binds Teacher items from a list it shares with its caller into recycled rows that show an
 * avatar, a name and a tick. getView reuses each row's TeacherHolder through the view tag and
 * shows the tick only for the teacher whose id equals the one given to setSelectedTeacher. Callers
 * must call notifyDataSetChanged for a new selection to show.
 */
package com.drarotix.qun.activity.qun.curriculum;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

public final class TeacherAdapter extends XnwBaseAdapter {
	private final BaseActivity activity;
	private Teacher selectedTeacher;
	/**
	 * Held by reference rather than copied, so changes the caller makes to the list show after the
	 * next refresh.
	 */
	private final List teachers;

	public TeacherAdapter(BaseActivity activity, List teachers) {
		super();
		this.activity = activity;
		this.teachers = teachers;
	}

	@Override
	public Teacher getItem(int pos) {
		return (Teacher) teachers.get(pos);
	}

	public void setSelectedTeacher(Teacher selectedTeacher) {
		this.selectedTeacher = selectedTeacher;
	}

	public int getCount() {
		return teachers.size();
	}

	/**
	 * Row ids are just positions, so they change whenever the list order changes.
	 */
	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
		TeacherHolder holder;
		if (convertView == null) {
			holder = new TeacherHolder();
			convertView = View
					.inflate(activity, R.layout.course_item_teacher, null);
			holder.icon = (AsyncImageView) convertView
					.findViewById(R.id.iv_user_icon);
			holder.rightBox = (ImageView) convertView
					.findViewById(R.id.iv_right_box);
			holder.subject = (TextView) convertView
					.findViewById(R.id.tv_subject);
			convertView.setTag(holder);
		} else {
			holder = (TeacherHolder) convertView.getTag();
		}
		Teacher t = getItem(pos);
		holder.icon.setImageUrl(t.getIconUrl(), R.drawable.user_default);
		holder.subject.setText(t.getName());
		// The tick is hidden first because a recycled row may still show it from the teacher it
		// displayed before.
		holder.rightBox.setVisibility(View.INVISIBLE);
		// Ids are compared with equals on the selected teacher's id, so that id must not be null.
		if (selectedTeacher != null
				&& selectedTeacher.getId().equals(t.getId())) {
			holder.rightBox.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private final class TeacherHolder {
		private AsyncImageView icon;
		private TextView subject;
		private ImageView rightBox;
	}
}
