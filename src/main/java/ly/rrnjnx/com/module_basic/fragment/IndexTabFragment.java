/*
 * Shows one page of the home pager. newInstance packs the mixed header-and-course list, the
 * partner list and an empty flag into the arguments bundle, and onCreate reads them back. The flag
 * decides which layout onCreateView inflates. Only the non-empty layout gets its list bound to an
 * IndexCourseAdapter in onViewCreated.
 */
package ly.rrnjnx.com.module_basic.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.adapter.IndexCourseAdapter;
import ly.rrnjnx.com.module_basic.bean.CourseListData;
import ly.rrnjnx.com.module_basic.bean.SubBannerListBean;

public class IndexTabFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private List<CourseListData> dataList;
    private List<SubBannerListBean> partnerList;
    private boolean showEmpty;
    private ListView listView;
    private IndexCourseAdapter courseAdapter;

    public IndexTabFragment() {
        // Required empty public constructor
    }

    /**
     * Keeping the data in the arguments bundle lets the framework rebuild the page with the same
     * data. The casts require both lists to really be ArrayLists of Parcelable elements, or they
     * throw ClassCastException.
     */
    public static IndexTabFragment newInstance(List<CourseListData> param1, List<SubBannerListBean> param2, boolean empty) {
        IndexTabFragment fragment = new IndexTabFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PARAM1, (ArrayList<? extends Parcelable>) param1);
        args.putParcelableArrayList(ARG_PARAM2, (ArrayList<? extends Parcelable>) param2);
        args.putBoolean(ARG_PARAM3, empty);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only if the fragment was created without newInstance. In that case
        // the lists stay null and showEmpty stays false.
        if (getArguments() != null) {
            dataList = getArguments().getParcelableArrayList(ARG_PARAM1);
            partnerList = getArguments().getParcelableArrayList(ARG_PARAM2);
            showEmpty = getArguments().getBoolean(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (showEmpty) {
            return inflater.inflate(R.layout.main_fragment_empty, container, false);
        }
        return inflater.inflate(R.layout.main_fragment_index_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty layout has no list view, so the lookup and adapter binding happen only in the
        // non-empty case.
        if (!showEmpty) {
            listView = view.findViewById(R.id.index_tab_listview);
            courseAdapter = new IndexCourseAdapter(dataList, partnerList);
            listView.setAdapter(courseAdapter);
        }
    }
}
