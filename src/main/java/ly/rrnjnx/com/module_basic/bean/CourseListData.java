/*
 * Holds one row of a course list. A row is either a parsed course, with its id, price and counts
 * all kept as strings, or a header built by the public constructor that has only headerName and
 * headerType. As a Parcelable it writes the header pair first, then the eight course strings.
 */
package ly.rrnjnx.com.module_basic.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A course in a list, or a section header of the home list (headerName and headerType: 0 latest
 * live, 1 micro lessons, 2 packages). type "3" is a package.
 */
public class CourseListData implements Parcelable {
    /**
     * Public and mutable, unlike the course fields, which have getters only.
     */
    public String headerName;
    public int headerType;
    private String id;
    private String name;
    private String type;
    private String price;
    private String is_free;
    private String image_url;
    private String teacher_name;
    private String view_num;

    /**
     * Used for header rows, where every course field stays null. For example, new
     * CourseListData("Latest live", 0) has a null id and a null price.
     */
    public CourseListData(String headerName, int headerType) {
        this.headerName = headerName;
        this.headerType = headerType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getIs_free() {
        return is_free;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getView_num() {
        return view_num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headerName);
        dest.writeInt(headerType);
        // The array fixes the write order: id, name, type, price, is_free, image_url,
        // teacher_name, view_num. The Parcel constructor must read them back in the same order,
        // and null fields are written as null strings.
        for (String s : new String[]{id, name, type, price, is_free, image_url, teacher_name, view_num}) dest.writeString(s);
    }

    protected CourseListData(Parcel in) {
        headerName = in.readString();
        headerType = in.readInt();
        id = in.readString();
        name = in.readString();
        type = in.readString();
        price = in.readString();
        is_free = in.readString();
        image_url = in.readString();
        teacher_name = in.readString();
        view_num = in.readString();
    }

    public static final Creator<CourseListData> CREATOR = new Creator<CourseListData>() {
        @Override
        public CourseListData createFromParcel(Parcel source) {
            return new CourseListData(source);
        }

        @Override
        public CourseListData[] newArray(int size) {
            return new CourseListData[size];
        }
    };
}
