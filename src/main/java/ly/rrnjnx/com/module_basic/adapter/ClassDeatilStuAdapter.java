/*
 * Shows class members in PictureNameAdapter's rows, taking each TeacherListBean's name and small
 * image.
 */
package ly.rrnjnx.com.module_basic.adapter;

import android.content.Context;

import java.util.List;

import ly.rrnjnx.com.module_basic.bean.TeacherListBean;

/** The members of a class: avatar and name. */
public class ClassDeatilStuAdapter extends PictureNameAdapter<TeacherListBean> {
    public ClassDeatilStuAdapter(List<TeacherListBean> list, Context context) {
        // true makes PictureNameAdapter load a round avatar, with the user placeholder shown while
        // it loads.
        super(list, true);
    }

    @Override
    String name(TeacherListBean item) {
        return item.getName();
    }

    @Override
    String picture(TeacherListBean item) {
        return item.getSmall_img();
    }
}
