/*
 * Holds one class member's name and avatar address and lets the pair pass between Android
 * components as a Parcelable. writeToParcel writes the two strings in the order name, small_img,
 * and the Parcel constructor reads them back in that same order; a field added to one must be
 * added to the other at the same place. CREATOR is what Android uses to rebuild the bean from a
 * Parcel.
 */
package ly.rrnjnx.com.module_basic.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A member of a class (teacher or student): name and avatar. */
public class TeacherListBean implements Parcelable {
    private String name;
    private String small_img;

    public String getName() {
        return name;
    }

    public String getSmall_img() {
        return small_img;
    }

    @Override
    public int describeContents() {
        // 0 says no file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(small_img);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    protected TeacherListBean(Parcel in) {
        name = in.readString();
        small_img = in.readString();
    }

    public static final Creator<TeacherListBean> CREATOR = new Creator<TeacherListBean>() {
        @Override
        public TeacherListBean createFromParcel(Parcel source) {
            return new TeacherListBean(source);
        }

        @Override
        public TeacherListBean[] newArray(int size) {
            return new TeacherListBean[size];
        }
    };
}
