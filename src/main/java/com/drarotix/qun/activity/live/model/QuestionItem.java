/*
 * Models one question: its type, stem, options, the correct and chosen option ids, answer counts,
 * nested child questions and the current student's answer. parseJson is the entry point. It fills
 * the scalar fields first, parses the stem from the same JSON object, and then walks option_list
 * to build OptionCells and comma-joined id strings. It then recurses into child_question_list and
 * finally parses student_answer_content. The Parcelable methods serialize the fields in one fixed
 * order, and child questions go through the same CREATOR.
 */
package com.drarotix.qun.activity.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 题目内容
 */
public class QuestionItem implements Parcelable {

	private String typeName;//中文类型

	private int type;//题型 0=单选 1 多选 2问答 3阅读题

	private int rightNumber;
	private int answerNumber; //作答人数

	private boolean publishState;// 发布状态

	/**
	 * Raw right_chose text from the server, kept apart from rightChoseList, which parseJson
	 * derives from the option flags.
	 */
	private String rightChoseStr;

	/**
	 * Comes from is_right; parseJson uses -1 when the key is missing.
	 */
	private int isRight;//是否做对

	/**
	 * The ids are comma-separated with no trailing comma, as in "a1,a3", and the string is empty
	 * when no option is marked as the answer.
	 */
	private String rightChoseList;// 答案对应 的选项id
	private String checkedList;// 已选的选项id

	private StemContentBean stemContent;// 题目内容
	private List<OptionCell> optionList; //选项列表
	private List<QuestionItem> childList;//子题目 阅读时有内容

	private AnswerContentBean answerContent; //作答内容
	/**
	 * parseJson sets it to the same value as publishState, and the parcel carries the two as
	 * separate bytes.
	 */
	private boolean hasPublishAnswer;

	public QuestionItem() {

	}

	public AnswerContentBean getAnswerContent() {
		return answerContent;
	}

	public void setAnswerContent(AnswerContentBean answerContent) {
		this.answerContent = answerContent;
	}

	public String getRightChoseList() {
		return rightChoseList;
	}

	public void setRightChoseList(String rightChoseList) {
		this.rightChoseList = rightChoseList;
	}

	public String getCheckedList() {
		return checkedList;
	}

	public void setCheckedList(String checkedList) {
		this.checkedList = checkedList;
	}

	public StemContentBean getStemContent() {
		return stemContent;
	}

	public void setStemContent(StemContentBean stemContent) {
		this.stemContent = stemContent;
	}

	public List<OptionCell> getOptionList() {
		return optionList;
	}

	public void setOptionList(List<OptionCell> optionList) {
		this.optionList = optionList;
	}

	public List<QuestionItem> getChildList() {
		return childList;
	}

