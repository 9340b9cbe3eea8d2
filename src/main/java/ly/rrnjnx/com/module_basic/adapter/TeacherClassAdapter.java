/*
 * Shows a class's students as avatars over their names, using each StudentListBean's small image
 * and name through PictureNameAdapter.
 */
package ly.rrnjnx.com.module_basic.adapter;

import android.content.Context;

import java.util.List;

import ly.rrnjnx.com.module_basic.bean.TeacherClassBean;

/** The students of a class: avatar and name. */
public class TeacherClassAdapter extends PictureNameAdapter<TeacherClassBean.StudentListBean> {
    public TeacherClassAdapter(Context context, List<TeacherClassBean.StudentListBean> list) {
        // true picks the round loader with the user placeholder, the same as for class members.
        super(list, true);
    }

    @Override
    String name(TeacherClassBean.StudentListBean item) {
        return item.getName();
    }

    @Override
    String picture(TeacherClassBean.StudentListBean item) {
        return item.getSmall_img();
    }
}
