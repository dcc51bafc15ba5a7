/*
 * Builds the seat grid for the seat-form attendance view from a JSON layout and a list of student
 * records. parseSeatJson sizes a grid, fills each seat whose JSON cell names a uid with that
 * student's data, trims empty rows from the top and empty columns from both sides, then passes the
 * grid to CrmSeatFormDataMgr.padRows. seatList is a list of rows, each an ArrayList of
 * SeatFromData, and is cleared and refilled in place.
 */
package com.drarotix.qun.activity.qun.attendance.seatform;

import com.drarotix.qun.activity.qun.classroom.seatform.CrmSeatFormDataMgr;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.domain.StudentAttendanceRecord;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AttendanceSeatFormDataMgr {

   /**
    * Builds row lists of col+1 seats. Index 0 holds a label seat whose name is the row number
    * counted down, so with row 3 the labels read 3, 2, 1. Indexes 1..col are empty seats.
    * columnNameList gets col+1 entries: the first is col+1 as text and the rest are empty.
    */
   public static void fillEmptySeats(ArrayList columnNameList, ArrayList seatList, int row, int col) {
      columnNameList.clear();
      seatList.clear();
      columnNameList.add(String.valueOf(col + 1));
      for (int j = 0; j < col; j++) {
         columnNameList.add("");
      }

      // 每行第一列放行号
      for (int i = 0; i < row; i++) {
         ArrayList alItem = new ArrayList<SeatFromData>();
         SeatFromData item = new SeatFromData();
         item.name = String.valueOf(row - i);
         alItem.add(item);
         for (int j = 0; j < col; j++) {
            alItem.add(new SeatFromData());
         }
         seatList.add(alItem);
      }
   }

   /**
    * Returns true only when rows is a non-empty object and at least one seat gets a uid. A missing
    * or non-positive row_count or column_count falls back to 10. Bad JSON, a row entry that is not
    * an object (null, then NullPointerException) or an index error is caught and gives false. On
    * false, seatList may already be cleared or partly filled.
    */
   public static boolean parseSeatJson(List dataList, String dataStr, ArrayList seatList) {
      boolean pass = false;

      try {
         JSONObject json = new JSONObject(dataStr);
         ArrayList columnNameList = new ArrayList();
         int row = json.optInt("row_count");
         int col = json.optInt("column_count");
         if (0 >= row) {
            row = 10;
         }

         if (0 >= col) {
            col = 10;
         }

         JSONObject rowsJson = json.optJSONObject("rows");
         if (ValueUtil.isNonEmptyJsonObject(rowsJson)) {
            fillEmptySeats(columnNameList, seatList, row, col);

            for(int i = 0; i < row; ++i) {
               // Row keys are r0, r1, … and cell keys inside them are c0, c1, …; cell cj lands at
               // seat index j+1 because index 0 is the label, so rows.r2.c0 fills seatList[2][1].
               String rowStr = "r" + i;
               if (rowsJson.has(rowStr)) {
                  JSONObject columnOb = rowsJson.optJSONObject(rowStr);
                  for(int j = 0; j < col; ++j) {
                     String c = columnOb.optString("c" + j);
                     // An empty cell value leaves that seat empty.
                     if (ValueUtil.isNotEmpty(c)) {
                        SeatFromData sf = (SeatFromData)((ArrayList)seatList.get(i)).get(j + 1);
                        fillSeatFromRecord(c, dataList, sf);
                     }
                  }
               }
            }

            // Label seats have no uid, so trimming counts them as empty, and trimLeftColumns
            // removes the label column along with any leading empty seat columns. If no row holds
            // a uid, trimTopRows empties the list and the method returns false.
            trimTopRows(seatList);
            if (seatList.size() == 0) {
               return false;
            }

            trimLeftColumns(seatList);
            trimRightColumns(seatList);
            CrmSeatFormDataMgr.padRows(seatList);
            pass = true;
         }
      } catch (NullPointerException e) {
         e.printStackTrace();
         pass = false;
      } catch (IndexOutOfBoundsException e) {
         e.printStackTrace();
         pass = false;
      } catch (JSONException e) {
         e.printStackTrace();
         pass = false;
      }

      return pass;
   }

   /**
    * Repeatedly removes column 0 from every row while no row has a uid there. It stops at the
    * first column with a uid or when the rows are empty. It expects all rows to have equal length,
    * as fillEmptySeats builds them.
    */
   private static void trimLeftColumns(ArrayList seatList) {
      if (seatList.size() != 0) {
         while(true) {
            if (((ArrayList)seatList.get(0)).size() > 0) {
               for(int i = 0; i < seatList.size(); ++i) {
                  SeatFromData sf = (SeatFromData)((ArrayList)seatList.get(i)).get(0);
                  if (ValueUtil.isNotEmpty(sf.uid)) {
                     return;
                  }
               }

               for(int i = 0; i < seatList.size(); ++i) {
                  ((ArrayList)seatList.get(i)).remove(0);
               }
               continue;
            }

            return;
         }
      }
   }

   /**
    * Same as trimLeftColumns but for the last column, whose index is taken from row 0's length and
    * scanned bottom-up.
    */
   private static void trimRightColumns(ArrayList seatList) {
      if (seatList.size() != 0) {
         while(true) {
            if (((ArrayList)seatList.get(0)).size() >= 1) {
               int columnIndex = ((ArrayList)seatList.get(0)).size() - 1;

               for(int i = seatList.size() - 1; i >= 0; --i) {
                  SeatFromData sf = (SeatFromData)((ArrayList)seatList.get(i)).get(columnIndex);
                  if (ValueUtil.isNotEmpty(sf.uid)) {
                     return;
                  }
               }

               for(int i = 0; i < seatList.size(); ++i) {
                  ((ArrayList)seatList.get(i)).remove(columnIndex);
               }
               continue;
            }

            return;
         }
      }
   }

   /**
    * Drops leading rows with no uid seat and stops at the first row that has one; trailing empty
    * rows stay. Example: if r0 and r1 are empty and r2 has a student, two rows are removed.
    */
   private static void trimTopRows(ArrayList seatList) {
      while(true) {
         if (seatList.size() > 0) {
            ArrayList rowList = (ArrayList)seatList.get(0);

            for(int i = 0; i < rowList.size(); ++i) {
               SeatFromData seatFromData = (SeatFromData)rowList.get(i);
               if (ValueUtil.isNotEmpty(seatFromData.uid)) {
                  return;
               }
            }

            seatList.remove(0);
            continue;
         }

         return;
      }
   }

   /**
    * Copies the fields of the first record whose uid equals c; with no match the seat stays empty
    * and is trimmed like any empty seat. Every list element must be a StudentAttendanceRecord for
    * the cast to succeed.
    */
   private static void fillSeatFromRecord(String c, List dataList, SeatFromData sf) {
      if (ValueUtil.isNonEmptyList(dataList)) {
         Iterator iterator = dataList.iterator();

         while(iterator.hasNext()) {
            StudentAttendanceRecord record = (StudentAttendanceRecord)iterator.next();
            if (c.equals(record.uid)) {
               sf.uid = record.uid;
               sf.name = record.name;
               sf.status = record.status;
               sf.nickname = record.nickname;
               sf.account = record.account;
               sf.remark = record.remark;
               sf.icon = record.icon;
               break;
            }
         }
      }

   }
}
