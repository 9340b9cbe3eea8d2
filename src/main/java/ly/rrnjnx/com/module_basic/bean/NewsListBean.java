/*
 * Holds one message with its id, title, content and creation time, all as strings. It is
 * Parcelable, and NewMessageListAdapter hands the whole bean to MessageInfoActivity.
 */
package ly.rrnjnx.com.module_basic.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A message to the user (Ucenter/newsList). */
public class NewsListBean implements Parcelable {
    private String id;
    private String title;
    private String content;
    private String create_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (id, title, content, create_time) must match the reads in the Parcel
        // constructor.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(create_time);
    }

    protected NewsListBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        content = in.readString();
        create_time = in.readString();
    }

    /**
     * Android requires this field to rebuild the bean from a Parcel; newArray creates typed arrays
     * of the given size.
     */
    public static final Creator<NewsListBean> CREATOR = new Creator<NewsListBean>() {
        @Override
        public NewsListBean createFromParcel(Parcel source) {
            return new NewsListBean(source);
        }

        @Override
        public NewsListBean[] newArray(int size) {
            return new NewsListBean[size];
        }
    };
}
