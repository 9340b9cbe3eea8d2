/*
 * Shows credit records as rows with a time and an amount. A Holder created once per inflated view
 * finds the two text views and redraws them from each record through refreshUI.
 */
package ly.rrnjnx.com.module_basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.bean.MyselfCreditsData;

public class MyCreditsAdapter extends BaseAdapter{
    private Context mContext;
    private List<MyselfCreditsData> mList;

    public MyCreditsAdapter(List<MyselfCreditsData> list, Context context){
        this.mList=list;
        this.mContext=context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem is not reached for a missing list.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public MyselfCreditsData getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view;
        Holder holder;
        MyselfCreditsData data=getItem(i);
        if (convertView == null) {
            // The Holder constructor performs the view lookups once, and later binds only set
            // text.
            view = View.inflate(mContext, R.layout.main_item_list_myself_credits,null);
            holder = new Holder(view);
            view.setTag(holder);
        } else{
            view = convertView;
            holder = (Holder) view.getTag();
        }
        holder.refreshUI(data);
        return view;
    }

    class Holder{
        TextView tv_time;
        TextView tv_money_num;

        public Holder(View view){
            tv_time=(TextView)view.findViewById(R.id.tv_time);
            tv_money_num=(TextView)view.findViewById(R.id.tv_money_num);
        }

        /**
         * A null record leaves the recycled view showing the previous row's text.
         */
        public void refreshUI(MyselfCreditsData data){
            if (data !=null) {
                // Concatenating with an empty string turns the time value into text whatever its
                // type.
                tv_time.setText(""+data.getTime());
                tv_money_num.setText(data.getNum());
            }
        }
    }
}
