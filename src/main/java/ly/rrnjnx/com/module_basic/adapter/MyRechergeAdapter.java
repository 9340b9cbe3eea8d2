/*
 * Lists recharge records, each showing its creation time and its xuedou_num converted to a money
 * amount. The amount is the record's count times 0.01, shown through the double's default text
 * form.
 */
package ly.rrnjnx.com.module_basic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wb.baselib.utils.Utils;

import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.bean.RechergeBean;

public class MyRechergeAdapter extends BaseAdapter {
    private List<RechergeBean.RechergeInfoBean> recherge_info;

    public MyRechergeAdapter(List<RechergeBean.RechergeInfoBean> recherge_info) {
        this.recherge_info = recherge_info;
    }

    @Override
    public int getCount() {
        return recherge_info.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the record, so callers of getItem get an
        // Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            // Views are inflated with the application context from Utils, not an activity context.
            view = View.inflate(Utils.getContext(), R.layout.teacher_income_item, null);
            viewHolder.time = (TextView) view.findViewById(R.id.teacher_income_time);
            viewHolder.money = (TextView) view.findViewById(R.id.teacher_income_money);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.time.setText(recherge_info.get(position).getCreate_time());

        //学豆转化为货币单位人民币

        int i = Integer.parseInt(recherge_info.get(position).getXuedou_num());
        // xuedou_num must be an integer string, because parseInt throws NumberFormatException
        // otherwise. Example: "100" becomes 1.0 and is shown as "1.0", not as a fixed two-decimal
        // amount.
        double i2=0.01*i;
        String m=String.valueOf(i2);

        viewHolder.money.setText( m);
        return view;
    }

    /**
     * Holds the time and money text views found once per inflated row.
     */
    class ViewHolder {
        TextView time ;
        TextView money ;
    }
}
