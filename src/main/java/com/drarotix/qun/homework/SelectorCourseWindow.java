/*
 * Shows a popup list of the user's courses for AddQuickLogActivity, with one extra "add" row after
 * the last course. The list is filled first from the cached "course.json" and then replaced by
 * GetCourseTask's server response, which is also written back to that cache when errCode is zero.
 * Tapping a course passes it to the activity and closes the popup, tapping the add row opens a
 * full-screen input dialog, and a long press offers deletion. Adds and deletes go to the server
 * through CourseAddDelTask, and mCourseList changes only after the server returns result 0,
 * followed by an adapter refresh.
 */
package com.drarotix.qun.homework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.AddQuickLogActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;

import java.util.ArrayList;

import com.drarotix.qun.pojo.BasicStringPair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectorCourseWindow extends PopupWindow {
	
	/**
	 * The inflated popup content, hidden while the add-course dialog is open and made visible
	 * again when it closes.
	 */
	private View mPopView;
	private AddQuickLogActivity mActivity;
	private lava mApp;
	private BaseAdapter mAdapter;
	/**
	 * Backs the adapter; an adapter row index equal to this list's size is the add row, not a
	 * course.
	 */
	private ArrayList<String> mCourseList = new ArrayList<String>();

	SelectorCourseWindow(Context context) {
		super(context);
	}
	
	public SelectorCourseWindow(AddQuickLogActivity activity,
			String courseName, View rootView, int width, int height) {
		// rootView becomes the popup's content view, and its child views are looked up below.
		super(rootView, width, height);
		mApp=(lava) activity.getApplication();
		mPopView=rootView;
		mActivity = activity;
		this.setFocusable(true);
		// Together with setFocusable, a background drawable lets the popup be dismissed by an
		// outside touch or the back key, which is standard PopupWindow behaviour on older platform
		// versions.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setAnimationStyle(R.style.mypopwindow_anim_style);

		// Hides the whole bar that contains tv_shouqi by hiding that view's parent.
		View channelsBar = (View) rootView.findViewById(R.id.tv_shouqi).getParent();
		channelsBar.setVisibility(View.GONE);
		
		ListView channelsListview = rootView.findViewById(R.id.lv_course);
		mAdapter = new CourseAdapter();
		// Loading the cache before attaching the adapter makes the first layout show the cached
		// courses while the server request is still running.
		loadCache();
		channelsListview.setAdapter(mAdapter);
		channelsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
				// The tag set in getView equals the row position, so with 3 courses the add row
				// carries tag 3.
				final Integer idx = (Integer) view.getTag();
				
				// The Integer is unboxed here, so this compares values rather than object
				// identity.
				if (idx == mCourseList.size()) {
					addCourse();
				} else {
					mActivity.setCourse(mCourseList.get(idx));
					dismiss();
				}
			}
		});
		channelsListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				final Integer idx = (Integer) view.getTag();
				// The add row gets no options dialog, and the long press is reported as not
				// consumed.
				if (idx == mCourseList.size()) {
					return false;
				}
				
				new AlertDialog.Builder(mActivity)
						.setTitle(mActivity.getResources().getString(R.string.options_name))
						.setItems(R.array.session_items, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Choice 0 sends a delete request for the pressed course, and
								// choice 1 only closes the dialog.
								switch (which) {
								case 0:
									new CourseAddDelTask(mApp.getApplicationContext(), 
											mCourseList.get(idx), true).execute();
									break;
								case 1:
									dialog.dismiss();
									break;
								}
							}
						}).create().show();
				return true;
			}
		});

		// Runs after loadCache, so a successful response replaces the cached list.
		new GetCourseTask(mApp.getApplicationContext()).execute();
	}

	/**
	 * Replaces the list only when an array is given, so a null array keeps the current courses and
	 * an empty array clears them.
	 */
	private void jsonA2CourseList(JSONArray array) {
		if (null != array) {
			mCourseList.clear();
			int count = array.length();
			for (int i = 0; i < count; ++i) {
				final String course = array.optString(i);
				if (null != course) {
					mCourseList.add(course);
				}
			}
		}
	}
	
	
	/**
	 * Reads the same cache entry, keyed by the user's gid and "course.json", that GetCourseTask
	 * writes. Missing data, an empty string, invalid JSON or a missing "data_list" leaves the list
	 * unchanged.
	 */
	private void loadCache() {
		String v = CacheData.readCache(mApp.getMyGid(), "course.json");
		if (null != v && !v.equalsIgnoreCase("")) {
			try {
				JSONObject json = new JSONObject(v);
				JSONArray array = json.getJSONArray("data_list");
				jsonA2CourseList(array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private class CourseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The extra 1 is the add row, so an empty course list still shows one row.
			return mCourseList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			if (position == mCourseList.size()) {
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int gravity;
			final String name;
			final View view;
			TextView tv;

			if (null == convertView) {
				view = LayoutInflater.from(mActivity).inflate(R.layout.homeworkcourse_item, null);
			} else {
				view = convertView;
			}

			tv = ((TextView) view.findViewById(R.id.tv_course_name));
			// Stores the position for the click and long-click listeners, and it is overwritten
			// whenever a recycled view is rebound.
			view.setTag(position);

			// The add row is centred and uses a secondary text colour, while course rows are
			// left-aligned and black.
			if (position == mCourseList.size()) {
				name = "+科目";
				gravity = Gravity.CENTER;
			} else {
				name = mCourseList.get(position);
				gravity = Gravity.LEFT;
			}

			tv.setText(name);
			tv.setGravity(gravity);
			tv.setTextColor(mActivity.getResources().getColor(
					(position == mCourseList.size()) ? R.color.square_txt2
							: R.color.black));

			return view;
		}
	}
	
	/**
	 * Dialog used by addCourse. Closing it hides the soft keyboard through the focused view's
	 * window token and then shows the popup content again.
	 */
	public class MyFullScreenDialog extends FullScreenDialog {

	    public MyFullScreenDialog(Context context) {
	        super(context);
	    }

	    @Override
	    public void dismiss() {
	    	//手动关闭软键盘
			InputMethodManager imm=(InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			super.dismiss();
			mPopView.setVisibility(View.VISIBLE);
	    }
	}

	/**
	 * Opens the input dialog, wires its OK button, raises the keyboard once the field is attached,
	 * and hides the popup content while the dialog is open.
	 */
	private void addCourse() {
		final MyFullScreenDialog dlg = new MyFullScreenDialog(mActivity);
		View vDialog = LayoutInflater.from(mActivity)
				.inflate(R.layout.add_course_dialog, null);
		final EditText et_course_name = vDialog.findViewById(R.id.et_course_name);
		dlg.setContentView(vDialog);
		dlg.show();
		vDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = et_course_name.getText().toString().trim();
				// The input is trimmed first, then checked in this order: longer than 20
				// characters, already in the list, empty. For example, "  Math " becomes "Math"
				// and is rejected if "Math" is already listed.
				if (s.length() > 20) {
					Toast.makeText(mActivity, "科目名称不能超过20个字！", Toast.LENGTH_SHORT).show();
				} else if (mCourseList.contains(s)) {
					lava.hint(mActivity.getApplicationContext(), "已经存在这个课程!", true);
				} else if (s.equalsIgnoreCase("")) {
					lava.hint(mActivity.getApplicationContext(), "请填写课程名称!", true);
				} else {
					// The dialog closes right away, and the course appears in the list only when
					// the request later succeeds.
					new CourseAddDelTask(mApp.getApplicationContext(), s, false).execute();
					dlg.dismiss();
					mPopView.setVisibility(View.VISIBLE);
				}
			}
		});
		
		//弹出键盘
        et_course_name.post(new Runnable() {

            @Override
            public void run() {
            	et_course_name.setFocusable(true);  
            	et_course_name.setFocusableInTouchMode(true);  
            	et_course_name.requestFocus();
            	
            	InputMethodManager inputManager = (InputMethodManager) mActivity
            			.getSystemService(Context.INPUT_METHOD_SERVICE);
            	inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        mPopView.setVisibility(View.INVISIBLE);
	}
	
	private class GetCourseTask extends CC.GetArrayTask {
		public GetCourseTask(Context appContext) {
			super(appContext, null);
		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			// Runs on the background thread and fetches the raw JSON that is both parsed and
			// cached.
			final String jsonString = WeiBoData.getByQid(Long.toString(lava.GetMyGid()), "/api/get_course_list");
			final JSONArray array = parseArray(jsonString, "data_list");
			// The raw response is cached only when errCode is zero, so a failed request does not
			// overwrite the cached list.
			if (errCode == 0) {
				CacheData.writeCache(mApp.getMyGid(), "course.json", jsonString);
			}
			return array;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			// On failure the current list stays as it is, but the adapter is still refreshed.
			if (errCode == 0) {
				jsonA2CourseList(result);
			}
			super.onPostExecute(result);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Deleting removes the first equal entry and reports whether one was found. Adding also
	 * selects the new course in the activity and inserts it at the top of the list.
	 */
	private boolean courseAddDel(String courseName, boolean bDel) {
		if (bDel) {
			return mCourseList.remove(courseName);
		} else {
			mActivity.setCourse(courseName);
			mCourseList.add(0, courseName);
			return true;
		}
	}
	
	private class CourseAddDelTask extends CC.QueryTask {
		String mCourse;
		boolean mDel;

		public CourseAddDelTask(Context appContext, String course, boolean del) {
			// The progress text depends on the mode, with one message for delete and another for
			// add.
			super(appContext, del ? "删除课程..." : "增加课程...");
			mCourse = course;
			mDel = del;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			final ArrayList<BasicStringPair> p = new ArrayList<BasicStringPair>();
			p.add(new BasicStringPair("course", mCourse));
			final String jsonString = WeiBoData.requestWithList(Long
					.toString(lava.GetMyGid()), mDel ? "/api/del_course"
					: "/api/add_course", p);
			// get() turns the response into a result code, and 0 means success in onPostExecute.
			return get(jsonString);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The local list is changed here only when the server request succeeded.
			if (Integer.valueOf(0).equals(result)) {
				courseAddDel(mCourse, mDel);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

}
