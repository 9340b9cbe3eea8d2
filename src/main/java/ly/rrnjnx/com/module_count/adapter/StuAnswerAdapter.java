/*
 * Shows one numbered cell per QuestionListBean, styled by its getIs_right value. A value of 0
 * gives the count_problem_select_no background with black text, 1 gives the right background with
 * white text, and 2 gives the error background with white text. Cells are recycled through a tag
 * holder, and the style and number are reapplied on each bind.
 */
package ly.rrnjnx.com.module_count.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ly.rrnjnx.com.module_count.R;
import ly.rrnjnx.com.module_count.bean.QuestionListBean;

public class StuAnswerAdapter extends BaseAdapter {

    /**
     * Held as passed; a null list throws in getCount.
     */
    private List<QuestionListBean> questionListBeanList;
    private  Context mContext;

    public StuAnswerAdapter(List<QuestionListBean> questionListBeanList, Context context) {
        this.questionListBeanList = questionListBeanList;
        mContext = context;

    }

    @Override
    public int getCount() {
        return questionListBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return questionListBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        QuestionListBean student = (QuestionListBean) getItem(position);

        StuAswerHolder stuAswerHolder;
        if (convertView == null) {

            stuAswerHolder = new StuAswerHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.count_stuanswer_item, null);
            stuAswerHolder.answer = (TextView) convertView.findViewById(R.id.answer_tv);

            convertView.setTag(stuAswerHolder);
        } else {
            stuAswerHolder = (StuAswerHolder) convertView.getTag();

        }
        // Any value other than 0, 1 or 2 changes neither background nor text colour. A recycled
        // cell then keeps the style of the question it showed before.
        if (student.getIs_right()==0) {
            stuAswerHolder.answer.setBackgroundResource(R.drawable.count_problem_select_no);
            stuAswerHolder.answer.setTextColor(Color.BLACK);
        } else if (student.getIs_right()==1) {
            stuAswerHolder.answer.setBackgroundResource(R.drawable.count_problem_select_right);
            stuAswerHolder.answer.setTextColor(Color.WHITE);
        } else if (student.getIs_right()==2) {
            stuAswerHolder.answer.setBackgroundResource(R.drawable.count_problem_select_error);
            stuAswerHolder.answer.setTextColor(Color.WHITE);
        }
        // The label is the 1-based position, so the third cell reads "3" whatever the bean holds.
        stuAswerHolder.answer.setText(""+(position+1));

        return convertView;
    }

    class StuAswerHolder {

        TextView answer;
    }
}
