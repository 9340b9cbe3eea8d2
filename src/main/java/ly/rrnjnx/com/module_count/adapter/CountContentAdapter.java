/*
 * Fills the per-question grid of CommonCountAdapter's third row. Each QuestionListPercentBean
 * becomes a small pie of its right percentage against the remainder to 100. The pie carries the
 * percentage as centre text, with the question's 1-based position beneath it. Cells are recycled
 * through a tag holder, and the pie data is rebuilt on every bind.
 */
package ly.rrnjnx.com.module_count.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_count.R;
import ly.rrnjnx.com.module_count.bean.QuestionListPercentBean;
import ly.rrnjnx.com.module_count.view.CountPieChartView;

public class CountContentAdapter extends BaseAdapter {

    /**
     * Holds the question entries as passed; a null list throws in getCount.
     */
    private List<QuestionListPercentBean> studentListBeans;
    private  Context mContext;

    public CountContentAdapter(List<QuestionListPercentBean> studentListBeans, Context context) {
        this.studentListBeans = studentListBeans;
        mContext = context;

    }

    @Override
    public int getCount() {
        return studentListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return studentListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        QuestionListPercentBean student = (QuestionListPercentBean) getItem(position);

        CountContentHolder countContentHolder;
        if (convertView == null) {

            countContentHolder = new CountContentHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.count_content_item, null);
            countContentHolder.countPieChartView=(CountPieChartView)convertView.findViewById(R.id.cpcv);
            countContentHolder.num_tv=(TextView)convertView.findViewById(R.id.num_tv);

            convertView.setTag(countContentHolder);
        } else {
            countContentHolder = (CountContentHolder) convertView.getTag();

        }


        ArrayList<PieEntry> entries = new ArrayList<>();
        // For example "60" gives slices of 60 and 40. The centre text reads "60.0%" because a
        // float concatenated with a string prints its decimal part. A null or non-numeric value
        // throws while the cell is bound.
        float zuocuo =Float.valueOf(student.getRight_percent());

        // Both slices get empty labels, so the small pies show no slice names.
        entries.add(new PieEntry(zuocuo,""));
        entries.add(new PieEntry(100f - zuocuo,""));
        countContentHolder.countPieChartView.setValus(entries);

        countContentHolder.countPieChartView.setCenterSpannableText(zuocuo+"%");

        // The number comes from the position, not the bean, so the first cell reads "1".
        countContentHolder.num_tv.setText(""+(position+1));
        return convertView;
    }

    class CountContentHolder {

        CountPieChartView countPieChartView;
        TextView num_tv;

    }
}
