/*
 * Holds one answer option as three strings and implements Parcelable; QuestionListData rebuilds
 * its answer_item_list from a Parcel through this class's CREATOR.
 */
package ly.rrnjnx.com.module_basic.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswerItemListBean implements Parcelable {
    /**
     * istrueAnswer : true or false
     * answer : A
     * content : 条目内容，如果是终极答案为空
     */

    private String istrueAnswer;
    private String answer;
    private String content;

    public String getIstrueAnswer() {
        return istrueAnswer;
    }

    public void setIstrueAnswer(String istrueAnswer) {
        this.istrueAnswer = istrueAnswer;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order istrueAnswer, answer, content, and the Parcel
        // constructor must read them in exactly this order; all three are strings, so a mismatch
        // would swap values without any error.
        dest.writeString(this.istrueAnswer);
        dest.writeString(this.answer);
        dest.writeString(this.content);
    }

    public AnswerItemListBean() {
    }

    protected AnswerItemListBean(Parcel in) {
        this.istrueAnswer = in.readString();
        this.answer = in.readString();
        this.content = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild one option and newArray to size typed arrays.
     */
    public static final Creator<AnswerItemListBean> CREATOR = new Creator<AnswerItemListBean>() {
        @Override
        public AnswerItemListBean createFromParcel(Parcel source) {
            return new AnswerItemListBean(source);
        }

        @Override
        public AnswerItemListBean[] newArray(int size) {
            return new AnswerItemListBean[size];
        }
    };
}
