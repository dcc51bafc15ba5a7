/*
 * Holds one answer option of a question: its id, label, text, whether the current user picked it,
 * and how many users chose it. parseJson and parseJson02 both build it from JSON; they differ in
 * how is_chose is read, and only the second fills percent. Neither parser fills questionId,
 * isRight or totalNumber; QuestionItem.parseJson sets totalNumber after calling parseJson.
 * writeToParcel and the protected Parcel constructor must keep the same field order.
 */
package com.drarotix.qun.activity.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class OptionCell implements Parcelable {

	public String id;
	public String questionId;
	public String chose; //选项号
	public String content;
	public boolean isChecked;//作答选中
	public int isRight;//标准答案
	public int totalNumber;//总数
	public int choseNumber; // 选中数
	public String percent;// 百分比


	public OptionCell() {

	}

	public static OptionCell parseJson(JSONObject jsonObject) {

		OptionCell cell = new OptionCell();

		cell.id = jsonObject.optString("id", "");
		cell.content = jsonObject.optString("title", "");
		cell.chose = jsonObject.optString("chose", "");
		cell.choseNumber = jsonObject.optInt("chose_number", 0);
		// is_chose is an integer flag here, and only 1 marks the option as checked.
		cell.isChecked = jsonObject.optInt("is_chose", 0) == 1 ? true : false;

		return cell;
	}

	public static OptionCell parseJson02(JSONObject jsonObject) {

		OptionCell cell = new OptionCell();
		cell.id = jsonObject.optString("id", "");
		cell.content = jsonObject.optString("title", "");
		cell.chose = jsonObject.optString("chose", "");
		// Here is_chose is read as a JSON boolean that defaults to false, unlike the integer test
		// in parseJson.
		cell.isChecked = jsonObject.optBoolean("is_chose",false);
		cell.choseNumber = jsonObject.optInt("chose_number", 0);
		// percent is kept as text and is empty when the key is absent.
		cell.percent= jsonObject.optString("percent", "");

		return cell;
	}

	public static final Creator<OptionCell> CREATOR = new Creator<OptionCell>() {
		@Override
		public OptionCell createFromParcel(Parcel in) {
			return new OptionCell(in);
		}

		@Override
		public OptionCell[] newArray(int size) {
			return new OptionCell[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in the order the Parcel constructor reads them, so changing one side
		// requires the same change on the other.
		dest.writeString(this.id);
		dest.writeString(this.questionId);
		dest.writeString(this.chose);
		dest.writeString(this.content);
		dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
		dest.writeInt(this.isRight);
		dest.writeInt(this.totalNumber);
		dest.writeInt(this.choseNumber);

	}

	protected OptionCell(Parcel in) {
		this.id = in.readString();
		this.questionId = in.readString();
		this.chose = in.readString();
		this.content = in.readString();
		this.isChecked = in.readByte() != 0;
		this.isRight = in.readInt();
		this.totalNumber = in.readInt();
		this.choseNumber = in.readInt();
	}
}
