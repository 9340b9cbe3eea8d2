/*
 * Binds income records to list rows showing each record's creation time and amount, reusing
 * inflated rows through a ViewHolder stored as the row's tag; it has no click handling.
 */
package ly.rrnjnx.com.module_basic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wb.baselib.utils.Utils;

import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.bean.TeacherIncomeBean;

/**收益明细Adapter
 */

public class TeacherIncomeAdapter extends BaseAdapter {
    /**
     * Kept by reference and must be non-null, since getCount reads its size directly.
     */
    private List<TeacherIncomeBean.IncomeListBean> income_list;

    public TeacherIncomeAdapter(List<TeacherIncomeBean.IncomeListBean> income_list) {
        this.income_list = income_list;
    }

    @Override
    public int getCount() {
        return income_list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(Utils.getContext(), R.layout.teacher_income_item, null);
            holder.time = (TextView) view.findViewById(R.id.teacher_income_time);
            holder.money = (TextView) view.findViewById(R.id.teacher_income_money);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.time.setText(income_list.get(i).getCreate_time());
        // Concatenation converts the amount to text whatever its type, so setText always receives
        // a CharSequence; an int passed alone would be read as a string resource id.
        holder.money.setText(income_list.get(i).getIncome_price()+"");
        return view;
    }

    class ViewHolder {
        TextView time;
        TextView money;
    }
}
