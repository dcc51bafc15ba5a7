/*
 * Static helpers for the seat-form attendance grid. buildSeatViews inflates one cell per seat into
 * a horizontal row and stores each cell's views in the ViewHolder arrays, and bindSeatRow later
 * fills those cells from one row of SeatFromData and tags them for clicks. On a click,
 * applyStatusClick picks the next status and updates the detail adapter's counters, and
 * getStatusAngleRes gives the badge for that status. Two measuring helpers give a list's summed
 * item height and a view's height.
 */
package com.drarotix.qun.activity.qun.attendance.seatform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.attendance.adapter.AttendanceDetailAdapter;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;

public final class AttendanceSeatFormAdapterUtil {

   /**
    * The four holder arrays all get length count, and index i in each refers to the same inflated
    * cell, so bindSeatRow can reach any part of a seat by its column. Cells are appended to row,
    * so row is expected to start empty.
    */
   public static void buildSeatViews(Context context, int count, LinearLayout row, AttendanceSeatFormDetailAdapter.ViewHolder holder) {
      holder.nameViews = new TextView[count];
      holder.statusViews = new ImageView[count];
      holder.rootViews = new FrameLayout[count];
      holder.innerViews = new FrameLayout[count];
      LayoutInflater inflater = LayoutInflater.from(context);

      for(int i = 0; i < count; ++i) {
         // Inflating with a null parent ignores the layout root's own params, so the next line
         // sets them: width 0 with weight 1.0 shares the row width equally among the cells, and -2
         // is WRAP_CONTENT height.
         View view = inflater.inflate(R.layout.item_seat_form_detail, null);
         view.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0F));
         holder.rootViews[i] = (FrameLayout)view.findViewById(R.id.fl_root);
         holder.innerViews[i] = (FrameLayout)view.findViewById(R.id.fl_inner);
         holder.nameViews[i] = (TextView)view.findViewById(R.id.tv_name);
         holder.statusViews[i] = (ImageView)view.findViewById(R.id.iv_status);
         row.addView(view);
      }

   }

   // 点击后状态依次循环 0 -> 1 -> 2 -> 3 -> 0
   public static int applyStatusClick(SeatFromData data, AttendanceDetailAdapter detailAdapter) {
      // Each known status moves one step, and only when the detail adapter has a click listener
      // are the counters touched: ensureCounts runs first, then one counter move, then the tab
      // titles are refreshed and the new status is recorded through detailAdapter. With no
      // listener only the next value is returned. Example: status 1 returns 2 after calling
      // switchLateToLeave.
      int status = data.status;
      AttendanceDetailAdapter.MyOnClickLsn lsn = detailAdapter.getClickListener();
      switch(status) {
      case 0:
         status = 1;
         if (lsn != null) {
            lsn.ensureCounts();
            lsn.addLate();
            lsn.refreshTabTitles();
            detailAdapter.setRecordStatus(data, status);
         }
         break;
      case 1:
         status = 2;
         if (lsn != null) {
            lsn.ensureCounts();
            lsn.switchLateToLeave();
            lsn.refreshTabTitles();
            detailAdapter.setRecordStatus(data, status);
         }
         break;
      case 2:
         status = 3;
         if (lsn != null) {
            lsn.ensureCounts();
            lsn.switchLeaveToAbsent();
            lsn.refreshTabTitles();
            detailAdapter.setRecordStatus(data, status);
         }
         break;
      case 3:
         status = 0;
         if (lsn != null) {
            lsn.ensureCounts();
            lsn.removeAbsent();
            lsn.refreshTabTitles();
            detailAdapter.setRecordStatus(data, status);
         }
         break;
      // A value outside 0..3 returns 0 without any counter call.
      default:
         status = 0;
      }

      return status;
   }

   /**
    * Maps status 0, 1, 2 or 3 to its corner badge drawable; any other value returns 0.
    */
   public static int getStatusAngleRes(int status) {
      switch(status) {
      case 0:
         return R.drawable.icon_angle_green;
      case 1:
         return R.drawable.icon_angle_red;
      case 2:
         return R.drawable.icon_angle_blue;
      case 3:
         return R.drawable.icon_angle_gray;
      default:
         return 0;
      }
   }

   /**
    * Sums every item's height by building a fresh view per position and measuring it
    * unconstrained. It returns -1 when no adapter is set and 0 for an empty adapter; dividers and
    * list padding are not added.
    */
   public static int measureListHeight(ListView lv) {
      Adapter listAdapter = lv.getAdapter();
      if (listAdapter == null) {
         return -1;
      } else {
         int totalHeight = 0;

         for(int i = 0; i < listAdapter.getCount(); ++i) {
            // Passing null as convertView makes each measurement independent of recycled views.
            View listItem = listAdapter.getView(i, null, lv);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
         }

         return totalHeight;
      }
   }

   /**
    * Returns the measured height, measuring unconstrained only when the view has no height yet (0
    * or less); a null view gives 0.
    */
   public static int getMeasuredHeightSafe(View anchorView) {
      if (anchorView == null) {
         return 0;
      } else {
         int anchorHeight = anchorView.getMeasuredHeight();
         if (anchorHeight <= 0) {
            anchorView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            anchorHeight = anchorView.getMeasuredHeight();
         }

         return anchorHeight;
      }
   }

   /**
    * AbsListView.LayoutParams are used because the row is returned from the adapter's getView as a
    * list item; horizontal orientation lays the seat cells side by side.
    */
   public static LinearLayout createRowLayout(Context context) {
      LinearLayout row = new LinearLayout(context);
      AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
      int bg = ContextCompat.getColor(context, R.color.gray_f6);
      row.setBackgroundColor(bg);
      row.setLayoutParams(lp);
      row.setOrientation(LinearLayout.HORIZONTAL);
      return row;
   }

   /**
    * Precondition: the holder's arrays are at least as long as the row at position, because column
    * j indexes them directly.
    */
   public static void bindSeatRow(int position, ArrayList seatRows, AttendanceSeatFormDetailAdapter.ViewHolder holder, View.OnClickListener clickListener) {
      ArrayList items = (ArrayList)seatRows.get(position);
      if (ValueUtil.isNonEmptyArrayList(items)) {
         int cols = items.size();

         for(int j = 0; j < cols; ++j) {
            SeatFromData data = (SeatFromData)items.get(j);
            // Three cases: a seat with a uid that is visible gets the clickable background, a
            // status badge and its name; a seat with a uid that is hidden shows as an empty
            // unclickable cell; a seat without a uid is hidden when selected and otherwise shown
            // empty and unclickable.
            if (ValueUtil.isNotEmpty(data.uid)) {
               if (data.visible) {
                  holder.innerViews[j].setVisibility(View.VISIBLE);
                  holder.innerViews[j].setBackgroundResource(R.drawable.bg_seat_form_detail_uid);
                  holder.innerViews[j].setOnClickListener(clickListener);
                  // The plain tag holds the badge ImageView, and the keyed tags hold the row
                  // position and column, which the adapter's onClick reads to find the seat and
                  // repaint its badge.
                  holder.innerViews[j].setTag(holder.statusViews[j]);
                  holder.innerViews[j].setTag(R.id.v_v1, position);
                  holder.innerViews[j].setTag(R.id.v_area, j);
                  holder.statusViews[j].setVisibility(View.VISIBLE);
                  int resId = getStatusAngleRes(data.status);
                  holder.statusViews[j].setImageResource(resId);
                  if (ValueUtil.isNotEmpty(data.name)) {
                     holder.nameViews[j].setText(data.name);
                  } else {
                     holder.nameViews[j].setText("");
                  }
               } else {
                  holder.innerViews[j].setVisibility(View.VISIBLE);
                  holder.statusViews[j].setVisibility(View.GONE);
                  holder.innerViews[j].setOnClickListener(null);
                  holder.innerViews[j].setBackgroundResource(R.drawable.bg_seat_form_detail_no_uid);
                  holder.nameViews[j].setText(null);
               }
            } else if (data.selected) {
               // INVISIBLE keeps the cell's space so the remaining columns stay aligned.
               holder.innerViews[j].setVisibility(View.INVISIBLE);
            } else {
               holder.innerViews[j].setVisibility(View.VISIBLE);
               holder.statusViews[j].setVisibility(View.GONE);
               holder.innerViews[j].setOnClickListener(null);
               holder.nameViews[j].setText("");
               holder.innerViews[j].setBackgroundResource(R.drawable.bg_seat_form_detail_no_uid);
               holder.statusViews[j].setImageDrawable(null);
            }
         }
      }

   }
}
