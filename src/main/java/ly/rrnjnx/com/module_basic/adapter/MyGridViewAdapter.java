package ly.rrnjnx.com.module_basic.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.thefinestartist.finestwebview.FinestWebView;
import com.wb.baselib.utils.GlideUtils;
import com.wb.baselib.utils.PhoneUtils;

import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.bean.ProductListBean;

public class MyGridViewAdapter extends BaseAdapter {

	private Context context;

	private List<ProductListBean> listData;
	private LayoutInflater inflater;
	private int mIndex;// 页数下标，表示第几页，从0开始
	private int mPagerSize;// 每页显示数量

	public MyGridViewAdapter(Context context, List<ProductListBean> listData, int mIndex, int mPagerSize) {
		this.context = context;
		// The full list is shared by reference across every page's adapter, and each page reads
		// only its own slice.
		this.listData = listData;
		this.mIndex = mIndex;
		this.mPagerSize = mPagerSize;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The last page holds the remainder. With 5 items and a page size of 2, pages 0 and 1 each
		// return 2 items, and page 2 returns 5 - 4 = 1 because 5 <= 6.
		if (listData.size() <= (mIndex + 1) * mPagerSize) {
			return listData.size() - mIndex * mPagerSize;
		} else {
			return mPagerSize;
		}
	}

	@Override
	public Object getItem(int position) {
		// A local position is offset by the items on earlier pages, so position 1 on page 2 with a
		// size of 2 reads item 5.
		return listData.get(position + mIndex * mPagerSize);
	}

	@Override
	public long getItemId(int position) {
		return position + mIndex * mPagerSize;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.main_home_lbview_item, null);
			holder.proName = (TextView) view.findViewById(R.id.proName);
			holder.imgUrl = (ImageView) view.findViewById(R.id.imgUrl);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// pos is the index in the full list, and the click listener captures it.
		final int pos = position + mIndex * mPagerSize;
		ProductListBean probean = listData.get(pos);
		holder.proName.setText(probean.getProName());
		GlideUtils.getInstance().setCommonPhoto(holder.imgUrl, R.drawable.list_qst, context, listData.get(pos).getImgUrl(), true);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = listData.get(pos).getLink_url();
				// The scheme test only checks whether the text is contained anywhere in the link,
				// and a link that passes opens in a white-themed web view with JavaScript enabled
				// and back press not closing it.
				if (url.contains("http://") || url.contains("https://")) {
					new FinestWebView.Builder(context).titleDefault("正在加载...").updateTitleFromHtml(true).toolbarScrollFlags(5).iconDefaultColorRes(R.color.white).showIconMenu(false)
							.titleSizeRes(R.dimen.title2).webViewJavaScriptEnabled(true).progressBarHeight(PhoneUtils.dip2px(context, 3)).progressBarColorRes(R.color.white)
							.titleColorRes(R.color.white).toolbarColorRes(R.color.main_bg).statusBarColorRes(R.color.main_bg).backPressToClose(false)
							.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).showUrl(false).show(url);
				} else {
					goS(listData.get(pos));
				}
			}
		});
		return view;
	}

	/**
	 * Checking queryIntentActivities first means startActivity is called only when at least one
	 * activity matches, so an unhandled link does nothing. The product name is added as the "name"
	 * extra.
	 */
	private void goS(ProductListBean apnp) {
		PackageManager packageManager = context.getPackageManager();
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(apnp.getLink_url()));
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(it, 0);
		if (!resolveInfo.isEmpty()) {
			it.putExtra("name", apnp.getProName());
			context.startActivity(it);
		}
	}

	class ViewHolder {
		private TextView proName;
		private ImageView imgUrl;
	}

}
