/*
 * Wraps a base response with a list of child entries and makes it Parcelable, so the base fields
 * travel first and the list after them.
 */
package com.drarotix.qun.activity.classCenter.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.activity.classCenter.model.order.BaseResponse;

import java.util.List;

public class ChilListResp extends BaseResponse {

   public List<ChildBean> child_list;

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      // Must come after the base fields, matching the read order in the Parcel constructor.
      dest.writeTypedList(this.child_list);
   }

   public ChilListResp() {
   }

   protected ChilListResp(Parcel in) {
      super(in);
      // Reads the list only after super consumes the base fields; a null list written earlier
      // comes back as null.
      this.child_list = in.createTypedArrayList(ChildBean.CREATOR);
   }

   public static final Parcelable.Creator<ChilListResp> CREATOR = new Parcelable.Creator<ChilListResp>() {
      @Override
      public ChilListResp createFromParcel(Parcel source) {
         return new ChilListResp(source);
      }

      @Override
      public ChilListResp[] newArray(int size) {
         return new ChilListResp[size];
      }
   };
}
