/*
 * Models one question, possibly with child questions, as built by JsonObjectParser.parseQuestion
 * and passed between components as a Parcelable. The parser fills the public fields directly, and
 * the getters serve the screens. Child questions are Questions themselves and are written and read
 * recursively through the same CREATOR. The field order in writeToParcel and in the Parcel
 * constructor must match exactly.
 */
package com.drarotix.qun.activity.live.question.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.activity.live.model.AnswerContentBean;
import com.drarotix.qun.activity.live.model.OptionCell;
import com.drarotix.qun.activity.live.model.StemContentBean;
import com.drarotix.qun.activity.live.question.answer.QuestionLabel;

import java.util.List;

public class Question implements Parcelable {
    public int userScore;               //试题分数(学生答题后的分数)
    public int correctCount;            //正确个数
    public int submittedCount;          //提交人数
    /**
     * Read from type, with 0 when absent.
     */
    public int type;
    /**
     * answerCount and submittedCount are both read from the answer_count key.
     */
    public int answerCount;
    /**
     * True only when publish_answer is 1.
     */
    public boolean publishAnswer;
    public String rightChose;
    /**
     * -1 when the server sent no is_right; the parser then leaves every option unmarked with
     * isRight 2.
     */
    public int isRight;
    public String id;
    public int score;
    public String rightPercent;         //答对百分比
    public String rightAnswerCount;     //答对数量(a/b)
    public StemContentBean stem;
    public QuestionLabel label;
    /**
     * Each option's isRight is set by the parser: 2 for unmarked, 1 when is_answer was 1, 0
     * otherwise.
     */
    public List<OptionCell> options;
    /**
     * Each child's stem begins with the numbered score prefix added by the parser.
     */
    public List<Question> childQuestions;

    public int noCorrectCount;          //不正确个数
    private int spare;                  //备注;多余

    /**
     * Null unless the JSON had a subjective_answer object.
     */
    public AnswerContentBean subjectiveAnswer;
    public AnswerContentBean studentAnswerContent;

    public Question() {
    }

    public int getUserScore() {
        return userScore;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getSubmittedCount() {
        return submittedCount;
    }

    public AnswerContentBean getStudentAnswerContent() {
        return studentAnswerContent;
    }

    public void setStudentAnswerContent(AnswerContentBean studentAnswerContent) {
        this.studentAnswerContent = studentAnswerContent;
    }

    public AnswerContentBean getSubjectiveAnswer() {
        return subjectiveAnswer;
    }

    public String getRightPercent() {
        return rightPercent;
    }

    public String getRightAnswerCount() {
        return rightAnswerCount;
    }

    public int getScore() {
        return score;
    }

    public String getId() {
        return id;
    }

    public StemContentBean getStem() {
        return stem;
    }

    public QuestionLabel getLabel() {
        return label;
    }

    public List<OptionCell> getOptions() {
        return options;
    }

    public List<Question> getChildQuestions() {
        return childQuestions;
    }

    public int getType() {
        return type;
    }

    public String getRightChose() {
        return rightChose;
    }

    public int getIsRight() {
        return isRight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.rightPercent);
        dest.writeString(this.rightAnswerCount);
        // writeParcelable also records each nested bean's class, so the constructor can read it
        // back with the matching class loader.
        dest.writeParcelable(this.label, flags);
        dest.writeParcelable(this.subjectiveAnswer, flags);
        dest.writeParcelable(this.studentAnswerContent, flags);
        dest.writeInt(this.correctCount);
        dest.writeInt(this.noCorrectCount);
        dest.writeInt(this.submittedCount);
        dest.writeInt(this.type);
        dest.writeInt(this.spare);
        dest.writeInt(this.answerCount);
        // The boolean travels as a byte, 1 for true, and is read back as true when non-zero.
        dest.writeByte(this.publishAnswer ? (byte) 1 : (byte) 0);
        dest.writeString(this.rightChose);
        dest.writeInt(this.isRight);
        dest.writeInt(this.score);
        dest.writeParcelable(this.stem, flags);
        dest.writeTypedList(this.options);
        // Written with writeTypedList, so each child goes through this same writeToParcel.
        dest.writeTypedList(this.childQuestions);
    }

    /**
     * Must read in the same order that writeToParcel writes.
     */
    protected Question(Parcel in) {
        this.id = in.readString();
        this.rightPercent = in.readString();
        this.rightAnswerCount = in.readString();
        this.label = in.readParcelable(QuestionLabel.class.getClassLoader());
        this.subjectiveAnswer = in.readParcelable(AnswerContentBean.class.getClassLoader());
        this.studentAnswerContent = in.readParcelable(AnswerContentBean.class
                .getClassLoader());
        this.correctCount = in.readInt();
        this.noCorrectCount = in.readInt();
        this.submittedCount = in.readInt();
        this.type = in.readInt();
        this.spare = in.readInt();
        this.answerCount = in.readInt();
        this.publishAnswer = in.readByte() != 0;
        this.rightChose = in.readString();
        this.isRight = in.readInt();
        this.score = in.readInt();
        this.stem = in.readParcelable(StemContentBean.class.getClassLoader());
        this.options = in.createTypedArrayList(OptionCell.CREATOR);
        // Reads child questions recursively through this class's CREATOR.
        this.childQuestions = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
