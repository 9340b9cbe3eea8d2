/*
 * One question with its stem, answers, difficulty, analysis and option list, plus an isAdd flag,
 * and it implements Parcelable. writeToParcel and the Parcel constructor go through the fields in
 * the same order, and the option list is handed to AnswerItemListBean's CREATOR. create_time has
 * accessors but is not written to the Parcel, so an instance rebuilt from a Parcel has it null.
 */
package ly.rrnjnx.com.module_basic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QuestionListData implements Parcelable {
    /**
     * id : 36
     * ques_model : 0
     * ques_stem_text : sfdasfasfadf
     * answer : D
     * analysis : 解析111222
     * answer_item_list : [{"istrueAnswer":"false","answer":"A","content":"A"},{"istrueAnswer":"false","answer":"B","content":"B"},{"istrueAnswer":"false","answer":"C","content":"C"},{"istrueAnswer":"true","answer":"D","content":""}]
     */

    private String id;
    private String ques_model;
    private String ques_stem_text;
    private String answer;
    /**
     * right_answer is held beside answer; this class keeps both as given and never compares them.
     */
    private String right_answer;
    private String hard_level;
    private String analysis;
    /**
     * isAdd starts false on a newly constructed instance and is the only non-string scalar in the
     * parcel.
     */
    private boolean isAdd;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    private String create_time;
    private List<AnswerItemListBean> answer_item_list;

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public List<AnswerItemListBean> getAnswer_item_list() {
        return answer_item_list;
    }

    public void setAnswer_item_list(List<AnswerItemListBean> answer_item_list) {
        this.answer_item_list = answer_item_list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQues_model() {
        return ques_model;
    }

    public void setQues_model(String ques_model) {
        this.ques_model = ques_model;
    }

    public String getQues_stem_text() {
        return ques_stem_text;
    }

    public void setQues_stem_text(String ques_stem_text) {
        this.ques_stem_text = ques_stem_text;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getRight_answer() {
        return right_answer;
    }

    public void setRight_answer(String right_answer) {
        this.right_answer = right_answer;
    }

    public String getHard_level() {
        return hard_level;
    }

    public void setHard_level(String hard_level) {
        this.hard_level = hard_level;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The seven strings go first in a fixed order; since they share a type, swapping two
        // writes or two reads gives no error and just moves values into the wrong fields.
        dest.writeString(this.id);
        dest.writeString(this.ques_model);
        dest.writeString(this.ques_stem_text);
        dest.writeString(this.answer);
        dest.writeString(this.right_answer);
        dest.writeString(this.hard_level);
        dest.writeString(this.analysis);
        // The boolean travels as a single byte: true writes 1 and false writes 0.
        dest.writeByte(this.isAdd ? (byte) 1 : (byte) 0);
        // The option list is written last, after the byte.
        dest.writeTypedList(this.answer_item_list);
    }

    public QuestionListData() {
    }

    /**
     * Reads mirror writeToParcel field by field, so any new field must be added at the same
     * position on both sides.
     */
    protected QuestionListData(Parcel in) {
        this.id = in.readString();
        this.ques_model = in.readString();
        this.ques_stem_text = in.readString();
        this.answer = in.readString();
        this.right_answer = in.readString();
        this.hard_level = in.readString();
        this.analysis = in.readString();
        // Any nonzero byte reads back as true, so a written 1 becomes true and a written 0 becomes
        // false.
        this.isAdd = in.readByte() != 0;
        // Each option is rebuilt through AnswerItemListBean.CREATOR, which reads its three strings
        // in their own fixed order.
        this.answer_item_list = in.createTypedArrayList(AnswerItemListBean.CREATOR);
    }

    public static final Parcelable.Creator<QuestionListData> CREATOR = new Parcelable.Creator<QuestionListData>() {
        @Override
        public QuestionListData createFromParcel(Parcel source) {
            return new QuestionListData(source);
        }

        @Override
        public QuestionListData[] newArray(int size) {
            return new QuestionListData[size];
        }
    };
}