	public void setChildList(List<QuestionItem> childList) {
		this.childList = childList;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRightNumber() {
		return rightNumber;
	}

	public void setRightNumber(int rightNumber) {
		this.rightNumber = rightNumber;
	}

	public int getAnswerNumber() {
		return answerNumber;
	}

	public void setAnswerNumber(int answerNumber) {
		this.answerNumber = answerNumber;
	}

	public boolean isPublishState() {
		return publishState;
	}

	public void setPublishState(boolean publishState) {
		this.publishState = publishState;
	}

	public boolean hasPublishAnswer() {
		return hasPublishAnswer;
	}

	public void setHasPublishAnswer(boolean hasPublishAnswer) {
		this.hasPublishAnswer = hasPublishAnswer;
	}

	public String getRightChoseStr() {
		return rightChoseStr;
	}

	public void setRightChoseStr(String rightChoseStr) {
		this.rightChoseStr = rightChoseStr;
	}

	public int getIsRight() {
		return isRight;
	}

	public void setIsRight(int isRight) {
		this.isRight = isRight;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public static QuestionItem parseJson(JSONObject jsonObject) {

		QuestionItem questionItem = new QuestionItem();
		questionItem.setTypeName(jsonObject.optString("type_name", ""));
		questionItem.setType(jsonObject.optInt("type", 0));
		//作答人数
		questionItem.setAnswerNumber(jsonObject.optInt("answer_count", 0));
		// Only publish_answer == 1 counts as published, and hasPublishAnswer copies that value on
		// the next line.
		questionItem.setPublishState(jsonObject.optInt("publish_answer") == 1 ? true: false);
		questionItem.hasPublishAnswer = questionItem.publishState;
		questionItem.setRightChoseStr(jsonObject.optString("right_chose", ""));
		// Defaults to -1 when is_right is absent.
		questionItem.setIsRight(jsonObject.optInt("is_right", -1));
		//题目
		questionItem.setStemContent(StemContentBean.parseJson(jsonObject));
		//选项
		questionItem.setOptionList(new ArrayList<OptionCell>());
		// answerNumber was set above so that each option can copy it into totalNumber; moving that
		// assignment below this loop would leave totalNumber at 0.
		JSONArray option_list = jsonObject.optJSONArray("option_list");
		StringBuilder stringBuilder = new StringBuilder();// 正确答案
		StringBuilder checkedbuilder = new StringBuilder();// 已选答案
		if (option_list != null) {
			for (int i = 0; i < option_list.length(); i++) {
				JSONObject option = option_list.optJSONObject(i);
				if (option != null) {
					OptionCell cell = OptionCell.parseJson(option);
					cell.totalNumber = questionItem.answerNumber;
					// is_answer is read from the raw option JSON because OptionCell.parseJson does
					// not keep it, and only 1 marks a correct option.
					boolean isRightOption = option.optInt("is_answer") == 1;
					if (isRightOption) {
						stringBuilder.append(cell.id);
						stringBuilder.append(",");
					}
					if (cell.isChecked) {
						checkedbuilder.append(cell.id);
						checkedbuilder.append(",");
					}
					questionItem.optionList.add(cell);

				}
			}

			// Drops the trailing comma, so ids a1 and a3 build "a1,a3," and end as "a1,a3"; the
			// length check leaves an empty builder untouched.
			if (stringBuilder.length() > 0) {
				stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			}
			if (checkedbuilder.length() > 0) {
				checkedbuilder.deleteCharAt(checkedbuilder.length() - 1);
			}
		}
		// When option_list is missing, both builders are empty and both strings become "" rather
		// than null.
		questionItem.setRightChoseList(stringBuilder.toString());
		questionItem.setCheckedList(checkedbuilder.toString());
		//子题目 阅读题有内容
		questionItem.setChildList(new ArrayList<QuestionItem>());
		JSONArray child_question_list = jsonObject
				.optJSONArray("child_question_list");
		// Children are parsed by this same method, so each gets its own stem and options and may
		// hold children of its own.
		if (child_question_list != null) {
			for (int i = 0; i < child_question_list.length(); i++) {
				JSONObject jsonchild = child_question_list.optJSONObject(i);
				if (jsonchild != null) {
					QuestionItem child = parseJson(jsonchild);
					questionItem.childList.add(child);
				}
			}
		}
		//作答的内容
		JSONObject student_answer_content = jsonObject.optJSONObject(
				"student_answer_content");
		// answerContent stays null when the JSON has no student answer object.
		if (student_answer_content != null) {
			questionItem.setAnswerContent(
					AnswerContentBean.parseJson(student_answer_content));
		}
		return questionItem;
	}

	public static final Creator<QuestionItem> CREATOR = new Creator<QuestionItem>() {
		@Override
		public QuestionItem createFromParcel(Parcel in) {
			return new QuestionItem(in);
		}

		@Override
		public QuestionItem[] newArray(int size) {
			return new QuestionItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order must mirror the Parcel constructor exactly, and hasPublishAnswer comes last
		// on both sides.
		dest.writeString(this.typeName);
		dest.writeInt(this.type);
		dest.writeInt(this.rightNumber);
		dest.writeInt(this.answerNumber);
		dest.writeByte(this.publishState ? (byte) 1 : (byte) 0);
		dest.writeString(this.rightChoseStr);
		dest.writeInt(this.isRight);
		dest.writeString(this.rightChoseList);
		dest.writeString(this.checkedList);
		dest.writeParcelable(this.stemContent, flags);
		dest.writeTypedList(this.optionList);
		dest.writeTypedList(this.childList);
		dest.writeParcelable(this.answerContent, flags);
		dest.writeByte(hasPublishAnswer ? (byte) 1 : (byte) 0);
	}

	protected QuestionItem(Parcel in) {

		this.typeName = in.readString();
		this.type = in.readInt();
		this.rightNumber = in.readInt();
		this.answerNumber = in.readInt();
		this.publishState = in.readByte() != 0;
		this.rightChoseStr = in.readString();
		this.isRight = in.readInt();
		this.rightChoseList = in.readString();
		this.checkedList = in.readString();
		this.stemContent = in.readParcelable(StemContentBean.class
				.getClassLoader());
		this.optionList = in.createTypedArrayList(OptionCell.CREATOR);
		// Child questions are rebuilt with this class's own CREATOR, which recurses for deeper
		// children.
		this.childList = in.createTypedArrayList(CREATOR);
		this.answerContent = in.readParcelable(AnswerContentBean.class
				.getClassLoader());
		this.hasPublishAnswer = in.readByte() != 0;
	}
}
