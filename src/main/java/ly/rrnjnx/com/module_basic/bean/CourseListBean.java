/*
 * Wraps course_list, a list of CourseListData entries, and moves it through a Parcel as one typed
 * list.
 */
package ly.rrnjnx.com.module_basic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CourseListBean implements Parcelable {
    private List<CourseListData> course_list;

    public List<CourseListData> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(List<CourseListData> course_list) {
        this.course_list = course_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This single typed list is the whole parcel content, so adding a field means writing it
        // here and reading it at the same position in the Parcel constructor.
        dest.writeTypedList(this.course_list);
    }

    public CourseListBean() {
    }

    protected CourseListBean(Parcel in) {
        // CourseListData.CREATOR turns each parceled entry back into an object.
        this.course_list = in.createTypedArrayList(CourseListData.CREATOR);
    }

    public static final Parcelable.Creator<CourseListBean> CREATOR = new Parcelable.Creator<CourseListBean>() {
        @Override
        public CourseListBean createFromParcel(Parcel source) {
            return new CourseListBean(source);
        }

        @Override
        public CourseListBean[] newArray(int size) {
            return new CourseListBean[size];
        }
    };
}
