/*
 * Shows a grid of teacher entries passed in through the arguments bundle. In the lazy create step
 * it inflates the layout, reads the list back, replaces a missing list with an empty one, binds
 * the grid adapter, and then shows the empty state when there are no entries.
 */
package ly.rrnjnx.com.module_basic.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.widget.GridView;

import com.classic.common.MultipleStatusView;
import com.wb.baselib.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

import ly.rrnjnx.com.module_basic.R;
import ly.rrnjnx.com.module_basic.adapter.ClassDeatilStuAdapter;
import ly.rrnjnx.com.module_basic.bean.TeacherListBean;

public class MyClassStuFragment extends LazyFragment {
    private List<TeacherListBean> teacherListBeanList;
    private ClassDeatilStuAdapter mAdapter;
    private GridView myGv;
    private MultipleStatusView multipleStatusView;


    /**
     * The list is stored as a parcelable ArrayList, so it must really be an ArrayList or the cast
     * throws.
     */
    public static MyClassStuFragment newInstance(List<TeacherListBean> bean) {
        MyClassStuFragment semesterFragment = new MyClassStuFragment();
        Bundle mBundle = new Bundle();
        mBundle.putParcelableArrayList("teacherListBeanList", (ArrayList<? extends Parcelable>) bean);
        semesterFragment.setArguments(mBundle);
        return semesterFragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.main_classdetail_stu_layout);
        multipleStatusView = (MultipleStatusView) getViewById(R.id.multiplestatusview);
        multipleStatusView.showContent();
        myGv = (GridView) getViewById(R.id.p_gv);

        // Assumes the fragment was created through newInstance, since getArguments is used without
        // a null check.
        teacherListBeanList = getArguments().getParcelableArrayList("teacherListBeanList");
        if (teacherListBeanList == null) {
            teacherListBeanList = new ArrayList<>();
        }

        mAdapter = new ClassDeatilStuAdapter(teacherListBeanList, getActivity());
        myGv.setAdapter(mAdapter);
        // Because of the substitution above, only the size check can trigger the empty state here.
        if (teacherListBeanList == null || teacherListBeanList.size() == 0) {
            multipleStatusView.showEmpty();
        }
    }

    @Override
    public boolean isLazyFragment() {
        return true;
    }
}
