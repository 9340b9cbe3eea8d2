/*
 * Builds one ListView row per question: a numbered stem with its kind, a freshly made CheckBox for
 * each option, and an analysis line. Before marking, the ticks come from the answers map this
 * adapter owns, keyed by question id. Each option click goes through choose, which rewrites that
 * map and redraws every row. After setResult the list is replaced with the server's marked copies.
 * Boxes are then disabled and ticked from each question's answer, or from the option's
 * istrueAnswer when there is none, and the analysis is shown. getAnswers hands out the same live
 * map that the caller submits.
 */
package ly.rrnjnx.com.module_questiontest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ly.rrnjnx.com.module_basic.bean.AnswerItemListBean;
import ly.rrnjnx.com.module_basic.bean.QuestionListData;
import ly.rrnjnx.com.module_questiontest.R;

/**
 * The questions of a test, each with its options to tick: one for a single choice or true/false
 * question (ques_model 0 and 2), any for a multiple choice one (1). Once marked (or for a teacher
 * reading a paper) the options are locked and each question shows the answer given, the right
 * one and the analysis.
 */
public class QuestionTestAdapter extends BaseAdapter {
    /** A question's kind by its ques_model. */
    public static final String[] MODELS = {"单选", "多选", "判断"};
    /**
     * Not final because setResult swaps in the server's list; the list passed to the constructor
     * is left as it was.
     */
    private List<QuestionListData> list;
    private final Context mContext;
    /** Question id → the letters chosen, in option order. */
    private final Map<String, String> answers = new LinkedHashMap<>();
    /**
     * Set once by setResult and never cleared, so a marked adapter stays read-only.
     */
    private boolean marked;

    public QuestionTestAdapter(List<QuestionListData> list, Context context) {
        this.list = list;
        mContext = context;
    }

    /**
     * The map itself is returned, so the caller sees every later choice without asking again.
     */
    public Map<String, String> getAnswers() {
        return answers;
    }

    /** Shows the questions as marked: the server's copies, with the answers and the analysis. */
    public void setResult(List<QuestionListData> marked) {
        // From here on, changes to the constructor's list no longer reach the rows.
        list = marked;
        this.marked = true;
        notifyDataSetChanged();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Rows are inflated without a parent, so the layout's root parameters come from the
            // ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.questiontest_item, null);
            holder.stem = convertView.findViewById(R.id.qt_stem_tv);
            holder.options = convertView.findViewById(R.id.qt_option_ll);
            holder.analysis = convertView.findViewById(R.id.qt_analysis_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final QuestionListData question = list.get(position);
        // Only ques_model "1" lets several options be ticked; every other value is handled as
        // one-answer.
        final boolean multiple = "1".equals(question.getQues_model());
        // Any ques_model other than "1" or "2", including null, falls back to index 0 of MODELS,
        // so the lookup cannot go out of range.
        int model = "1".equals(question.getQues_model()) ? 1 : "2".equals(question.getQues_model()) ? 2 : 0;
        holder.stem.setText((position + 1) + ".【" + MODELS[model] + "】" + question.getQues_stem_text());
        // Option boxes are rebuilt on every bind because a recycled row may still hold another
        // question's options.
        holder.options.removeAllViews();
        // A question with no choice yet reads as the empty string, so contains finds no letter.
        String chosen = answers.containsKey(question.getId()) ? answers.get(question.getId()) : "";
        for (final AnswerItemListBean item : question.getAnswer_item_list()) {
            CheckBox option = new CheckBox(mContext);
            option.setText(item.getAnswer() + ". " + item.getContent());
            option.setTextColor(Color.DKGRAY);
            // Letters are matched with contains, so a choice of "AC" ticks both A and C. After
            // marking, the server's answer decides; when that answer is null, the option's
            // istrueAnswer flag does instead.
            option.setChecked(!marked ? chosen.contains(item.getAnswer()) : question.getAnswer() != null
                    ? question.getAnswer().contains(item.getAnswer()) : "true".equals(item.getIstrueAnswer()));
            option.setEnabled(!marked);
            // The listener is for clicks only, so the setChecked call above does not trigger it
            // while binding.
            option.setOnClickListener(v -> choose(question, item.getAnswer(), multiple));
            holder.options.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The analysis appears only on marked questions that carry a right answer; every other row
        // hides it, including recycled ones.
        if (marked && question.getRight_answer() != null) {
            holder.analysis.setVisibility(View.VISIBLE);
            // With no answer from the server, the "your answer" part is left out; an empty answer
            // is shown as unanswered.
            String given = question.getAnswer() == null ? "" : "你的答案：" + (question.getAnswer().isEmpty() ? "未作答" : question.getAnswer()) + "    ";
            holder.analysis.setText(given + "正确答案：" + question.getRight_answer() + "\n解析：" + question.getAnalysis());
            // The colour is grey without a given answer, green on an exact string match and red
            // otherwise. Because choose keeps letters in option order, "AC" is compared rather
            // than "CA".
            holder.analysis.setTextColor(question.getAnswer() == null ? Color.DKGRAY
                    : question.getAnswer().equals(question.getRight_answer()) ? Color.rgb(0x2E, 0x7D, 0x32) : Color.rgb(0xC6, 0x28, 0x28));
        } else {
            holder.analysis.setVisibility(View.GONE);
        }
        return convertView;
    }

    /** Ticks or unticks an option: it replaces the choice of a one-answer question, toggles in a multiple choice one. */
    private void choose(QuestionListData question, String letter, boolean multiple) {
        String chosen = answers.containsKey(question.getId()) ? answers.get(question.getId()) : "";
        if (!multiple) {
            // One-answer questions: tapping the chosen letter clears it, and any other letter
            // replaces it; "B" then B gives "", and "B" then C gives "C".
            chosen = chosen.equals(letter) ? "" : letter;
        } else if (chosen.contains(letter)) {
            // Multiple choice, already chosen: the letter is removed, so "AC" tapped on A becomes
            // "C".
            chosen = chosen.replace(letter, "");
        } else {
            // A new letter is merged by walking the options in their order, so choosing C and then
            // A stores "AC", not "CA".
            StringBuilder ordered = new StringBuilder();
            for (AnswerItemListBean item : question.getAnswer_item_list()) {
                if (chosen.contains(item.getAnswer()) || item.getAnswer().equals(letter)) ordered.append(item.getAnswer());
            }
            chosen = ordered.toString();
        }
        // An emptied choice drops the key, so an empty map means no question has been answered.
        if (chosen.isEmpty()) answers.remove(question.getId());
        else answers.put(question.getId(), chosen);
        // Redrawing is needed because the tapped CheckBox toggles itself, while the other boxes of
        // a one-answer question must be unticked from the map.
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView stem;
        LinearLayout options;
        TextView analysis;
    }
}
