/*
 * Drives a list of exactly four fixed rows, all built from one CommonCountBean. The rows are a
 * completion pie chart, the names of students who have not finished, a grid of per-question
 * correctness pies, and a clickable grid of students. getCount, getViewTypeCount and
 * getItemViewType make each position its own view type. A recycled convertView therefore always
 * comes from the same row kind, and the cast of its tag holder holds. Each row's inner grid gets
 * its own adapter. Taps in the student grid are handed to the CommonCountCall set through
 * setmCall.
 */
package ly.rrnjnx.com.module_count.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.data.PieEntry;
import com.wb.baselib.view.MyGrideView;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_count.R;
import ly.rrnjnx.com.module_count.bean.CommonCountBean;
import ly.rrnjnx.com.module_count.bean.StudentListBean;
import ly.rrnjnx.com.module_count.call.CommonCountCall;
import ly.rrnjnx.com.module_count.view.CountPieChartView;

public class CommonCountAdapter extends BaseAdapter {

    /**
     * May stay null, in which case taps on students are ignored.
     */
    private CommonCountCall mCall;
    private  CommonCountBean commonCountBean;
    private Context mContext;
    public void setmCall(CommonCountCall call)
    {
        mCall=call;
    }

    public CommonCountAdapter(CommonCountBean commonCountBean, Context context) {
        this.commonCountBean = commonCountBean;
        mContext=context;
    }

    /**
     * Builds the completion row: a title plus a two-slice pie of done against not done.
     */
    public View setTopView(View v, int position) {

        TopHolder topHolder;
        if (v == null) {
            topHolder = new TopHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.count_common_top, null);
            topHolder.countPieChartView = (CountPieChartView) v.findViewById(R.id.count_top_cpv);
            topHolder.title = (TextView) v.findViewById(R.id.top_tv);
            v.setTag(topHolder);

        } else {
            topHolder = (TopHolder) v.getTag();
        }
        topHolder.title.setText(commonCountBean.getTop_complete_word());
        ArrayList<PieEntry> entries = new ArrayList<>();
        // The percentage string is parsed as a float out of 100. For example "75" gives slices of
        // 75 and 25. There is no try here, so a null or non-numeric value throws
        // NumberFormatException or NullPointerException out of getView.
        float zuocuo =Float.valueOf(commonCountBean.getComplete_percent());

        entries.add(new PieEntry(zuocuo,"完成"));
        entries.add(new PieEntry(100f - zuocuo,"未完成"));
        topHolder.countPieChartView.setValus(entries);
        topHolder.countPieChartView.setLad(true);


