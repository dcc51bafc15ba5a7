/*
 * Binds a list of Student records to rows that show an avatar, a nickname and a score, and reports
 * row taps by position to a listener that can be set. The list is held by reference: the owner
 * changes it and notifies the adapter, and the adapter itself only reads it.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.question.result.bean.Student;
import com.drarotix.qun.activity.messageservice.OnRecyclerItemClickListener;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;

/**
 * 学生成绩列表适配器(老师)
 *
 */
public final class StudentListItemAdapter extends XnwRecyclerAdapter {

	private Context context;
	private ArrayList<Student> students;
	private OnRecyclerItemClickListener itemClickListener;

	public StudentListItemAdapter(Context context, ArrayList<Student> students) {
		this.context = context;
		this.students = students;
	}

	@Override
	public int getItemCount() {
		return students.size();
	}


	public void setItemClickListener(OnRecyclerItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
		ItemViewHolder holder = (ItemViewHolder) h;
		if (students==null){
			return;
		}
		Student student = students.get(position);
		holder.avatar.setPicture(student.getIcon());
		holder.nameText.setText(student.getNick());
		holder.scoreText.setText(student.getScore());
		// The unit label is hidden with INVISIBLE rather than GONE, so it keeps its space in the
		// row when there is no score.
		if (TextUtils.isEmpty(student.getScore())){
			holder.scoreUnitText.setVisibility(View.INVISIBLE);
		}else {
			holder.scoreUnitText.setVisibility(View.VISIBLE);
		}
		// Every bind sets a new click listener that captures the bound position. itemClickListener
		// is read when the tap happens, so a listener set after binding still receives taps.
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener!=null){
					itemClickListener.onItemClick(position);
				}
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The row is inflated against the parent but not attached, so the parent's layout params
		// apply and RecyclerView attaches the row itself.
		return new ItemViewHolder(inflater.inflate(R.layout.item_student_score, parent, false));
	}

	/**
	 * Looks up each row's child views once, when the row is created, so binding does not repeat
	 * the lookups.
	 */
	public final class ItemViewHolder extends RecyclerView.ViewHolder {
		LinearLayout container;
		AsyncImageView avatar;
		TextView nameText;
		TextView scoreText;
		TextView  scoreUnitText;
		public ItemViewHolder(View itemView) {
			super(itemView);
			container = itemView.findViewById(R.id.rl_member);
			avatar = itemView.findViewById(R.id.member_icon);
			nameText = itemView.findViewById(R.id.tv_name);
			scoreText = itemView.findViewById(R.id.tv_score);
			scoreUnitText = itemView.findViewById(R.id.tv_score_unit);
		}
	}

}
