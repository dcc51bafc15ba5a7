/*
 * Holds one questionnaire question together with the user's answer state. It is a mutable bean
 * that Android can pass between components through a Parcel. Callers fill it through setters after
 * the no-argument constructor. writeToParcel and the Parcel constructor copy every field in one
 * fixed order, so the object can be rebuilt on the other side. Arrays are stored and returned by
 * reference, so a caller that changes an array after setting or getting it also changes this
 * object's state.
 */
package com.drarotix.qun.activity.qun.questionnaire.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 题目及结果实体<br/>
 */
public final class QuestionResult implements Parcelable {
    // 排列序号
    private int questionIndex;
    // 题目标题
    private String title;
    // 选项个数
    private int optionCount;
    //  类型区分
    private int sequence;
    // 选项列表
    private String[] options;
    // 勾选标记列表
    private boolean[] checked;
    // 用户选择列表
    private int[] selectedIndexes;

    /// 选择题
    // 回答列表
    private String[] answers;
    // 多选最大个数
    private int maxChoices;
    // 多选最小个数
    private int minChoices;
    // 文本类型题目或选择类题目中文字答案的最大长度限制
    private int limit;
    /// 数字题目说明
    private String remark;
    /// 数字题目每项值选中标志
    private boolean[] selectedFlags;
    /// 线段字符答案
    private String[] blanks;
    /// 数字题用户填写的总分
    private String description;
    /// 数字题用户评价列表
    private String[] extras;
    /// 多选用户评价
    private String extraText;
    /// 必答标志
    private boolean required;

    /**
     * Android uses this creator to rebuild instances from a Parcel: one at a time through the
     * Parcel constructor, or as an empty typed array sized by newArray.
     */
    public static final Creator<QuestionResult> CREATOR = new Creator<QuestionResult>() {
        public QuestionResult createFromParcel(Parcel in) {
            return new QuestionResult(in);
        }

        public QuestionResult[] newArray(int size) {
            return new QuestionResult[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later read and corrupts the rebuilt
     * object.
     */
    protected QuestionResult(Parcel in) {
        questionIndex = in.readInt();
        title = in.readString();
        optionCount = in.readInt();
        sequence = in.readInt();
        // The create*Array calls allocate new arrays sized from the Parcel, so the rebuilt object
        // does not share these arrays with the object that was written.
        options = in.createStringArray();
        checked = in.createBooleanArray();
        selectedIndexes = in.createIntArray();
        answers = in.createStringArray();
        maxChoices = in.readInt();
        minChoices = in.readInt();
        limit = in.readInt();
        remark = in.readString();
        selectedFlags = in.createBooleanArray();
        blanks = in.createStringArray();
        description = in.readString();
        extras = in.createStringArray();
        extraText = in.readString();
        // The flag travels as a single byte, 1 for true and 0 for false, to match the write in
        // writeToParcel; any nonzero byte reads back as true.
        required = in.readByte() != 0;
    }

    /**
     * Leaves every field at its Java default until setters fill it: null arrays and strings, zero
     * counts and limits, and required false.
     */
    public QuestionResult() {
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setOptions(final String[] options) {
        this.options = options;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setAnswers(final String[] answers) {
        this.answers = answers;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setOptionCount(final int optionCount) {
        this.optionCount = optionCount;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public void setSelectedFlags(final boolean[] flags) {
        this.selectedFlags = flags;
    }

    public String[] getBlanks() {
        return blanks;
    }

    public int[] getSelectedIndexes() {
        return selectedIndexes;
    }

    public int getMaxChoices() {
        return maxChoices;
    }

    public boolean[] getChecked() {
        return checked;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor that needs special marshalling.
        return 0;
    }

    public int getLimit() {
        return limit;
    }

    public int getMinChoices() {
        return minChoices;
    }

    public String getRemark() {
        return remark;
    }

    public String[] getOptions() {
        return options;
    }

    public int getSequence() {
        return sequence;
    }

    public String[] getAnswers() {
        return answers;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getOptionCount() {
        return optionCount;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public boolean[] getSelectedFlags() {
        return selectedFlags;
    }

    public boolean isRequired() {
        return required;
    }

    public void setBlanks(final String[] blanks) {
        this.blanks = blanks;
    }

    /**
     * @param selectedIndexes 用户选择列表
     */
    public void setSelectedIndexes(final int[] selectedIndexes) {
        this.selectedIndexes = selectedIndexes;
    }

    public void setRequired(final boolean required) {
        this.required = required;
    }

    public void setMaxChoices(final int maxChoices) {
        this.maxChoices = maxChoices;
    }

    /**
     * Writes fields in the same order the Parcel constructor reads them. The flags argument is not
     * used, so the output is the same however the object is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(questionIndex);
        dest.writeString(title);
        dest.writeInt(optionCount);
        dest.writeInt(sequence);
        dest.writeStringArray(options);
        dest.writeBooleanArray(checked);
        dest.writeIntArray(selectedIndexes);
        dest.writeStringArray(answers);
        dest.writeInt(maxChoices);
        dest.writeInt(minChoices);
        dest.writeInt(limit);
        dest.writeString(remark);
        dest.writeBooleanArray(selectedFlags);
        dest.writeStringArray(blanks);
        dest.writeString(description);
        dest.writeStringArray(extras);
        dest.writeString(extraText);
        // The boolean is packed as one byte because the constructor reads it back with readByte.
        dest.writeByte((byte) (required ? 1 : 0));
    }

    /**
     * @param checked 被选中的
     */
    public void setChecked(final boolean[] checked) {
        this.checked = checked;
    }

    public void setLimit(final int limit) {
        this.limit = limit;
    }

    public void setMinChoices(final int minChoices) {
        this.minChoices = minChoices;
    }
}