        return v;
    }


    class TopHolder {

        CountPieChartView countPieChartView;
        TextView title;
    }
    /**
     * Builds the row of unfinished students, shown six to a row.
     */
    public View setNoStudent(View v,int position)  {
        NoStudentHolder noStudentHolder;
        if(v==null){
            noStudentHolder = new NoStudentHolder();
            v=LayoutInflater.from(mContext).inflate(R.layout.count_common_nostudent,null);
            noStudentHolder.nostudent_GrideView=(MyGrideView)v.findViewById(R.id.nostudent_count_mgv);
            noStudentHolder.nostudent_count_tv=(TextView)v.findViewById(R.id.nostudent_count_tv);
            // Column counts are set only at inflation; a recycled row keeps what it was given.
            noStudentHolder.nostudent_GrideView.setNumColumns(6);
            v.setTag(noStudentHolder);

        }else {
            noStudentHolder=(NoStudentHolder) v.getTag();
        }
        List<String>nofinishName=commonCountBean.getNo_finish_name();
        // A null list throws here, because this row has no try block. When the list is empty only
        // the label changes and no adapter is set.
        if (nofinishName.size()==0){
            noStudentHolder.nostudent_count_tv.setText("暂无数据");
        }else {
            noStudentHolder.nostudent_count_tv.setText("共"+nofinishName.size()+"人未完成");

            // A fresh CountNoStuAdapter is created on every bind.
            noStudentHolder.nostudent_GrideView.setAdapter(new CountNoStuAdapter(mContext,nofinishName));
        }
        return v;
    }
    class NoStudentHolder{
        MyGrideView nostudent_GrideView;
        TextView nostudent_count_tv;
    }
    /**
     * Builds the per-question row, four pies to a row, each drawn by CountContentAdapter.
     */
    public View setContentView(View v, int position) {
        ContentHolder contentHolder;
        if (v == null) {
            contentHolder = new ContentHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.count_common_content, null);
            contentHolder.myGrideView = (MyGrideView) v.findViewById(R.id.count_mgv);
            contentHolder.myGrideView.setNumColumns(4);
            contentHolder.count_tv = (TextView) v.findViewById(R.id.count_tv);

            v.setTag(contentHolder);

        } else {
            contentHolder = (ContentHolder) v.getTag();

        }
        // Any exception, such as a null question list, is swallowed. The row is then returned as
        // it was inflated or last bound.
        try {
            if(commonCountBean.getQuestion_list_percent().size()==0){
                contentHolder.count_tv.setText("暂无数据");
            }else {

                contentHolder.count_tv.setText("共" + commonCountBean.getQuestion_list_percent().size() + "道题");
                contentHolder.myGrideView.setAdapter(new CountContentAdapter(commonCountBean.getQuestion_list_percent(), mContext));
            }

        } catch (Exception e) {

        }


        return v;
    }


    /**
     * Builds the student row. It reuses ContentHolder because its layout has the same count_mgv
     * and count_tv ids.
     */
    public View setBottomView(View v, int i) {
        ContentHolder contentHolder;
        if (v == null) {
            contentHolder = new ContentHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.count_common_bottom, null);
            contentHolder.myGrideView = (MyGrideView) v.findViewById(R.id.count_mgv);
            contentHolder.count_tv = (TextView) v.findViewById(R.id.count_tv);

            contentHolder.myGrideView.setNumColumns(4);


            v.setTag(contentHolder);

        } else {
            contentHolder = (ContentHolder) v.getTag();

        }
        try {
            if(commonCountBean.getStudent_list().size()==0){
                contentHolder.count_tv.setText("暂无数据");
            }else {
                contentHolder.count_tv.setText("共" + commonCountBean.getStudent_list().size() + "个学生");

                contentHolder.myGrideView.setAdapter(new CountBottomAdapter(commonCountBean.getStudent_list(), mContext));
                contentHolder.myGrideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // getItemAtPosition returns CountBottomAdapter.getItem, which is the
                        // StudentListBean at index i.
                        StudentListBean studentListBean = (StudentListBean) adapterView.getItemAtPosition(i);
                        // mCall is read at tap time, so a callback set after binding still
                        // receives taps.
                        if(mCall==null){
                            return;
                        }
                        mCall.getStuInfo(studentListBean);

                    }
                });

            }

        } catch (Exception e) {

        }

        return v;
    }

    class ContentHolder {
        TextView count_tv;
        MyGrideView myGrideView;

    }

    /**
     * Always four rows, whatever the bean contains.
     */
    @Override
    public int getCount() {
        return 4;
    }

    /**
     * The rows have no backing object, so getItem returns null.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One view type per row, matching positions 0 to 3.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        switch (getItemViewType(position)) {
            //完成率
            case 0:
                view = setTopView(view, position);
                break;
            //未完成的学生
            case 1:
                view = setNoStudent(view, position);
                break;

            //中间列表，可变区
            case 2:
                view = setContentView(view, position);
                break;
            //学生列表
            case 3:
                view = setBottomView(view, position);
                break;

            // Unreachable for positions 0 to 3, the only ones getCount allows.
            default:
                view = null;
                break;
        }

        return view;
    }
}
