package ly.rrnjnx.com.module_task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.List;

import ly.rrnjnx.com.module_basic.bean.QuestionListData;
import ly.rrnjnx.com.module_task.call.ChoseQtCall;

/**
 * The question bank to make a paper from: each question with its kind and right answer, ticked
 * when chosen (the question's isAdd); a tick goes to the ChoseQtCall with the question's ques_model.
 */
public class ChoseQuestionAdapter extends BaseAdapter {
    private static final String[] MODELS = {"单选", "多选", "判断"};
    private final List<QuestionListData> list;
    private final Context mContext;
    private ChoseQtCall mCall;

    public ChoseQuestionAdapter(List<QuestionListData> list, Context context) {
        this.list = list;
        mContext = context;
    }

    public void setmCall(ChoseQtCall call) {
        mCall = call;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoseCourseAdapter.ChoseHolder holder = ChoseCourseAdapter.ChoseHolder.of(mContext, convertView);
        final QuestionListData question = list.get(position);
        final int model = Integer.parseInt(question.getQues_model());
        holder.title.setText(question.getQues_stem_text());
        holder.info.setText(MODELS[model] + "  答案：" + question.getRight_answer());
        holder.box.setChecked(question.isAdd());
        holder.box.setOnClickListener(v -> {
            boolean checked = ((CheckBox) v).isChecked();
            question.setAdd(checked);
            if (mCall != null) mCall.getQuestion(question.getId(), model, checked);
        });
        return holder.row;
    }
}
