package ly.rrnjnx.com.module_task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ly.rrnjnx.com.module_basic.bean.QuestionListData;
import ly.rrnjnx.com.module_questiontest.adapter.QuestionTestAdapter;
import ly.rrnjnx.com.module_task.call.ChoseQtCall;

/**
 * The question bank to make a paper from: each question with its kind and right answer, ticked
 * when chosen (the question's isAdd); a tapped row goes to the ChoseQtCall with the question's ques_model.
 */
public class ChoseQuestionAdapter extends RowsAdapter<QuestionListData> {
    private ChoseQtCall mCall;

    public ChoseQuestionAdapter(List<QuestionListData> list, Context context) {
        super(list, context);
    }

    public void setmCall(ChoseQtCall call) {
        mCall = call;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoseAdapter.ChoseHolder holder = ChoseAdapter.ChoseHolder.of(mContext, convertView);
        QuestionListData question = list.get(position);
        holder.title.setText(question.getQues_stem_text());
        holder.info.setText(QuestionTestAdapter.MODELS[Integer.parseInt(question.getQues_model())] + "  答案：" + question.getRight_answer());
        holder.box.setChecked(question.isAdd());
        return holder.row;
    }

    /** The row at position was tapped: its question is chosen, or no longer. */
    public void chose(int position) {
        QuestionListData question = list.get(position);
        question.setAdd(!question.isAdd());
        notifyDataSetChanged();
        if (mCall != null) mCall.getQuestion(question.getId(), Integer.parseInt(question.getQues_model()), question.isAdd());
    }
}
