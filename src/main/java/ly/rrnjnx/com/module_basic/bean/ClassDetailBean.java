/*
 * Class detail payload with two lists, teachers and students, that share the TeacherListBean
 * element type; it implements Parcelable by writing both lists one after the other.
 */
package ly.rrnjnx.com.module_basic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClassDetailBean implements Parcelable {
    private List<TeacherListBean> teacher_list;
    private List<TeacherListBean> student_list;

    public List<TeacherListBean> getTeacher_list() {
        return teacher_list;
    }

    public void setTeacher_list(List<TeacherListBean> teacher_list) {
        this.teacher_list = teacher_list;
    }

    public List<TeacherListBean> getStudent_list() {
        return student_list;
    }

    public void setStudent_list(List<TeacherListBean> student_list) {
        this.student_list = student_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // teacher_list goes first and student_list second, and the constructor reads them in the
        // same order; both lists have the same element type, so swapping either side would
        // silently exchange teachers and students.
        dest.writeTypedList(this.teacher_list);
        dest.writeTypedList(this.student_list);
    }

    public ClassDetailBean() {
    }

    protected ClassDetailBean(Parcel in) {
        // Both lists are rebuilt with TeacherListBean.CREATOR, matching the two writes.
        this.teacher_list = in.createTypedArrayList(TeacherListBean.CREATOR);
        this.student_list = in.createTypedArrayList(TeacherListBean.CREATOR);
    }

    public static final Parcelable.Creator<ClassDetailBean> CREATOR = new Parcelable.Creator<ClassDetailBean>() {
        @Override
        public ClassDetailBean createFromParcel(Parcel source) {
            return new ClassDetailBean(source);
        }

        @Override
        public ClassDetailBean[] newArray(int size) {
            return new ClassDetailBean[size];
        }
    };
}
